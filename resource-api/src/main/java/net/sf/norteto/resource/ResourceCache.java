/*
 * Stores resources keyed by resource identifier, with lookup, insertion, and clearing of one entry
 * or all entries.
 */
package net.sf.norteto.resource;

public interface ResourceCache {

    public boolean containsResource(ResourceIdentifier resourceIdentifier);

    public Resource getResource(ResourceIdentifier resourceIdentifier);

    public void putResource(ResourceIdentifier resourceIdentifier, Resource resource);

    public void clear();

    public void clear(ResourceIdentifier resourceIdentifier);

}
