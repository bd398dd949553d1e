package com.cyrizo.android.push.exceptions

import com.cyrizo.commons.library.exceptions.CyrizoException

/**
 * CyrizoException: Invalid Push LanguageCode Object
 */
class InvalidPushLanguageCodeException : CyrizoException("Your LanguageCode must be in ISO 639-1 format. This means it must be a 2-letter code such as en, fr, es, etc.")
