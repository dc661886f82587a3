package net.sf.norteto.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides an in-memory cache for resources.
 * 
 */
public class MemoryResourceCache implements ResourceCache {

	private Map<ResourceIdentifier, Resource> cache;

	public MemoryResourceCache() {
		cache = new HashMap<ResourceIdentifier, Resource>();
	}

	/**
	 * @{inheritDoc}
	 */
	public void clear() {
		cache.clear();
	}

	/**
	 * @{inheritDoc}
	 */
	public void clear(ResourceIdentifier identifier) {
		cache.remove(identifier);
	}

	/**
	 * @{inheritDoc}
	 */
	public boolean containsResource(ResourceIdentifier identifier) {
		// Goes through getResource, so an expired entry is also removed when it is only checked.
		return (getResource(identifier) != null);
	}

	/**
	 * @{inheritDoc}
	 */
	public Resource getResource(ResourceIdentifier identifier) {
		Resource resource = cache.get(identifier);

		// Remove the resource from cache if it has expired.
		if (resource != null && resource instanceof AbstractResource<?>) {
			AbstractResource<?> abstractResource = (AbstractResource<?>) resource;

			// Check if we are enforcing validity for a resource. A validUntil <=
			// 0 means
			// that this check will be skipped.
			boolean hasLifespan = abstractResource.getValidUntil() > 0;

			// Expired entries are removed lazily, on read. Resources that do not extend
			// AbstractResource never expire.
			if (hasLifespan
					&& abstractResource.getValidUntil() < System
							.currentTimeMillis()) {
				cache.remove(identifier);
				return null;
			}
		}

		return resource;
	}

	/**
	 * @{inheritDoc}
	 */
	public void putResource(ResourceIdentifier identifier, Resource resource) {
		cache.put(identifier, resource);
	}
}
