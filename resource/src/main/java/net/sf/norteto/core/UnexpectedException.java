package net.sf.norteto.core;

/**
 * An unchecked error that the caller is not expected to recover from.
 */
public class UnexpectedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Keeps the underlying cause so the original failure stays visible.
     */
    public UnexpectedException(String message, Throwable cause) {
        super(message, cause);
    }

}
