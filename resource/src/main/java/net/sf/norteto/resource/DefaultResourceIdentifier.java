/*
 * Identifies a resource by an ordered list of path elements and a map of query parameters, plus a
 * separate identifier string. toString renders the path and query as a URL tail. equals and
 * hashCode use only the path and query, so two instances that differ only in the identifier string
 * are equal and hash alike.
 */
package net.sf.norteto.resource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A URL ResourceIdentifier which defines the path elements as a {@code List}
 * and the query parameters as a {@code Map}.
 */
public class DefaultResourceIdentifier implements ResourceIdentifier {
    
    private static final int INITIAL_HASH = 17;
    
    private static final int HASH_MULTIPLIER = 31;

    private final List<String> pathElements;

    private final Map<String, String> queryParameters;

    private final String identifier;

    public DefaultResourceIdentifier(String identifier, List<String> pathElements,
            Map<String, String> queryParameters) {
        this.identifier = identifier;
        // Null arguments become empty collections, so toString, equals and hashCode can iterate
        // and compare without null checks.
        this.pathElements = (pathElements != null) ? pathElements : new ArrayList<String>();
        this.queryParameters = (queryParameters != null) ? queryParameters : new HashMap<String, String>();
    }

    public String getIdentifier() {
    	return identifier;
    }
    
    /**
     * Callers get read-only views; toString, equals and hashCode all read through these getters.
     */
    public List<String> getPathElements() {
        return Collections.unmodifiableList(pathElements);
    }

    public Map<String, String> getQueryParameters() {
        return Collections.unmodifiableMap(queryParameters);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Each element gets a leading slash, so ["a", "b"] renders as /a/b and an empty list
        // renders as an empty string.
        for (String element : getPathElements()) {
        	buffer.append("/").append(element);
        }

        StringBuffer queryBuffer = new StringBuffer();
        boolean isFirst = true;
        try {
            // A question mark goes before the first pair and an ampersand before each later one.
            // Keys and values are form-encoded as UTF-8, so {q: "x y"} gives ?q=x+y. Pair order
            // follows the map's iteration order.
            for (Map.Entry<String, String> entry : getQueryParameters().entrySet()) {
                if (isFirst) {
                	queryBuffer.append("?");
                    isFirst = false;
                } else {
                	queryBuffer.append("&");
                }
                queryBuffer.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            buffer.append(queryBuffer);
            return buffer.toString();
        } catch (UnsupportedEncodingException uee) {
            // On this branch the query part is dropped and only the path is returned.
            return buffer.toString();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DefaultResourceIdentifier)) {
            return false;
        }

        DefaultResourceIdentifier toCompare = (DefaultResourceIdentifier) other;

        return toCompare.getPathElements().equals(getPathElements())
            && toCompare.getQueryParameters().equals(getQueryParameters());
    }

    @Override
    public int hashCode() {
        // With an empty path and an empty query this is (17 * 31 + 1) * 31 + 0 = 16368, since an
        // empty list hashes to 1 and an empty map to 0.
        int code = INITIAL_HASH * HASH_MULTIPLIER + getPathElements().hashCode();
        code = code * HASH_MULTIPLIER + getQueryParameters().hashCode();
        return code;
    }
}
