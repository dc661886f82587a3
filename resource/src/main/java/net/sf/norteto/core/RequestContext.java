package net.sf.norteto.core;

import java.security.Principal;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Gives access to the request being served by the current thread.
 */
public final class RequestContext {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private RequestContext() {
    }

    /**
     * @return the principal of the current request, or {@code null} outside
     *          a request
     */
    public static Principal getPrincipal() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Only a servlet request can carry a principal. Any other binding, or no request bound to
        // this thread, yields null.
        if (attributes instanceof ServletRequestAttributes) {
            return ((ServletRequestAttributes) attributes).getRequest().getUserPrincipal();
        }
        return null;
    }
}
