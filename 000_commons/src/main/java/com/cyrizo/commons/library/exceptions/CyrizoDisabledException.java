package com.cyrizo.commons.library.exceptions;

/**
 * The platform refused the session: the SDK is disabled for this user or project.
 */
public class CyrizoDisabledException extends CyrizoException {

    public CyrizoDisabledException(String message) {
        super(message);
    }
}
