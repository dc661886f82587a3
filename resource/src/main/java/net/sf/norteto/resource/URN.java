/*
 * Holds a URN as a java.net.URI together with its namespace identifier (nid) and
 * namespace-specific string (nss). It can be built by parsing a full string, by generating a
 * random UUID, or from namespace, nid and nss parts. The string form, the ordering and the
 * file-friendly getSafeString all come from the URI, not from the stored parts.
 */
package net.sf.norteto.resource;

import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;

public class URN implements Serializable, Comparable<URN>{
	
	public static final String URN_PREFIX = "urn";
	public static final String SEPARATOR = ":";


	private static final long serialVersionUID = 1923615176359406509L;
	
	private URI netURI;
	
	private String nss;
	
	private String nid;
	
	private String namespace;


	
	public URN(String completeUrn) throws URISyntaxException{
		if (completeUrn == null)
			throw new URISyntaxException ("null", "A URN was not provided.");
		netURI = new URI(completeUrn);
		// The split falls at the last colon, so "urn:isbn:0451" gives nid "urn:isbn" and nss
		// "0451". Here nid keeps the "urn" prefix, unlike in the generated and three-part forms.
		int index = completeUrn.lastIndexOf(SEPARATOR);
		if (index == -1){
			nid = null;
			nss = completeUrn;
		}else{
			nid = completeUrn.substring(0,index);
			// A trailing colon leaves nss null: "urn:x:" gives nid "urn:x" and no nss.
			if (index<completeUrn.length()-1){
				nss = completeUrn.substring(index+1);
			}
		}		
	}
	
	public URN() throws URISyntaxException {
		//Leave the namespace null
		nid = "uuid";
		// The generated form is "urn:uuid:" followed by a random UUID, with the namespace left
		// null.
		nss = UUID.randomUUID().toString();
		netURI = new URI(URN_PREFIX +SEPARATOR+nid+SEPARATOR+nss);
	}
	
	public URN(String ns, String nid, String nss) throws URISyntaxException{
		if (nid==null)
			throw new URISyntaxException (ns + SEPARATOR + "null" + SEPARATOR, "A namespace identifier was not provided.");

		if (nss==null)
			throw new URISyntaxException (ns + SEPARATOR + nid + SEPARATOR + "null", "A namespace specific string was not provided.");
			
		// The three-argument URI constructor quotes illegal characters in the scheme-specific
		// part, so ns, nid and nss need not be encoded beforehand.
		netURI = new URI(URN_PREFIX,ns+SEPARATOR+nid+SEPARATOR+nss,null);
		this.nss = nss;
		this.nid = nid;
		this.namespace = ns;
		
	}
	public static URN createURN (String ns, String nid, String nss) throws URISyntaxException{
		return new URN (ns,nid, nss);	
	}
	
	public String getSafeString (){
		// Every dot and colon becomes a hyphen: "urn:isbn:0.1" gives "urn-isbn-0-1".
		return toString().replaceAll("[\\.\\:]", "-");
	}
	
	@Override
	public String toString (){
		return netURI.toASCIIString();
	}

	@Override
	public int compareTo(URN o) {
		return netURI.compareTo(o.netURI);
	}
	
	public String getNss() {
		return nss;
	}

	public String getNid() {
		return nid;
	}
	
	

}
