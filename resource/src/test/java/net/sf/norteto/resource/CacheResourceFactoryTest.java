/*
 * Checks that CacheResourceFactory fetches on a cache miss, formats the result and caches it. A
 * cached resource is served again until its lifespan runs out, and an expired one is fetched anew.
 * The fake get service counts its calls, so the tests can tell a fetch from a cache hit.
 */
package net.sf.norteto.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

public class CacheResourceFactoryTest {

    private final ResourceIdentifier identifier = new SimpleResourceIdentifier("urn:isbn:1");
    private CacheResourceFactory<String> factory;
    private int calls;
    private long lifespan;

    @Before
    public void setUp() {
        factory = new CacheResourceFactory<String>();
        factory.setResourceCache(new MemoryResourceCache());
        factory.setResourceFormatter(new JsonXmlResourceFormatter());
        factory.setResourceBeanName("memoryResource");
        // Each fetch returns XML holding the running call count, so the content shows which fetch
        // produced it.
        factory.setResourceGetService(id -> "<a><b>" + (++calls) + "</b></a>");
        // The creator checks that the factory asks for the configured bean name and builds a
        // resource with the current lifespan.
        factory.setResourceCreator(path -> {
            assertEquals("memoryResource", path);
            MemoryResource<String> resource = new MemoryResource<String>();
            resource.setLifespan(lifespan);
            return resource;
        });
    }

    @Test
    public void fetchesFormatsAndCachesOnAMiss() throws Exception {
        Resource<String> resource = factory.getResource(identifier);

        // The XML "<a><b>1</b></a>" comes back as nested JSON, with the number unquoted.
        assertEquals("{\"a\":{\"b\":1}}", resource.getContent());
        assertSame(resource, factory.getResourceCache().getResource(identifier));
        // The second get is a cache hit, so it returns the same object and the call count stays at
        // 1.
        assertSame(resource, factory.getResource(identifier));
        assertEquals(1, calls);
    }

    @Test
    public void fetchesAnExpiredResourceAnew() throws Exception {
        lifespan = 1L;
        factory.getResource(identifier);
        // A 1 ms lifespan followed by a 10 ms sleep makes the cached entry expire, which forces a
        // second fetch with the count at 2.
        Thread.sleep(10L);

        assertEquals("{\"a\":{\"b\":2}}", factory.getResource(identifier).getContent());
        assertEquals(2, calls);
    }
}
