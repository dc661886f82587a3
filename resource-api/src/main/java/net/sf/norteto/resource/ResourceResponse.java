/*
 * Pairs a resource with the identifier it was stored under. When the caller gave no identifier,
 * this is the only place the new one appears.
 */
package net.sf.norteto.resource;

public class ResourceResponse<T> {

    private final ResourceIdentifier identifier;

    private final Resource<T> resource;

    public ResourceResponse(ResourceIdentifier identifier, Resource<T> resource) {
        this.identifier = identifier;
        this.resource = resource;
    }

    public ResourceIdentifier getIdentifier() {
        return identifier;
    }

    public Resource<T> getResource() {
        return resource;
    }
}
