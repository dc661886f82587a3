/*
 * Maps a resource identifier to a file under a configured base URI. The folder comes from
 * makeBaseDirectory and the file name from a subclass's makeFilename, and the two are joined only
 * when neither part climbs to a parent folder. With no resourcePath set, every identifier resolves
 * directly under the base. Otherwise the identifier's leading path elements must match
 * resourcePath's segments one by one, and any further elements before the last must name existing
 * subdirectories.
 */
package net.sf.norteto.resource;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import net.sf.norteto.core.SystemException;

public abstract class RootFileResolver implements FileResolver {
   private URI baseuri;
   private String resourcePath;
   
   @Override
   public File resolve(ResourceIdentifier identifier) {
      File directory = makeBaseDirectory(identifier);
      // A null folder means the path did not match resourcePath or named a missing or unsafe
      // folder, so the caller gets null rather than an exception.
      if (directory == null) return null;
      String filename = makeFilename(identifier);
      // A file name holding a ".." segment is rejected with an exception, not with a null result.
      if (holdsParentReference(filename)) {
         throw new SystemException(ResourceErrors.RESOURCE_IDENTIFIER_INVALID.name());
      }
      return new File(directory,filename);
   }
   
   protected abstract String makeFilename(ResourceIdentifier identifier);

   protected File makeBaseDirectory(ResourceIdentifier identifier) {
      if (resourcePath == null) {
         // Without resourcePath the identifier's path is ignored and the base URI itself is the
         // folder.
         return new File(baseuri);
      }
      
      StringTokenizer tokens = new StringTokenizer(resourcePath,"/");
      List<String> pathElements = identifier.getPathElements();
      
      File directory = new File(baseuri).getAbsoluteFile();
      
      // The last path element never becomes a folder here, since the file name comes from
      // makeFilename. Example: resourcePath "api" and path [api, docs, x] checks "api" against the
      // first segment, then descends into base/docs.
      for (int i = 0; i < pathElements.size() - 1; i++) {
         // While resourcePath still has segments, each path element must equal the next segment
         // exactly, or there is no match.
         if (tokens.hasMoreTokens()) {
            String path = tokens.nextToken();
            if (!path.equals(pathElements.get(i))) {
               return null;
            }
         } else {
            if (holdsParentReference(pathElements.get(i))) {
               return null;
            }
            // Once resourcePath is used up, each remaining element is a subfolder that must
            // already exist as a directory.
            directory = new File(directory,pathElements.get(i));
            if (!directory.exists()||!directory.isDirectory()) {
               return null;
            }
         }
      }
      return directory;
   }

   /** Whether a path, split at its separators, climbs to a parent folder. */
   private static boolean holdsParentReference(String path) {
      // Splitting on both '/' and '\' catches "a/../b" and "a\..\b", while a name such as "..foo"
      // is left alone.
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
