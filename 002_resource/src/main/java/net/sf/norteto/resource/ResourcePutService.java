package net.sf.norteto.resource;

public interface ResourcePutService<T> {

    public ResourceIdentifier putResource(ResourceIdentifier resourceIdentifier, Resource<T> resource) throws ResourceException;

}
