/*
 * Supplies RootFileResolver with a file name made by parsing the identifier as a URN. It uses the
 * URN's hyphenated safe form by default, or its plain string, and appends an optional suffix.
 */
package net.sf.norteto.resource;

import java.net.URISyntaxException;

import net.sf.norteto.core.UnexpectedException;

public class UrnFileResolver extends RootFileResolver {
   private String suffix;
   private boolean safeNames = true;
   
   @Override
   protected String makeFilename(ResourceIdentifier identifier) {
      try {
         URN urn = new URN(identifier.getIdentifier());
         String filename = safeNames ? urn.getSafeString() : urn.toString();
         if (suffix == null) {
            return filename;
         } else {
            // Example: "urn:isbn:1" with safe names and suffix ".xml" gives "urn-isbn-1.xml".
            return filename + suffix;
         }
      } catch (URISyntaxException e) {
         // A malformed identifier is rethrown as UnexpectedException wrapping the parse error, so
         // resolve does not return null for it.
         throw new UnexpectedException("Provided identifier is not a well formed URN.", e);
      }
   }

   public void setSuffix(String suffix) {
      this.suffix = suffix;
   }

   public String getSuffix() {
      return suffix;
   }
   
   public void setSafeNames(boolean safeNames) {
      this.safeNames = safeNames;
   }
   
   public boolean getSafeNames() {
      return safeNames;
   }
}
