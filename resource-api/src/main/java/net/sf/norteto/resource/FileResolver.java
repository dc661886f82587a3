/*
 * Maps a resource identifier onto a File; implementations decide how.
 */
package net.sf.norteto.resource;

import java.io.File;

public interface FileResolver {

    public File resolve(ResourceIdentifier resourceIdentifier);

}
