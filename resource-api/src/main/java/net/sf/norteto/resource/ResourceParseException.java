/*
 * Signals a parse failure, as declared by ResourceIdentifierParser; message only.
 */
package net.sf.norteto.resource;

public class ResourceParseException extends ResourceException {
    private static final long serialVersionUID = 1L;

    public ResourceParseException(String message) {
        super(message);
    }

}
