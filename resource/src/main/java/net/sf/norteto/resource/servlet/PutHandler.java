/*
 * Stores the request body under the parsed identifier through the factory and reports the
 * configured status. Unlike the POST handler, it ignores what putResource returns.
 */
package net.sf.norteto.resource.servlet;

import javax.servlet.http.HttpServletRequest;

import net.sf.norteto.resource.Resource;
import net.sf.norteto.resource.ResourceException;
import net.sf.norteto.resource.ResourceIdentifier;

public class PutHandler<T> extends AbstractHandler<T> {

	@Override
	public void handleRequest(ResourceModel<T> model, HttpServletRequest request) throws ResourceException {
		ResourceIdentifier identifier = identifierParser.parse(request);
		Resource<T> resource = getResourceFromRequest(request);
		
		resourceFactory.putResource(identifier, resource);
		model.setStatusCode(statusCode);
	}

}
