/*
 * Describes a typed resource: its content, validity window, MIME type, encoding, length and a byte
 * stream over it.
 */
package net.sf.norteto.resource;

import java.io.IOException;
import java.io.InputStream;

public interface Resource<T> {

    public long getValidFrom();

    public long getValidUntil();

    public String getMimeType();

    public String getEncoding();

    public long getResourceLength();

    public void setContent(T content);

    public T getContent();

    public InputStream getInputStream() throws IOException;

}
