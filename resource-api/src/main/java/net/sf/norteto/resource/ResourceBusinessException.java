/*
 * A ResourceException that carries only a message, with no cause.
 */
package net.sf.norteto.resource;

public class ResourceBusinessException extends ResourceException {
    private static final long serialVersionUID = 1L;

    public ResourceBusinessException(String message) {
        super(message);
    }

}
