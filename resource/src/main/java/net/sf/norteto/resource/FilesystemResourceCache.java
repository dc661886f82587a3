/*
 * Serves resources straight from files on disk. A FileResolver maps each identifier to a content
 * file, and a sibling file named metadata, read through the ResourceMetadataDao, supplies the mime
 * type, validity, encoding and length. Lookups make no expiry check, clearing throws, and
 * putResource writes nothing.
 */
package net.sf.norteto.resource;

import java.io.File;

/**
 * Caches resources to the filesystem using metadata associated with
 * the file for the mime type and lifespan.
 */
public class FilesystemResourceCache implements ResourceCache {

    private ResourceCreator resourceCreator;
    private ResourceMetadataDao resourceMetadataDao;
    private String resourceBeanName;
    private FileResolver fileResolver;

    public FilesystemResourceCache() {
    }

    public boolean containsResource(ResourceIdentifier identifier) {
        // A null from the resolver counts as absent, the same as a file that does not exist.
        File file = fileResolver.resolve(identifier);
        return (file != null && file.exists());
    }

    public Resource getResource(ResourceIdentifier identifier) {

        File file = fileResolver.resolve(identifier);
        if (file != null && file.exists()) {

            FilesystemResource resource = new FilesystemResource();
            // setFile guesses the mime type from the file name; a metadata file, when present,
            // overwrites that guess.
            resource.setFile(file);

            // The metadata file sits in the content file's directory, where FilesystemPutService
            // also writes it.
            File metadataFile = new File(file.getParent(), "metadata");
            // Without a metadata file the resource reports file.length() as its length and keeps
            // validFrom and validUntil at zero.
            if (metadataFile.exists()) {
                ResourceMetadata resourceMetadata = resourceMetadataDao.fetch(metadataFile);
                resource.setMetadata(resourceMetadata);
            }

            return resource;
        }

        // Returned when the resolver gives null or the file does not exist.
        return null;
    }

    public void clear() {
        // Both clear methods throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    public void clear(ResourceIdentifier identifier) {
        throw new UnsupportedOperationException();
    }

    /**
     * Stores nothing; a resource passed here is not written to disk.
     */
    public void putResource(ResourceIdentifier identifier, Resource resource) {
    }

    public void setFileResolver(FileResolver fileResolver) {
        this.fileResolver = fileResolver;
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

    public void setResourceMetadataDao(ResourceMetadataDao resourceMetadataDao) {
        this.resourceMetadataDao = resourceMetadataDao;
    }
}
