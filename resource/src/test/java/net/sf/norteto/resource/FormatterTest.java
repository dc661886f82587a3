/*
 * Checks both formatters. The XML formatter turns XML into JSON, or into a fault object when the
 * XML is malformed. The Jackson formatter writes an object's fields together with its class name.
 */
package net.sf.norteto.resource;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FormatterTest {

    public static class Item {
        public String name = "x";
    }

    @Test
    public void turnsXmlIntoJson() {
        JsonXmlResourceFormatter formatter = new JsonXmlResourceFormatter();

        // The newlines and CRLF between elements are dropped rather than becoming text values.
        assertEquals("{\"a\":{\"b\":\"x\",\"c\":\"y\"}}", formatter.formatResource("<a>\n<b>x</b>\r\n<c>y</c></a>"));
        // Unclosed XML produces a fixed fault object instead of an exception.
        assertEquals("{\"fault\":\"There was a problem retrieving the resource.\"}", formatter.formatResource("<a>"));
    }

    @Test
    public void writesTheTypeOfObjects() {
        // "@type" carries the binary class name, with $ before the nested class.
        assertEquals("{\"@type\":\"net.sf.norteto.resource.FormatterTest$Item\",\"name\":\"x\"}",
                new JacksonResourceFormatter().formatResource(new Item()));
    }
}
