/*
 * Handles creation: it parses the identifier, builds a resource from the request body and hands
 * both to the factory's putResource.
 */
package net.sf.norteto.resource.servlet;

import javax.servlet.http.HttpServletRequest;

import net.sf.norteto.resource.Resource;
import net.sf.norteto.resource.ResourceException;
import net.sf.norteto.resource.ResourceIdentifier;
import net.sf.norteto.resource.ResourceResponse;

public class PostHandler<T> extends AbstractHandler<T> {
	private static final String LOCATION_HEADER = "Location";
	
	@Override
	public void handleRequest(ResourceModel<T> model, HttpServletRequest request) throws ResourceException {
		ResourceIdentifier identifier = identifierParser.parse(request);
		Resource<T> resource = getResourceFromRequest(request);
		ResourceResponse<T> response = resourceFactory.putResource(identifier, resource);
		
		// The configured status is always set. The response's identifier becomes the Location
		// property and its resource becomes the model's body, each only when present.
		model.setStatusCode(statusCode);
		if (response.getIdentifier()!=null){
			model.addProperty(LOCATION_HEADER, response.getIdentifier().getIdentifier());
		}
		if (response.getResource()!=null){
			model.setResource(response.getResource());
		}
	}

}
