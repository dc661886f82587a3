/*
 * Fetches a value of type T for an identifier, or throws ResourceException.
 */
package net.sf.norteto.resource;

public interface ResourceGetService<T> {

    public T getResource(ResourceIdentifier resourceIdentifier) throws ResourceException;

}
