/*
 * Signals a missing resource; carries a message but no cause.
 */
package net.sf.norteto.resource;

public class ResourceNotFoundException extends ResourceException {
    private static final long serialVersionUID = 1L;

    public ResourceNotFoundException(String message) {
        super(message);
    }

}
