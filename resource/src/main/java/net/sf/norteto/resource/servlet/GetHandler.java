/*
 * Serves reads: it parses the request's identifier, asks the factory for that resource and puts it
 * in the model, or sets 404 when the factory returns null.
 */
package net.sf.norteto.resource.servlet;

import javax.servlet.http.HttpServletRequest;

import net.sf.norteto.resource.Resource;
import net.sf.norteto.resource.ResourceException;
import net.sf.norteto.resource.ResourceIdentifier;

import org.springframework.http.HttpStatus;

public class GetHandler<T> extends AbstractHandler<T> {
	
	@Override
	public void handleRequest(ResourceModel<T> model, HttpServletRequest request) throws ResourceException {
		ResourceIdentifier identifier = identifierParser.parse(request);
		Resource<T> resource = resourceFactory.getResource(identifier);
		if (resource!=null){
			model.setResource(resource);
		}else{
			model.setStatusCode(HttpStatus.NOT_FOUND.value());
		}
	}

}
