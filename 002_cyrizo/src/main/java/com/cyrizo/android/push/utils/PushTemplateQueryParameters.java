package com.cyrizo.android.push.utils;

import com.cyrizo.commons.library.models.QueryParameters;

/**
 * Parameters of a push template query (/push/pushrequests/userscoped): offset and limit.
 */
public class PushTemplateQueryParameters extends QueryParameters {
}
