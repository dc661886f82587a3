package net.sf.norteto.resource;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public abstract class RootFileResolver implements FileResolver {
   private URI baseuri;
   private String resourcePath;
   
   @Override
   public File resolve(ResourceIdentifier identifier) {
      File baseuri = makeBaseUri(identifier);
      if (baseuri == null) return null;
      String filename = makeFilename(identifier);
      return new File(baseuri,filename);
   }
   
   protected abstract String makeFilename(ResourceIdentifier identifier);

   protected File makeBaseUri(ResourceIdentifier identifier) {
      if (resourcePath == null) {
         return new File(baseuri);
      }
      
      StringTokenizer tokens = new StringTokenizer(resourcePath,"/");
      List<String> pathElements = identifier.getPathElements();
      
      File uri = new File(baseuri);
      uri = uri.getAbsoluteFile();
      
      for (int i = 0; i < pathElements.size() - 1; i++) {
         if (tokens.hasMoreTokens()) {
            String path = tokens.nextToken();
            if (!path.equals(pathElements.get(i))) {
               return null;
            }
         } else {
            if (holdsParentReference(pathElements.get(i))) {
               return null;
            }
            uri = new File(uri,pathElements.get(i));
            if (!uri.exists()||!uri.isDirectory()) {
               return null;
            }
         }
      }
      return uri;
   }

   /** Whether a path, split at its separators, climbs to a parent folder. */
   protected static boolean holdsParentReference(String path) {
      return Arrays.asList(path.split("[/\\\\]")).contains("..");
   }
   
   public void setBaseuri(URI baseuri) {
      this.baseuri = baseuri;
   }

   public URI getBaseuri() {
      return baseuri;
   }

   public void setResourcePath(String resourcePath) {
      this.resourcePath = resourcePath;
   }

   public String getResourcePath() {
      return resourcePath;
   }
}
