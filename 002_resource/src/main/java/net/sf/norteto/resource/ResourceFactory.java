package net.sf.norteto.resource;

public interface ResourceFactory<T> {

    public Resource<T> getResource(ResourceIdentifier resourceIdentifier) throws ResourceException;

    public ResourceIdentifier putResource(ResourceIdentifier resourceIdentifier, Resource<T> resource) throws ResourceException;

    public ResourceIdentifier putResource(Resource<T> resource) throws ResourceException;

}
