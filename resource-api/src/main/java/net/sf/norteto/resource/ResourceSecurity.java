package net.sf.norteto.resource;

public interface ResourceSecurity {

    public void checkSecurity(String httpMethod, String path) throws ResourceSecurityException;

}
