package net.sf.norteto.resource;

import java.net.URISyntaxException;

import net.sf.norteto.core.SystemException;

/**
 * A resolver using the GUID or NSS to create the filepath and filename
 * for fetching filesystem resources.
 */
public class GuidUrnFileResolver extends GuidFileResolver {

    public GuidUrnFileResolver() {
    }

    @Override
    protected String makeFilename(ResourceIdentifier identifier) {
        try {
            // Parse failures end up as RESOURCE_IDENTIFIER_INVALID, the same error as a badly
            // formed guid.
            URN urn = new URN(identifier.getIdentifier());
            String guid = urn.getNss();
            // The value from getNss goes through the same guid rules as GuidFileResolver.
            return makeDirectory(guid) + "/" + getFilename();
        } catch (URISyntaxException e) {
            throw new SystemException(ResourceErrors.RESOURCE_IDENTIFIER_INVALID.name());
        }
    }
}
