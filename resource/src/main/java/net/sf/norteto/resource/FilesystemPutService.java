package net.sf.norteto.resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.security.Principal;
import java.util.Date;

import net.sf.norteto.core.RequestContext;

import org.springframework.util.StringUtils;

/**
 * Stores resources to the local filesystem.  The content is stored using the
 * filename provided by the file resolver.  The resource metadata is stored by
 * the metadata dao in the metadata file.
 *
 */
public class FilesystemPutService implements ResourcePutService<String> {

    private ResourceMetadataDao resourceMetadataDao;
    private FileResolver fileResolver;

    public FilesystemPutService() {
    }

    /**
     * Stores the resource in the local filesystem.  The filename is set
     * by the {@link FileResolver}.  The metadata is stored in the same
     * directory as the content.
     *
     * @return response with just an identifier set
     */
    public ResourceResponse<String> putResource(ResourceIdentifier identifier,
            Resource<String> resource)
            throws ResourceException {

        // Resolve Identifier (create if necessary.)
        ResourceIdentifier newIdentifier = validateIdentifier(identifier);

        // Store the content to the filesystem
        File content = storeContent(newIdentifier, resource);

        // Store the metadata in the same directory as the resource.
        storeMetadata(newIdentifier, resource, content);

        // The response holds only the identifier; the resource part is null.
        return new ResourceResponse<String>(newIdentifier, null);
    }

    protected ResourceIdentifier validateIdentifier(ResourceIdentifier identifier)
            throws ResourceException {

        // An identifier with text is kept as it is. A null or blank one is replaced by a fresh
        // urn:uuid, so callers may pass null.
        if (identifier != null && StringUtils.hasText(identifier.getIdentifier())) {
            return identifier;
        }

        String sidentifier;

        try {
            // This has the form "urn:uuid:" followed by a random 36-character UUID.
            sidentifier = new URN().toString();
        } catch (URISyntaxException e) {
            throw new ResourceException("Could not create URN", e);
        }

        return new SimpleResourceIdentifier(sidentifier);
    }

    protected File storeContent(ResourceIdentifier identifier, Resource<String> resource) 
    		throws ResourceException {

        File file = fileResolver.resolve(identifier);

        // Missing parent folders are created on the first store, and an existing folder is reused.
        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
            throw new ResourceException("The resource directory could not be created:"
                    + file.getParentFile().getAbsolutePath());
        }

        String content = resource.getContent();
        try {
            OutputStreamWriter writer;

            // Without an encoding, the writer uses the platform default charset.
            String fileEncoding = resource.getEncoding();
            if (StringUtils.hasText(fileEncoding)) {
                writer = new OutputStreamWriter(new FileOutputStream(file), fileEncoding);
            } else {
                writer = new OutputStreamWriter(new FileOutputStream(file));
            }

            // FileOutputStream truncates any earlier content, so a put under an existing
            // identifier replaces it.
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            throw new ResourceException("Could not store resource", e);
        }

        return file;
    }

    protected void storeMetadata(ResourceIdentifier identifier,
            Resource<String> resource, File content) throws ResourceException {

        ResourceMetadata resourceMetadata = new ResourceMetadata();

        resourceMetadata.setContentLength(resource.getResourceLength());
        // validFrom and validUntil are epoch milliseconds.
        resourceMetadata.setCreatedDate(new Date(resource.getValidFrom()));
        resourceMetadata.setExpiryDate(new Date(resource.getValidUntil()));
        resourceMetadata.setContentType(resource.getMimeType());
        resourceMetadata.setFileEncoding(resource.getEncoding());
        resourceMetadata.setIdentifier(identifier.getIdentifier());

        // A creator is recorded only inside a servlet request that has a principal; otherwise it
        // stays null.
        Principal principal = RequestContext.getPrincipal();
        if (principal != null) {
            resourceMetadata.setCreator(principal.getName());
        }

        // The metadata file always sits beside the content file, so the content must be stored
        // first to fix that folder.
        File metadata = new File(content.getParent(), "metadata");
        resourceMetadataDao.store(resourceMetadata, metadata);
    }

    public void setFileResolver(FileResolver fileResolver) {
        this.fileResolver = fileResolver;
    }

    public void setResourceMetadataDao(ResourceMetadataDao resourceMetadataDao) {
        this.resourceMetadataDao = resourceMetadataDao;
    }
}
