/*
 * Renders a resource model into a servlet response. It copies the model's properties into headers
 * and turns a non-2xx status into an error, then derives a Cache-Control max-age from the
 * resource's expiry. Finally it streams the resource body, wrapped as a JSONP call when a callback
 * is given. render reads the ResourceModel stored under its class name and passes the resource to
 * copyResponseContent, which picks content type and encoding before copying bytes.
 */
package net.sf.norteto.resource.servlet;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.norteto.resource.Resource;

import org.springframework.util.StringUtils;
import org.springframework.web.servlet.View;

/**
 * Implements view interface for writing the response to the servlet output stream.
 */
public class StreamView implements View{

    /**
     * When non-null this overrides the resource's own MIME type, except for JSONP responses.
     */
    private String contentType;
    
    private static final String JSONP_PARAM_NAME  = "callback";
    
    // Only plain (possibly dotted) script identifiers are accepted as JSONP callback names
    private static final Pattern JSONP_CALLBACK_PATTERN = Pattern.compile("[A-Za-z0-9_$.]*");
    
    public String getContentType() {
         return contentType;
      }
    
    
    @Override
    public void render(Map model, HttpServletRequest request, HttpServletResponse response) throws Exception {
    
        // The model must hold a ResourceModel keyed by its class name, or the next line fails on
        // null.
        ResourceModel<String> resourceModel = (ResourceModel)model.get(ResourceModel.class.getName());
        Set<String> propertyKeys = resourceModel.getPropertyKeys();
        for( String key : propertyKeys )
        {
            response.addHeader(key, resourceModel.getProperty(key));
        }
        int statusCode = resourceModel.getStatusCode();
        // A status of 0 means none was set and the container default stays. For example, 404 goes
        // to sendError with no body, while 204 is set and rendering continues.
        if (statusCode != 0 && (statusCode < 200 || statusCode >= 300))
        {
            response.sendError(statusCode);
            return;
        }
        else
        {
            if( statusCode != 0)
                response.setStatus(statusCode);
        }
       
        Resource<String> resource = resourceModel.getResource();
        if(resource == null)
        {
            return;
        }
        // validUntil is an absolute time in milliseconds, and zero or below means no expiry and no
        // Cache-Control header.
        long validTo = resource.getValidUntil();
        if( validTo > 0 )
        {
            long age = validTo - System.currentTimeMillis();
            // An expired resource is treated as no longer available
            if( age < 0)
            {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            // Example: an expiry 90500 ms ahead gives max-age=90, since integer division
            // truncates.
            long ageSeconds = age / 1000;
            response.addHeader("Cache-Control", "max-age="+Long.toString(ageSeconds));
        }
        copyResponseContent(response, request, resource);
    }
    
    private void copyResponseContent(HttpServletResponse response, HttpServletRequest request,Resource<String> resource) throws Exception
    {
        String jsonpCallback = request.getParameter(JSONP_PARAM_NAME);
        // The callback is checked before any output, so a bad name yields 400 with no body.
        if( jsonpCallback != null && !JSONP_CALLBACK_PATTERN.matcher(jsonpCallback).matches() )
        {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        String responseContentType = null;
        // JSONP output is labelled application/json whatever contentType holds.
        if( jsonpCallback != null )
            responseContentType = "application/json";
        else if( contentType == null)
        {
            responseContentType = resource.getMimeType();
        }
        else
        {
           responseContentType = contentType;
        }
        response.setContentType(responseContentType);
        String encoding = resource.getEncoding();
        // The encoding is set only when it has text, otherwise the container default applies.
        if(StringUtils.hasText(encoding))
        {
            response.setCharacterEncoding(encoding);
        }
        OutputStream out = response.getOutputStream();
        InputStream in = resource.getInputStream();
        
            // A resource without a stream sends headers and status only, with an empty body.
            if( in == null )
                return;
            
            try
            {
                // JSONP: wrap the content as callback(content)
                if( jsonpCallback != null )
                {
                    // The pattern limits the name to ASCII characters, so the default-charset
                    // bytes match the name.
                    out.write(jsonpCallback.getBytes());
                    out.write('(');
                }
                // Copies one byte at a time until read returns -1.
                int elem = in.read();
                while (elem != -1)
                {
                out.write(elem);
                elem = in.read();
                }
                if( jsonpCallback != null )
                {
                    out.write(')');
                }
            }
            finally
            {
                // Only the input stream is closed here; the output stream is left open.
                in.close();
            }
        }
    }
