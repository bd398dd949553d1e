/*
 * Defines an exception whose message names a JSON field that could not be deserialized into the
 * variable's declared type.
 */
package com.cyrizo.android.kernel.exceptions

import com.cyrizo.commons.library.exceptions.CyrizoException

/**
 * The field name is only placed in the message passed to CyrizoException and is not kept as a
 * property.
 */
class ParsingContentDataException(fieldName: String) : CyrizoException("You are trying to deserialize the fieldName - " +
        fieldName + " - to a variable type that does not match the incoming JSON. Please look at the returned JSON " +
        "to make sure your variable type matches.")
