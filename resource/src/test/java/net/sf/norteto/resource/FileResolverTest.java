/*
 * Covers how identifiers map to files. GuidFileResolver splits a GUID into nested folders and
 * rejects malformed or escaping values. UrnFileResolver turns a URN into a single file name, which
 * is either made safe or kept with a suffix. With a resource path set, it follows the identifier's
 * path elements under the base folder and answers null when they do not lead to an existing folder
 * inside it.
 */
package net.sf.norteto.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.util.Arrays;

import net.sf.norteto.core.SystemException;
import net.sf.norteto.core.UnexpectedException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileResolverTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File root;
    private UrnFileResolver urnResolver;

    @Before
    public void setUp() {
        root = folder.getRoot();
        urnResolver = new UrnFileResolver();
        urnResolver.setBaseuri(root.toURI());
    }

    @Test
    public void splitsAGuidIntoFolders() {
        GuidFileResolver resolver = new GuidFileResolver();
        resolver.setBaseuri(root.toURI());
        resolver.setFilename("content");

        // The first four pairs of hex digits become four folders, the rest of the GUID a fifth
        // folder, and the filename goes inside.
        assertEquals(new File(root, "0a/1b/2c/3d/0000-4000/content"),
                resolver.resolve(new SimpleResourceIdentifier("0a1b2c3d-0000-4000")));
        // Each value lacks the dash split, has a first part that is not four pairs, or holds ".."
        // or "/". The test expects all of them to be refused with the same message.
        for (String invalid : new String[] {"0a1b2c3d", "0a1-b", "0a-..", "..-b", "0a-b/c"}) {
            SystemException e = assertThrows(SystemException.class,
                    () -> resolver.resolve(new SimpleResourceIdentifier(invalid)));
            assertEquals("RESOURCE_IDENTIFIER_INVALID", e.getMessage());
        }
    }

    @Test
    public void namesFilesAfterTheUrn() {
        ResourceIdentifier identifier = new SimpleResourceIdentifier("urn:isbn:0.1");

        // Safe names replace ':' and '.' with '-', so "urn:isbn:0.1" becomes "urn-isbn-0-1".
        assertEquals(new File(root, "urn-isbn-0-1"), urnResolver.resolve(identifier));
        urnResolver.setSuffix(".xml");
        urnResolver.setSafeNames(false);
        assertEquals(new File(root, "urn:isbn:0.1.xml"), urnResolver.resolve(identifier));
        // A space makes the name fail as a URI, which is reported as an UnexpectedException, not a
        // SystemException.
        assertThrows(UnexpectedException.class, () -> urnResolver.resolve(new SimpleResourceIdentifier("a b")));
        // A name that climbs out of the base through ".." is refused with a SystemException.
        assertThrows(SystemException.class, () -> urnResolver.resolve(new SimpleResourceIdentifier("urn:x:a/../../b")));
    }

    @Test
    public void followsTheResourcePathUnderTheBase() throws Exception {
        urnResolver.setResourcePath("svc");
        folder.newFolder("docs");

        // The first element must equal the resource path, the middle elements name existing
        // folders, and the last is the identifier.
        assertEquals(new File(root, "docs/urn-isbn-1"), urnResolver.resolve(path("svc", "docs", "urn:isbn:1")));
        // Each of these gives null: a different service prefix, a folder that does not exist, or a
        // path leading above the base.
        assertNull(urnResolver.resolve(path("other", "docs", "urn:isbn:1")));
        assertNull(urnResolver.resolve(path("svc", "missing", "urn:isbn:1")));
        assertNull(urnResolver.resolve(path("svc", "..", "urn:isbn:1")));
        assertNull(urnResolver.resolve(path("svc", "docs/../..", "urn:isbn:1")));
    }

    private static ResourceIdentifier path(String... elements) {
        // The last element doubles as the identifier, all elements form the path, and there are no
        // query parameters.
        return new DefaultResourceIdentifier(elements[elements.length - 1], Arrays.asList(elements), null);
    }
}
