/*
 * Spring MVC interceptor that guards requests whose lookup path starts with any configured prefix.
 * It passes a request parameter (default "key") and a header (default "referer") to
 * ResourceSecurity, and answers 403 when that check throws. Requests outside the prefixes, and
 * requests that pass the check, go on to the handler.
 */
package net.sf.norteto.resource.servlet;

import java.lang.reflect.InvocationTargetException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.norteto.resource.ResourceSecurity;
import net.sf.norteto.resource.ResourceSecurityException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.util.UrlPathHelper;

public class ResourceSecurityInterceptor extends HandlerInterceptorAdapter
{
	private static final Log LOGGER = LogFactory.getLog(ResourceSecurityInterceptor.class);
	private String parameterName = "key";
	private String requestProperty = "referer";
	/**
	 * Must be set before the first request, since applies loops over it directly.
	 */
	private String[] securedServices;
	private ResourceSecurity security;
	private UrlPathHelper urlPathHelper = new UrlPathHelper();
	
	public void setSecuredServices(String[] securedServices)
	{
		this.securedServices = securedServices;
	}

	public String[] getSecuredServices()
	{
		return securedServices;
	}

	public void setSecurity(ResourceSecurity security)
	{
		this.security = security;
	}

	public ResourceSecurity getSecurity()
	{
		return security;
	}

	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception
	{
		// Prefixes are matched against the lookup path that UrlPathHelper resolves, not against
		// the raw request URI.
		String uri = urlPathHelper.getLookupPathForRequest(request);
		if(applies(uri))
		{
			try
			{
				check(request);
			}
			catch (ResourceSecurityException e)
			{
				response.setStatus(HttpStatus.FORBIDDEN.value());
				// Returning false stops the chain, so the 403 status is the whole response.
				return false;
			}
		}
		
		return true;
	}
	
	
	protected boolean applies(String uri)
	{
		for(String securedService : securedServices)
		{
			// This is a plain prefix match, so "/secure" also covers "/secured/x".
			if(uri.startsWith(securedService))
			{
				return true;
			}
		}
		
		return false;
	}

	protected void check(HttpServletRequest request) throws ResourceSecurityException
	{
		String parameter = request.getParameter(parameterName);
		String property = request.getHeader(requestProperty);

		// When the header is absent, a request bean property with the same name is tried. Any
		// reflection failure is only logged and leaves the value null; with the default "referer",
		// HttpServletRequest has no such getter.
		if (property == null)
		{
			try
			{
				property = (String) PropertyUtils.getProperty(request, requestProperty);
			}
			catch (IllegalAccessException e)
			{
				LOGGER.info("IllegalAccessException: For property " + requestProperty);
			}
			catch (InvocationTargetException e)
			{
				LOGGER.info("InvocationTargetException: For property " + requestProperty);
			}
			catch (NoSuchMethodException e)
			{
				LOGGER.info("NoSuchMethodException: For property " + requestProperty);
			}
		}
		
		// Either value may be null here, and ResourceSecurity decides what that means.
		security.checkSecurity(parameter, property);

	}

	public void setParameterName(String parameterName)
	{
		this.parameterName = parameterName;
	}

	public void setRequestProperty(String requestProperty)
	{
		this.requestProperty = requestProperty;
	}
}
