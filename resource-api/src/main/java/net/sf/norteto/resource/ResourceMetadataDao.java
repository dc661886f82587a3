/*
 * Loads and saves ResourceMetadata associated with a given file.
 */
package net.sf.norteto.resource;

import java.io.File;

public interface ResourceMetadataDao {

    public ResourceMetadata fetch(File file);

    public void store(ResourceMetadata resourceMetadata, File file);

}
