/*
 * Converts a T resource into some output form S.
 */
package net.sf.norteto.resource;

public interface ResourceFormatter<T, S> {

    public S formatResource(T resource);

}
