/*
 * Builds a ResourceIdentifier from an HTTP servlet request, or throws ResourceParseException.
 */
package net.sf.norteto.resource;

import javax.servlet.http.HttpServletRequest;

public interface ResourceIdentifierParser {

    public ResourceIdentifier parse(HttpServletRequest httpRequest) throws ResourceParseException;

}
