/*
 * Builds a resource identifier from a servlet request. RequestParser splits the path and the
 * query, the query is then filtered, and the last path element is taken as the identifier.
 */
package net.sf.norteto.resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpMethod;

public class SinglePathElementResourceIdentifierParser implements
		ResourceIdentifierParser {
	private List<String> excludeParameters;
	/**
	 * Defaults to true, so unless it is turned off every query parameter is dropped and
	 * excludeParameters is never consulted.
	 */
	private boolean excludeAllParameters = true;
	private RequestParser requestParser = new RequestParser();

	public void setExcludeParameters(List<String> excludeParameters) {
		this.excludeParameters = excludeParameters;
	}

	public void setExcludeAllParameters(boolean excludeAllParameters) {
		this.excludeAllParameters = excludeAllParameters;
	}

	@Override
	public ResourceIdentifier parse(HttpServletRequest request)
			throws ResourceParseException {
		List<String> pathElements = requestParser.parseUri(request);
		Map<String, String> queryParameters = requestParser.parseQueryParams(request);
		
		queryParameters = filterQueryParameters(queryParameters);

		String identifier = "";
		// POST requests keep an empty identifier, as do requests with no path elements. Otherwise
		// a path of [items, 42] yields "42".
		if (!request.getMethod().equals(HttpMethod.POST.toString()) && !pathElements.isEmpty()) {
		   identifier = pathElements.get(pathElements.size() - 1);
		}
		return new DefaultResourceIdentifier(identifier, pathElements, queryParameters);
	}

	private Map<String, String> filterQueryParameters(Map<String, String> queryParameters)
	{
		Map<String, String> copy = new HashMap<String, String>();
		if (excludeAllParameters)
		{
			return copy;
		}

		// With no exclusion list, the parser's own map is returned as is rather than copied.
		if (excludeParameters == null || excludeParameters.isEmpty())
		{
			return queryParameters;
		}
		else
		{
			// Only keys absent from excludeParameters are copied into the new map.
			for (String key : queryParameters.keySet())
			{
				if (!excludeParameters.contains(key))
				{
					copy.put(key, queryParameters.get(key));
				}
			}
			return copy;
		}
	}
}
