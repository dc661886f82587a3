/*
 * Serializes any object to a JSON string with Jackson, writing the class name of each non-final
 * value into an @type property. When serialization fails, a small JSON object with @type
 * java.lang.Exception and the error message is returned instead.
 */
package net.sf.norteto.resource;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonResourceFormatter 
	implements ResourceFormatter<Object, String> {
	
	private final ObjectMapper mapper;
	
	public JacksonResourceFormatter() {
		this.mapper = new ObjectMapper();
		this.mapper.enableDefaultTypingAsProperty(
				ObjectMapper.DefaultTyping.NON_FINAL, "@type");
	}
	
	public String formatResource(Object content) {
		
		try {
			return mapper.writeValueAsString(content);
		} catch (JsonProcessingException jpe) {
			return String.format("{\"@type\":\"java.lang.Exception\",\"message\":\"%s\"}", 
				jpe.getMessage());
		}
	}

}
