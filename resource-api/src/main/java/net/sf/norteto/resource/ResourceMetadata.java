/*
 * Holds the metadata kept beside a resource's content: its length, dates, type, encoding,
 * identifier and creator.
 */
package net.sf.norteto.resource;

import java.util.Date;

/**
 * The metadata stored beside the content of a resource.
 */
public class ResourceMetadata {

    /**
     * The content length in bytes, as a long, so content over 2 GB still fits.
     */
    private long contentLength;

    private Date createdDate;

    /**
     * The time after which the resource counts as expired; it is null when no expiry is set.
     */
    private Date expiryDate;

    private String contentType;

    /**
     * The charset name of the stored content, which readers need to decode it back to text.
     */
    private String fileEncoding;

    private String identifier;

    private String creator;

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getFileEncoding() {
        return fileEncoding;
    }

    public void setFileEncoding(String fileEncoding) {
        this.fileEncoding = fileEncoding;
    }

    /**
     * The identifier and creator have setters but no getters here, so they are only written into
     * the stored metadata.
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
