package com.cyrizo.android.push.exceptions;

import com.cyrizo.commons.library.exceptions.CyrizoException;

/**
 * This class takes care of all the exceptions that are related to the Push Library.
 */
public class CyrizoPushException extends CyrizoException {

    /**
     * Every constructor only passes its message and cause on to CyrizoException. This type adds
     * no state of its own.
     */
    public CyrizoPushException() {
    }

    public CyrizoPushException(String s) {
        super(s);
    }

    public CyrizoPushException(Throwable e) {
        super(e);
    }

    public CyrizoPushException(String s, Throwable e) {
        super(s, e);
    }

}
