/*
 * Turns an XML string into JSON by streaming its StAX events into a Jettison mapped-convention
 * writer. formatResource calls convertXmlToJson, which strips line breaks, builds the Jettison
 * configuration with any namespace mappings set through setNamespaces, and hands the bytes to
 * serialise. A null input or any stream error surfaces as a ParseException, which formatResource
 * turns into a fixed JSON fault object.
 */
package net.sf.norteto.resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Map;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.codehaus.jettison.AbstractXMLOutputFactory;
import org.codehaus.jettison.mapped.Configuration;
import org.codehaus.jettison.mapped.MappedXMLOutputFactory;

/**
 * Converts the XML resource content to JSON Resource Content.
 *
 */
public class JsonXmlResourceFormatter implements ResourceFormatter<String, String> {

    private Map<Object, Object> namespaces;

    public JsonXmlResourceFormatter() {
    }

    public String formatResource(String resource) {

        try {
            return convertXmlToJson(resource);
        } catch (ParseException pe) {
            // Every conversion failure, null input included, yields this same fixed fault object.
            return "{\"fault\":\"There was a problem retrieving the resource.\"}";
        }
    }

    private String convertXmlToJson(String xmlToConvert) throws ParseException {

        if (xmlToConvert == null) {
            // Null input is reported the same way as unreadable XML, so the caller gets the fault
            // object.
            throw new ParseException("Unable to convert XML to JSON", 0);
        }

        try {
            // Line breaks are removed everywhere, inside text content as well as between elements.
            String xmlWithoutBreaks = removeLineBreaks(xmlToConvert);

            byte[] xmlByteArray = xmlWithoutBreaks.getBytes();

            Configuration config = new Configuration();

            // Namespace mappings are copied into a fresh configuration on each call, so a later
            // setNamespaces takes effect on the next conversion.
            if (null != namespaces && !namespaces.isEmpty()) {
                config.getXmlToJsonNamespaces().putAll(namespaces);
            }

            InputStream source = new ByteArrayInputStream(xmlByteArray);
            AbstractXMLOutputFactory writerFactory = new MappedXMLOutputFactory(config);
            ByteArrayOutputStream output = serialise(source, writerFactory);
            return new String(output.toByteArray());
        } catch (IOException e) {
            // The ParseException takes the IOException's stack trace and offset 0, since no error
            // position is tracked.
            ParseException ex = new ParseException("Unable to convert XML to JSON", 0);
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }
    }

    private ByteArrayOutputStream serialise(InputStream source,
            AbstractXMLOutputFactory writerFactory) throws IOException {

        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            XMLInputFactory readerFactory = XMLInputFactory.newInstance();
            // Do not resolve DTDs or external entities from the resource.
            readerFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            readerFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // The stream reader is wrapped as an event reader so the whole document can be passed
            // to the event writer in one add call.
            XMLStreamReader streamReader = readerFactory.createXMLStreamReader(source);
            XMLEventReader eventReader = readerFactory.createXMLEventReader(streamReader);
            XMLEventWriter eventWriter = writerFactory.createXMLEventWriter(output);

            // add copies every event from the reader, through the end of the document, into the
            // JSON writer.
            eventWriter.add(eventReader);
            eventWriter.close();

            return output;
        } catch (XMLStreamException ex) {
            // An XMLStreamException from parsing or writing is rethrown as an IOException with the
            // original as its cause.
            IOException ioex = new IOException("Cannot serialize: " + source);
            ioex.initCause(ex);
            throw ioex;
        }
    }

    /**
     * Removes line feeds, carriage returns and <code>&amp;#13;</code>
     * entities from the resource.
     *
     * @param resource string to clean
     * @return resource string without line breaks
     */
    private String removeLineBreaks(String resource) {

        // For <a>, a line break, two spaces, <b>1</b>, a line break and </a>, the result is <a>
        // <b>1</b></a>; the indentation spaces stay.
        return resource
            .replace("\n", "")
            .replace("\r", "")
            .replace("&#13;", "");
    }

    public void setNamespaces(Map<Object, Object> namespaces) {
        this.namespaces = namespaces;
    }
}
