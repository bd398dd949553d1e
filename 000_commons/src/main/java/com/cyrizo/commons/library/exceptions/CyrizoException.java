package com.cyrizo.commons.library.exceptions;

/**
 * Base of every error the SDK reports. It is checked: callers of the platform calls catch it.
 */
public class CyrizoException extends Exception {

    public CyrizoException() {
        super();
    }

    public CyrizoException(String message) {
        super(message);
    }

    public CyrizoException(Throwable cause) {
        super(cause);
    }

    public CyrizoException(String message, Throwable cause) {
        super(message, cause);
    }
}
