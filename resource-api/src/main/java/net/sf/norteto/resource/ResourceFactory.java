/*
 * Reads and writes typed resources: fetch by identifier, or store with or without an explicit
 * identifier, returning a ResourceResponse.
 */
package net.sf.norteto.resource;

public interface ResourceFactory<T> {

    public Resource<T> getResource(ResourceIdentifier resourceIdentifier) throws ResourceException;

    public ResourceResponse<T> putResource(ResourceIdentifier resourceIdentifier, Resource<T> resource) throws ResourceException;

    public ResourceResponse<T> putResource(Resource<T> resource) throws ResourceException;

}
