package net.sf.norteto.resource;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * JSON storage for resource metadata.
 */
public class JsonResourceMetadataDao implements ResourceMetadataDao {

    /**
     * Each call builds a fresh Gson from this shared builder, so every read and write uses the
     * same date format.
     */
    GsonBuilder builder = new GsonBuilder();

    /**
     * Dates keep whole seconds and no zone. For example, 12:00:00.750 is stored as "...T12:00:00",
     * so a fetched date can be up to a second earlier than the original.
     */
    public JsonResourceMetadataDao() {
        // Create a common format that is used for all dates so they all exactly match
        // when stored.
        this.builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * Reads the metadata from the file system and parses them back
     * into a {@link ResourceMetadata} object.
     * @param metadataFile name of the metadata file
     * @return {@link ResourceMetadata}
     */
    public ResourceMetadata fetch(File metadataFile) {

        Reader reader = null;

        try {
            // Reads in the platform default charset, which matches what FileWriter uses in store
            // on the same machine.
            reader = new InputStreamReader(new FileInputStream(metadataFile));

            Gson gson = builder.create();
            return gson.fromJson(reader, ResourceMetadata.class);
        } catch (FileNotFoundException e) {
            // A missing file surfaces as an unchecked RuntimeException naming the absolute path.
            throw new RuntimeException("Invalid metadataFile:" + metadataFile.getAbsolutePath());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Writes the metadata as a JSON encoded string into a file.
     * @param metadata that needs to be persisted
     * @param metadataFile name of the metadata file
     */
    public void store(ResourceMetadata metadata, File metadataFile) {

        Gson gson = builder.create();

        FileWriter writer = null;

        try {
            // FileWriter replaces any existing metadata file.
            writer = new FileWriter(metadataFile);
            gson.toJson(metadata, writer);
        } catch (IOException e) {
            throw new RuntimeException("Invalid metadataFile:" + metadataFile.getAbsolutePath());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
