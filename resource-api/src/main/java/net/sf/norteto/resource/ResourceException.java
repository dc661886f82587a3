/*
 * Checked exception for resource errors; subclasses mark not-found, parse and security failures.
 */
package net.sf.norteto.resource;

public class ResourceException extends Exception {

    public ResourceException(String msg, Throwable exception) {
        super(msg, exception);
    }

    public ResourceException(String msg) {
        super(msg);
    }
}
