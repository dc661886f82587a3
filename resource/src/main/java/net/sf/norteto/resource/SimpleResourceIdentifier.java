/*
 * Wraps a bare identifier string with no path or query, and asking for either throws a
 * RuntimeException, so it suits only callers that need the identifier alone. Equality and the hash
 * code use just that string. toString gives the string URL-encoded as UTF-8.
 */
package net.sf.norteto.resource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class SimpleResourceIdentifier implements ResourceIdentifier {
   private String identifier;

   public SimpleResourceIdentifier(String identifier) {
      this.identifier = identifier;
   }

   @Override
   public String getIdentifier() {
      return identifier;
   }

   @Override
   public List<String> getPathElements() {
      throw new RuntimeException("Simple resource should not be when the path is required.");
   }

   public Map<String, String> getQueryParameters() {
      throw new RuntimeException("Simple resource should not be when the query is required.");
   }

   @Override
   public String toString() {
      try {
         // Form encoding turns spaces into '+' and reserved characters into escapes: "a b/c"
         // becomes "a+b%2Fc".
         return URLEncoder.encode(identifier, "UTF-8");
      } catch (UnsupportedEncodingException uee) {
         return "";
      }
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof SimpleResourceIdentifier)) {
         return false;
      }
      SimpleResourceIdentifier toCompare = (SimpleResourceIdentifier) other;
      return identifier.equals(toCompare.identifier);
   }

   @Override
   public int hashCode() {
      return identifier.hashCode();
   }
}
