/*
 * Checks a parameter against a property, throwing ResourceSecurityException when the check fails.
 */
package net.sf.norteto.resource;

public interface ResourceSecurity {

    public void checkSecurity(String parameter, String property) throws ResourceSecurityException;

}
