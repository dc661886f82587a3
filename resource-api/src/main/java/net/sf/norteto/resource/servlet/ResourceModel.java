/*
 * Mutable holder handed to RequestHandler: a status code, named string properties and a typed
 * resource.
 */
package net.sf.norteto.resource.servlet;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.sf.norteto.resource.Resource;

public class ResourceModel<T> {

    /**
     * Stays 0 until setStatusCode is called.
     */
    private int statusCode;

    private Map<String, String> properties;

    private Resource<T> resource;

    public ResourceModel() {
        properties = new HashMap<String, String>();
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * HashMap put: a repeated name replaces the earlier value.
     */
    public void addProperty(String name, String value) {
        properties.put(name, value);
    }

    /**
     * Returns the map's live key view; removing a key there removes the property.
     */
    public Set<String> getPropertyKeys() {
        return properties.keySet();
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setResource(Resource<T> resource) {
        this.resource = resource;
    }

    public Resource<T> getResource() {
        return resource;
    }
}
