package net.sf.norteto.resource;

/**
 * Provides the foundation for creating a factory for fetching and storing
 * resources.  A cache can be provided and a {@link ResourceFormatter} can
 * be set to pre-parse content.
 *
 * <p>Resources, once retrieved from the remote service, will get cached
 * and reused on each subsequent request.</p>
 *
 * @param <T>
 *          the resource content type
 */
public class CacheResourceFactory<T> implements ResourceFactory<T> {

    private ResourceCache resourceCache;
    private ResourceFormatter<T, T> resourceFormatter;
    private ResourceGetService<T> resourceGetService;
    private ResourcePutService<T> resourcePutService;
    private ResourceCreator resourceCreator;
    private String resourceBeanName;

    /**
     * Uses the {@link ResourceIdentifier} to get the resource from locally
     * from the {@link ResourceCache} or from a remote service if not available in
     * cache.
     *
     * @param identifier
     *
     * @return the resource, or {@code null} if no get service is set and
     *          the resource is not cached
     *
     * @throws UnsupportedOperationException if the resource service
     *          returns {@code null} for the resource content
     */
    public Resource<T> getResource(ResourceIdentifier identifier) throws ResourceException {
        // If we are using a cache check there first.
        if (resourceCache != null) {
            // Fast path: cache hits take only the cache lock, so they are not held up by a remote
            // fetch in progress.
            synchronized (resourceCache) {
                if (resourceCache.containsResource(identifier)) {
                    return (Resource<T>) resourceCache.getResource(identifier);
                }
            }
        }

        // Without a get service, a cache miss cannot be filled.
        if (resourceGetService == null) {
            return null;
        }

        // With no cache, every call goes to the remote service.
        if (resourceCache == null) {
            return fetchResource(identifier);
        }

        // Ensure that only one resource requests is made at a time.
        synchronized (resourceGetService) {

            // Checked again because another thread may have stored this resource while we waited
            // for the service lock.
            synchronized (resourceCache) {
                if (resourceCache.containsResource(identifier)) {
                    return (Resource<T>) resourceCache.getResource(identifier);
                }
            }

            // The resource is not cached so retrieve it remotely
            // and populate the cache.

            Resource<T> resource = fetchResource(identifier);

            synchronized (resourceCache) {
                // Stored only after a successful fetch; a null or failed fetch throws first, so
                // nothing is cached for it.
                resourceCache.putResource(identifier, resource);
            }

            return resource;
        }
    }

    public ResourceResponse<T> putResource(Resource resource) throws ResourceException {
        return resourcePutService.putResource(null, resource);
    }

    public ResourceResponse<T> putResource(ResourceIdentifier identifier,
            Resource resource) throws ResourceException {
        return resourcePutService.putResource(identifier, resource);
    }

    private Resource<T> fetchResource(ResourceIdentifier identifier) throws ResourceException {
        T content = fetchResourceContent(identifier);

        // A new resource is built for every fetch, named by resourceBeanName. A FilesystemResource
        // created here ignores the content set on it.
        Resource<T> resource = resourceCreator.createResource(resourceBeanName);
        resource.setContent(content);

        return resource;
    }

    @SuppressWarnings("unchecked")
	private T fetchResourceContent(ResourceIdentifier identifier) throws ResourceException {
        T content = resourceGetService.getResource(identifier);
        // Rejecting null here keeps null content out of the cache.
        if (content == null) {
            throw new UnsupportedOperationException("content can not be null");
        }

        if (resourceFormatter != null) {
            // Formatting happens before caching, so cached resources already hold the formatted
            // content.
            content =  resourceFormatter.formatResource(content);
        }

        return content;
    }

    /**
     * Sets the cache to retrieve the resource from before
     * getting the resource from the remote service.
     *
     * @param resourceCache
     */
    public void setResourceCache(ResourceCache resourceCache) {
        this.resourceCache = resourceCache;
    }

    public ResourceCache getResourceCache() {
        return resourceCache;
    }

    /**
     * Sets the formatter to pre-parse the content of the resource.  Once
     * set, the factory calls the formatter on content fetched from the
     * remote service before it is cached.
     *
     * @param resourceFormatter
     */
    public void setResourceFormatter(ResourceFormatter<T, T> resourceFormatter) {
        this.resourceFormatter = resourceFormatter;
    }

    public ResourceFormatter<T, T> getResourceFormatter() {
        return resourceFormatter;
    }

    /**
     * Sets the {@link ResourceGetService} to use to retrieve resources.
     *
     * @param resourceGetService
     */
    public void setResourceGetService(ResourceGetService<T> resourceGetService) {
        this.resourceGetService = resourceGetService;
    }

    /**
     * Sets the {@link ResourcePutService} to use to store resources.
     *
     * @param resourcePutService
     */
    public void setResourcePutService(ResourcePutService<T> resourcePutService) {
        this.resourcePutService = resourcePutService;
    }

    public void setResourceBeanName(String resourceBeanName) {
        this.resourceBeanName = resourceBeanName;
    }

    public String getResourceBeanName() {
        return resourceBeanName;
    }

    public void setResourceCreator(ResourceCreator resourceCreator) {
        this.resourceCreator = resourceCreator;
    }

    public ResourceCreator getResourceCreator() {
        return resourceCreator;
    }
}
