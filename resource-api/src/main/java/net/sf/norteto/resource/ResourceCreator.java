/*
 * Builds a Resource from a path string given by the caller.
 */
package net.sf.norteto.resource;

public interface ResourceCreator {

    public Resource createResource(String path);

}
