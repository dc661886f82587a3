/*
 * Lists the error codes whose names travel as exception messages and as error-map keys.
 */
package net.sf.norteto.resource;

public enum ResourceErrors {
	RESOURCE_IDENTIFIER_INVALID;
}
