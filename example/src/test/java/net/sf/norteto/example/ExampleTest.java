/*
 * Runs the example web application through MockMvc against a temporary file store, checking the
 * whole HTTP cycle: creating a resource, reading it raw and as a JSONP callback, replacing it with
 * a time-to-live, the error answers, and the key check on the secured service. The store folder
 * reaches the Spring context through the resource.store system property. That property is set
 * before any context loads and cleared after the class, so the order of the class-level hooks
 * matters.
 */
package net.sf.norteto.example;

import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("file:src/main/webapp/WEB-INF/resources-servlet.xml")
public class ExampleTest {

    /**
     * One folder shared by every test in the class, because the system property that points at it
     * is set once per class.
     */
    @ClassRule
    public static TemporaryFolder store = new TemporaryFolder();

    @Autowired
    private WebApplicationContext context;
    private MockMvc mvc;

    @BeforeClass
    public static void pointTheStoreAtATemporaryFolder() {
        // @BeforeClass runs before SpringJUnit4ClassRunner prepares the first test instance and
        // loads its context, so the property is already set when the context is built.
        System.setProperty("resource.store", store.getRoot().getPath());
    }

    @AfterClass
    public static void clearTheStore() {
        // Cleared so later test classes in the same JVM do not see a store that no longer exists.
        System.clearProperty("resource.store");
    }

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    @Test
    public void postsGetsAndPutsAResource() throws Exception {
        // A POST carries no identifier, so the server makes one and returns it in the Location
        // header.
        String urn = perform(post("/resources/").contentType("text/plain").content("hello"))
                .andExpect(status().isCreated())
                .andReturn().getResponse().getHeader("Location");
        assertTrue(urn, urn.matches("urn:uuid:[0-9a-f-]{36}"));
        // substring(9) drops the nine characters of "urn:uuid:", and the regex turns its first
        // four hex pairs into folders: "0a1b2c3d-0000-…" becomes "0a/1b/2c/3d/0000-…".
        File folder = new File(store.getRoot(), urn.substring(9).replaceFirst("^(..)(..)(..)(..)-", "$1/$2/$3/$4/"));
        assertTrue(new File(folder, "content").isFile() && new File(folder, "metadata").isFile());

        perform(get("/resources/" + urn)).andExpect(status().isOk())
                .andExpect(content().contentType("text/plain")).andExpect(content().string("hello"));
        // With a callback parameter, the body is wrapped as cb(…) and served as application/json.
        perform(get("/resources/" + urn + "?callback=cb")).andExpect(status().isOk())
                .andExpect(content().contentType("application/json")).andExpect(content().string("cb(hello)"));
        // The test expects a callback name that contains a parenthesis to be answered with 400.
        perform(get("/resources/" + urn + "?callback=a(b")).andExpect(status().isBadRequest());

        perform(put("/resources/" + urn).contentType("text/plain").content("changed").header("X-Ttl", "60"))
                .andExpect(status().isNoContent());
        String cacheControl = perform(get("/resources/" + urn)).andExpect(content().string("changed"))
                .andReturn().getResponse().getHeader("Cache-Control");
        // The pattern accepts 50 to 60 seconds because the X-Ttl of 60 counts down between the PUT
        // and this GET.
        assertTrue(cacheControl, cacheControl.matches("max-age=(5[0-9]|60)"));
    }

    @Test
    public void answersErrors() throws Exception {
        // The test expects DELETE to be answered with 501 rather than treated as a missing
        // resource.
        perform(delete("/resources/urn:uuid:0a1b2c3d-0000-4000-8000-000000000000"))
                .andExpect(status().isNotImplemented());
        perform(get("/resources/urn:uuid:0a1b2c3d-0000-4000-8000-000000000000")).andExpect(status().isNotFound());
        // An identifier that is not a URN gives 500, and the test checks the error code in the
        // X-Application-Error-Code header.
        perform(get("/resources/bogus")).andExpect(status().isInternalServerError())
                .andExpect(header().string("X-Application-Error-Code", "E-IDENTIFIER-INVALID"));
    }

    @Test
    public void refusesSecuredServicesWithoutTheKey() throws Exception {
        // Without the key parameter the secured path answers 403, and with key=secret it answers
        // 201.
        perform(post("/resources/secure/").content("x")).andExpect(status().isForbidden());
        perform(post("/resources/secure/?key=secret").content("x")).andExpect(status().isCreated());
    }

    private ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
        // The servlet path must match the start of each request URI so that the rest becomes the
        // path the resource handlers see.
        return mvc.perform(request.servletPath("/resources"));
    }
}
