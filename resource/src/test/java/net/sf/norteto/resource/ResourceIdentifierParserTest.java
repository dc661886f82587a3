/*
 * Checks SinglePathElementResourceIdentifierParser. The identifier is the decoded last path
 * element after the context and servlet paths, and it is empty for a POST. Query parameters are
 * either all excluded, which is the default, or kept except for those named. The identifier's
 * string form encodes the kept parameters again.
 */
package net.sf.norteto.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ResourceIdentifierParserTest {

    private final SinglePathElementResourceIdentifierParser parser = new SinglePathElementResourceIdentifierParser();

    @Test
    public void takesTheLastPathElementButNoneForPost() throws Exception {
        ResourceIdentifier identifier = parser.parse(request("GET"));

        assertEquals("urn:isbn:1", identifier.getIdentifier());
        assertEquals(Arrays.asList("docs", "urn:isbn:1"), identifier.getPathElements());
        // A POST names no existing resource, so its identifier is the empty string.
        assertEquals("", parser.parse(request("POST")).getIdentifier());
    }

    @Test
    public void excludesQueryParametersAsSet() throws Exception {
        // By default all query parameters are excluded.
        assertTrue(parser.parse(request("GET")).getQueryParameters().isEmpty());

        parser.setExcludeAllParameters(false);
        // Both callback and v are kept once exclusion is turned off.
        assertEquals(2, parser.parse(request("GET")).getQueryParameters().size());
        parser.setExcludeParameters(Arrays.asList("callback"));
        // Only callback is excluded, and v is decoded, so "%20", "%26" and "%3D" become a space,
        // "&" and "=".
        assertEquals(Collections.singletonMap("v", "a b&c=1"), parser.parse(request("GET")).getQueryParameters());
        // On output the space is encoded as '+' and '&' and '=' are escaped, so the value cannot
        // split into further parameters.
        assertEquals("/docs/urn:isbn:1?v=a+b%26c%3D1", parser.parse(request("GET")).toString());
    }

    private static MockHttpServletRequest request(String method) {
        // The URI holds "%3A"; the parser must decode it to ':' and strip "/app/resources" to get
        // "docs/urn:isbn:1".
        MockHttpServletRequest request = new MockHttpServletRequest(method, "/app/resources/docs/urn%3Aisbn%3A1");
        request.setContextPath("/app");
        request.setServletPath("/resources");
        request.setQueryString("callback=cb&v=a%20b%26c%3D1");
        return request;
    }
}
