package net.sf.norteto.example;

import net.sf.norteto.resource.ResourceSecurity;
import net.sf.norteto.resource.ResourceSecurityException;

/**
 * The example's {@link ResourceSecurity}: accepts a request that gives the
 * configured key.
 */
public class KeyResourceSecurity implements ResourceSecurity {

    private String key;

    public void checkSecurity(String parameter, String property) throws ResourceSecurityException {
        if (key == null || !key.equals(parameter)) {
            throw new ResourceSecurityException("Invalid key");
        }
    }

    public void setKey(String key) {
        this.key = key;
    }
}
