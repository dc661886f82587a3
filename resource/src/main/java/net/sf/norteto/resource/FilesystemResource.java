package net.sf.norteto.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.activation.MimetypesFileTypeMap;

/**
 * A {@link Resource} which uses the filesystem to provide
 * the data for a resource. 
 *
 */
public class FilesystemResource extends AbstractResource<String> {

    private File file;
    
    private ResourceMetadata metadata;

    /**
     * Creates a new {@link FilesystemResource}.
     */
    public FilesystemResource() {
    }

    /**
     * Ignored; the content is read from the file.
     */
    @Override
    public void setContent(String content) {
    }

    /**
     * @{inheritDoc}
     */
    public InputStream getInputStream() throws IOException {
        // Opens a new stream on each call; the caller must close it.
        return new FileInputStream(file);
    }
    
    /**
     * @{inheritDoc}
     */
    public long getResourceLength() {
        // The length recorded in the metadata takes precedence over the size of the file on disk.
        if (metadata != null) {
            return metadata.getContentLength();
        }

        return file.length();
    }

    /**
     * Sets the file to retrieve the resource from.
     *
     * @param file
     */
    public void setFile(File file) {
        this.file = file;
        MimetypesFileTypeMap map = new MimetypesFileTypeMap();
        // The type is guessed from the file name; setMetadata replaces it when metadata exists.
        mimeType = map.getContentType(file);
    }

    public File getFile() {
        return file;
    }

    /**
     * Sets the {@link ResourceMetadata} to use with this Resource.  If given the
     * length of the resource is taken from the metadata.
     *
     * @param metadata
     */
    public void setMetadata(ResourceMetadata metadata) {
        this.metadata = metadata;
        this.mimeType = metadata.getContentType();
        // Validity is stored in milliseconds, matching setLifespan and the expiry check in
        // MemoryResourceCache.
        this.validFrom = metadata.getCreatedDate().getTime();
        this.validUntil = metadata.getExpiryDate().getTime();
        this.encoding = metadata.getFileEncoding();
    }
}
