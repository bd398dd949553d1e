package com.cyrizo.commons.library.exceptions;

/**
 * The platform could not be reached (no connection, refused, timed out).
 */
public class NetworkResponseException extends CyrizoException {

    public NetworkResponseException() {
        super("The Cyrizo platform could not be reached.");
    }
}
