package net.sf.norteto.resource;

import net.sf.norteto.core.SystemException;

/**
 * Splits guids into directories. The part of the guid before the first dash
 * is split into two character directories, and the rest of the guid forms
 * the last directory, which holds the filename.
 */
public class GuidFileResolver extends RootFileResolver {

    private String filename;

    public GuidFileResolver() {
    }

    @Override
    protected String makeFilename(ResourceIdentifier identifier) {
        String guid = identifier.getIdentifier();
        // For guid "ab12cd-rest" and filename "data" this returns "ab/12/cd/rest/data".
        return makeDirectory(guid) + "/" + filename;
    }

    protected String makeDirectory(String guid) {
        int firstIndex = guid.indexOf('-');
        if (firstIndex == -1) {
            throw new SystemException(ResourceErrors.RESOURCE_IDENTIFIER_INVALID.name());
        }

        StringBuffer buffer = new StringBuffer();

        String prefix = guid.substring(0, firstIndex);
        // Only the first dash splits the guid; further dashes stay in the suffix.
        String suffix = guid.substring(firstIndex + 1);

        // An odd prefix such as "abc" cannot be split into two character pieces.
        if (prefix.length() % 2 != 0) {
            // The prefix must split evenly into two character pieces.
            throw new SystemException(ResourceErrors.RESOURCE_IDENTIFIER_INVALID.name());
        }

        // Each piece of the guid must be a single directory name.
        if (guid.indexOf('/') != -1 || guid.indexOf('\\') != -1 || isDotSegment(suffix)) {
            // Any separator or a "." or ".." suffix could leave the directory tree built from the
            // guid.
            throw new SystemException(ResourceErrors.RESOURCE_IDENTIFIER_INVALID.name());
        }

        for (int i = 0; i < prefix.length(); i += 2) {
            // Each two character piece becomes a directory name, so ".." is rejected here as well.
            if (isDotSegment(prefix.substring(i, i + 2))) {
                throw new SystemException(ResourceErrors.RESOURCE_IDENTIFIER_INVALID.name());
            }
            if (buffer.length() != 0) {
                buffer.append('/');
            }
            buffer.append(prefix.charAt(i));
            buffer.append(prefix.charAt(i + 1));
        }

        buffer.append('/').append(suffix);

        return buffer.toString();
    }

    private static boolean isDotSegment(String segment) {
        return ".".equals(segment) || "..".equals(segment);
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
}
