/*
 * Stores a typed resource under an identifier and returns the response.
 */
package net.sf.norteto.resource;

public interface ResourcePutService<T> {

    public ResourceResponse<T> putResource(ResourceIdentifier resourceIdentifier, Resource<T> resource) throws ResourceException;

}
