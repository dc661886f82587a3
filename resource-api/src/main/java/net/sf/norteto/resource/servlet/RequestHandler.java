/*
 * Processes a servlet request against a caller-supplied ResourceModel, or throws
 * ResourceException.
 */
package net.sf.norteto.resource.servlet;

import javax.servlet.http.HttpServletRequest;

import net.sf.norteto.resource.ResourceException;

public interface RequestHandler<T> {

    public void handleRequest(ResourceModel<T> resourceModel, HttpServletRequest request) throws ResourceException;

}
