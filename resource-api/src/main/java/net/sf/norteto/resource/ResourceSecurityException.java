/*
 * Signals a failed security check from ResourceSecurity; carries a message only.
 */
package net.sf.norteto.resource;

public class ResourceSecurityException extends ResourceException {
    private static final long serialVersionUID = 1L;

    public ResourceSecurityException(String message) {
        super(message);
    }

}
