package net.sf.norteto.resource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An in-memory {@link Resource}.
 * 
 * @param <T>
 *            content type
 */
public class MemoryResource<T> extends AbstractResource<T> {

	/**
	 * Returns the length of the resource. @{inheritDoc}.
	 */
	public long getResourceLength() {
		// Counts bytes in the platform default charset, not characters. For example, "héllo" is 5
		// characters but 6 bytes in UTF-8.
		return content.toString().getBytes().length;
	}

	/**
	 * @{inheritDoc}
	 */
	public InputStream getInputStream() throws IOException {
		// Produces the same bytes that getResourceLength counts.
		return new ByteArrayInputStream(content.toString().getBytes());
	}

	/**
	 * Sets the mimeType used by the resource.
	 * 
	 * @param mimeType
	 */
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean equals(Object other) {
		if (!(other instanceof MemoryResource)) {
			return false;
		}

		MemoryResource<T> toCompare = (MemoryResource<T>) other;

		// Equality covers mime type, content and the validity window; encoding is ignored.
		boolean equals = (mimeType == null) ? toCompare.mimeType == null
				: mimeType.equals(toCompare.mimeType);
		equals = equals && ((content == null) ? toCompare.content == null
				: content.equals(toCompare.content));
		equals = equals && toCompare.validFrom == validFrom
				&& toCompare.validUntil == validUntil;
		return equals;
	}

	@Override
	public int hashCode() {
		int code = 17;
		code = code * 32 + (mimeType == null ? 0 : mimeType.hashCode());
		code = code * 32 + (content == null ? 0 : content.hashCode());
		// Casting to int keeps the low 32 bits of each long. This is enough for hashing and
		// consistent with equals.
		code = code * 32 + (int) validFrom;
		code = code * 32 + (int) validUntil;
		return code;
	}

	/**
	 * Sets the encoding used by the resource.
	 * 
	 * @param encoding
	 */
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
}
