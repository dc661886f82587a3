package net.sf.norteto.resource;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;

/**
 * A class capable of parsing both the request URI and the query string.
 */
public class RequestParser
{
    public Map<String, String> parseQueryParams(HttpServletRequest request)
    {
        String queryString = request.getQueryString();
        Map<String, String> queryParameters = new HashMap<String, String>();

        // A null or blank query yields an empty, mutable map.
        if (!StringUtils.hasText(queryString))
        {
            return queryParameters;
        }

        // If the encoding is unsupported, parsing stops and parameters read before the failure are
        // kept.
        try
        {
            String encoding = request.getCharacterEncoding();
            if (!StringUtils.hasText(encoding))
            {
                // Falls back to UTF-8 when the request declares no encoding.
                encoding = "UTF-8";
            }

            // A repeated key keeps its last value, so "a=1&a=2" gives a=2.
            String[] paramElements = queryString.split("&");

            for (String param : paramElements)
            {
                parseSingleParameter(queryParameters, param, encoding);
            }
        }
        catch (UnsupportedEncodingException uee)
        {
            // Do nothing.
        }

        return queryParameters;
    }

    private void parseSingleParameter(Map<String, String> queryParameters, String param, String encoding)
        throws UnsupportedEncodingException
    {
        // Splitting on every "=" means "k=a=b" yields the value "a", and "=v" yields the empty
        // key.
        String[] paramPieces = param.split("=");
        // A parameter without a value (e.g. "flag" or "flag=") maps to an empty string
        queryParameters.put(URLDecoder.decode(paramPieces[0], encoding),
            paramPieces.length > 1 ? URLDecoder.decode(paramPieces[1], encoding) : "");
    }

    /**
     * Takes a Request object and extracts the path elements from it using the default strategy. The rules that
     * it follows are as follows:
     * 
     * The path after the servlet path is separated into elements by the '/' character, each element URL decoded.
     * 
     * @param request that needs processing.
     * @return The list of path elements.
     */
    public List<String> parseUri(HttpServletRequest request)
    {
        List<String> pathElements = new ArrayList<String>();

        String requestUri = request.getRequestURI();
        // The combined context and servlet path is removed only when the URI starts with it.
        String servletPath = request.getContextPath() + request.getServletPath();

        if (!StringUtils.hasText(requestUri))
        {
            return pathElements;
        }

        if (StringUtils.hasText(servletPath))
        {
            if (requestUri.startsWith(servletPath))
            {
                requestUri = requestUri.substring(servletPath.length());
            }
        }

        // Empty segments are skipped, so "//a///b/" gives [a, b]. Decoding happens per element, so
        // "a%2Fb" stays one element "a/b".
        StringTokenizer tokens = new StringTokenizer(requestUri, "/");

        while (tokens.hasMoreTokens())
        {
            String s = tokens.nextToken();

            try
            {
                // Always decodes with UTF-8 regardless of the request encoding. "+" becomes a
                // space.
                s = URLDecoder.decode(s, "UTF-8");
            }
            catch (UnsupportedEncodingException ignore)
            {
                // can't happen. We know UTF-8 is supported
            }
            pathElements.add(s);
        }

        return pathElements;
    }
}
