/*
 * Addresses a resource by path elements, named query parameters and an identifier string.
 */
package net.sf.norteto.resource;

import java.util.List;
import java.util.Map;

public interface ResourceIdentifier {

    public List<String> getPathElements();

    public Map<String, String> getQueryParameters();

    public String getIdentifier();

}
