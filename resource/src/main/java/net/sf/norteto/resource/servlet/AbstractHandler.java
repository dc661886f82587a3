/*
 * Shared base for request handlers. It holds the injected factory, identifier parser and status
 * code, and turns a request into an in-memory resource. The content comes from binding request
 * parameters onto a new instance of commandClass or, when no class is set, from reading the whole
 * body into a string. The MIME type, encoding and lifespan are taken from the request headers.
 */
package net.sf.norteto.resource.servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import net.sf.norteto.resource.MemoryResource;
import net.sf.norteto.resource.Resource;
import net.sf.norteto.resource.ResourceException;
import net.sf.norteto.resource.ResourceFactory;
import net.sf.norteto.resource.ResourceIdentifierParser;
import net.sf.norteto.resource.ResourceParseException;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.ServletRequestDataBinder;

public abstract class AbstractHandler<T> implements RequestHandler<T> {
	/**
	 * Chunk size for each read only; bodies of any length are gathered in full.
	 */
	private static final int BUFFER_LENGTH = 2048;
	private Class<?> commandClass;
	protected ResourceFactory<T> resourceFactory;
	protected ResourceIdentifierParser identifierParser;
	/**
	 * Configured status that the writing subclasses report after storing a resource.
	 */
	protected int statusCode;
	/**
	 * Lifespan in seconds used when no X-Ttl header is sent; zero or less means no default.
	 */
	private long defaultTimeToLive;
	
	@SuppressWarnings("unchecked")
	protected Resource<T> getResourceFromRequest(HttpServletRequest request) throws ResourceException {
		MemoryResource<T> resource = new MemoryResource<T>();

		T content = null;

		// With a command class the body is not read, and the bound bean itself becomes the
		// content, cast unchecked to T.
		if (null != commandClass) {
			Object command = BeanUtils.instantiateClass(commandClass);
			ServletRequestDataBinder binder = new ServletRequestDataBinder(
					command);
			binder.bind(request);
			content = (T) command;
		} else {
			try {
				InputStream is = request.getInputStream();
				if (null != is) {
					ByteArrayOutputStream resourceBuffer = new ByteArrayOutputStream();
					byte[] cbuf = new byte[BUFFER_LENGTH];

					int numRead = readBytes(is, resourceBuffer, cbuf);
					// readBytes returns -1 at end of stream, so the loop drains the whole body,
					// and a zero-length read just loops again.
					while (numRead >= 0) {
						numRead = readBytes(is, resourceBuffer, cbuf);
					}

					// The request's declared charset decodes the bytes and is recorded on the
					// resource. Without one, the platform default charset is used and no encoding
					// is set.
					String encoding = request.getCharacterEncoding();
					if (StringUtils.hasText(encoding)) {
						// The content here is a String cast to T, so this path fits handlers whose
						// T is String.
						content = (T) resourceBuffer.toString(encoding);
						resource.setEncoding(encoding);
					} else {
						content = (T) resourceBuffer.toString();
					}
				}
			} catch (IOException ioe) {
				throw new ResourceParseException(ioe.getMessage());
			}
		}

		resource.setContent(content);
		resource.setMimeType(getMimeTypeOnly(request));

		// X-Ttl is read as seconds: "30" gives a lifespan of 30000 ms. A header that is not a
		// whole number leaves the lifespan at 0 rather than falling back to the default.
		String timeToLiveHeader = request.getHeader("X-Ttl");
		long timeToLive = 0;
		if (StringUtils.hasText(timeToLiveHeader)) {
			try {
				timeToLive = Long.parseLong(timeToLiveHeader);
			} catch (NumberFormatException e) {
				// Do nothing
				
			}
		}
		else
		{
			if(defaultTimeToLive>0)
			{
				timeToLive=defaultTimeToLive;
			}
		}

		resource.setLifespan(timeToLive * 1000);

		return resource;
	}

	private String getMimeTypeOnly(HttpServletRequest request) {
		String contentType = request.getContentType();
		if (!StringUtils.hasText(contentType)) {
			return null;
		}

		// Parameters after ';' are dropped: "text/plain; charset=UTF-8" gives "text/plain".
		int extra = contentType.indexOf(';');
		if (extra == -1) {
			return contentType;
		} else {
			return contentType.substring(0, extra);
		}
	}

	private int readBytes(InputStream is, ByteArrayOutputStream resourceBuffer,
			byte[] cbuf) throws IOException {
		// Only the bytes actually read are appended, because the last chunk may be partial.
		int numRead = is.read(cbuf);
		if (numRead >= 0) {
			resourceBuffer.write(cbuf, 0, numRead);
		}

		return numRead;
	}

	public void setCommandClass(Class<?> commandClass) {
		this.commandClass = commandClass;
	}

	public void setResourceFactory(ResourceFactory<T> resourceFactory) {
		this.resourceFactory = resourceFactory;
	}

	public void setIdentifierParser(ResourceIdentifierParser identifierParser) {
		this.identifierParser = identifierParser;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setDefaultTimeToLive(long defaultTimeToLive) {
		this.defaultTimeToLive = defaultTimeToLive;
	}
}
