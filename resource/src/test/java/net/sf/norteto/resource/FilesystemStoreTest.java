/*
 * Stores resources on disk through a CacheResourceFactory and reads them back. The put service
 * writes each resource, and the filesystem cache reads it. Content and metadata sit in a folder
 * derived from the resource's URN. The put service and the cache share one resolver and one
 * metadata DAO, so both map an identifier to the same folder and read the same metadata format.
 */
package net.sf.norteto.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.util.FileCopyUtils;
import org.springframework.util.StreamUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class FilesystemStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CacheResourceFactory<String> factory;

    @Before
    public void setUp() {
        // Sharing this resolver between writer and reader is what lets a stored resource be found
        // again.
        GuidUrnFileResolver resolver = new GuidUrnFileResolver();
        resolver.setBaseuri(folder.getRoot().toURI());
        resolver.setFilename("content");
        JsonResourceMetadataDao dao = new JsonResourceMetadataDao();

        FilesystemPutService putService = new FilesystemPutService();
        putService.setFileResolver(resolver);
        putService.setResourceMetadataDao(dao);
        FilesystemResourceCache cache = new FilesystemResourceCache();
        cache.setFileResolver(resolver);
        cache.setResourceMetadataDao(dao);

        factory = new CacheResourceFactory<String>();
        factory.setResourcePutService(putService);
        factory.setResourceCache(cache);
    }

    @After
    public void tearDown() {
        // The principal is bound to the thread, so it is cleared here to keep it out of other
        // tests.
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    public void storesAndReadsBackContentAndMetadata() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setUserPrincipal(() -> "alice");
        // Binding a request with principal "alice" to the thread is what puts a creator into the
        // written metadata.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        // The é takes two bytes in UTF-8, so the stored length differs from the character count.
        MemoryResource<String> resource = resource("h\u00e9llo");
        resource.setEncoding("UTF-8");
        resource.setLifespan(60000L);
        ResourceIdentifier identifier = new SimpleResourceIdentifier("urn:uuid:0a1b2c3d-0000-4000-8000-000000000001");

        // The resource length must equal the byte count of its stream, not the length of the
        // string.
        assertEquals(StreamUtils.copyToByteArray(resource.getInputStream()).length, resource.getResourceLength());
        assertSame(identifier, factory.putResource(identifier, resource).getIdentifier());
        Resource<String> stored = factory.getResource(identifier);

        assertEquals("h\u00e9llo", StreamUtils.copyToString(stored.getInputStream(), StandardCharsets.UTF_8));
        assertEquals("text/plain", stored.getMimeType());
        assertEquals("UTF-8", stored.getEncoding());
        // Compares whole seconds only, so sub-second differences between the original and stored
        // expiry do not fail the test.
        assertEquals(resource.getValidUntil() / 1000L, stored.getValidUntil() / 1000L);
        // The metadata file sits beside the content file in the folder split from the UUID.
        File metadata = new File(folder.getRoot(), "0a/1b/2c/3d/0000-4000-8000-000000000001/metadata");
        assertTrue(FileCopyUtils.copyToString(new FileReader(metadata)).contains("\"creator\":\"alice\""));
    }

    @Test
    public void givesAResourceWithoutIdentifierANewUrn() throws Exception {
        // A resource put without an identifier is given a new urn:uuid identifier, which can then
        // be used to read it back.
        ResourceIdentifier identifier = factory.putResource(resource("x")).getIdentifier();

        assertTrue(identifier.getIdentifier().startsWith("urn:uuid:"));
        assertEquals("x", StreamUtils.copyToString(factory.getResource(identifier).getInputStream(),
                StandardCharsets.UTF_8));
    }

    private static MemoryResource<String> resource(String content) {
        MemoryResource<String> resource = new MemoryResource<String>();
        resource.setContent(content);
        resource.setMimeType("text/plain");
        return resource;
    }
}
