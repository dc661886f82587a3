package net.sf.norteto.core;

/**
 * An unchecked error of the system, such as an invalid resource identifier.
 */
public class SystemException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Thrown with an error name as its message, such as RESOURCE_IDENTIFIER_INVALID.
     */
    public SystemException(String message) {
        super(message);
    }

}
