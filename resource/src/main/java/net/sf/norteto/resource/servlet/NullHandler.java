/*
 * Answers every request with 501 Not Implemented and leaves the model without a resource, for
 * methods the service does not support.
 */
package net.sf.norteto.resource.servlet;

import javax.servlet.http.HttpServletRequest;

import net.sf.norteto.resource.ResourceException;

import org.springframework.http.HttpStatus;

public class NullHandler<T> implements RequestHandler<T> {

	@Override
	public void handleRequest(ResourceModel<T> model, HttpServletRequest request) throws ResourceException {
		model.setStatusCode(HttpStatus.NOT_IMPLEMENTED.value());
		
	}

}
