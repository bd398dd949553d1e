package com.cyrizo.android.kernel.utilities;

import com.cyrizo.commons.library.models.QueryParameters;

/**
 * What {@link com.cyrizo.android.kernel.models.Group#get} asks for: a page (offset, limit) of the
 * user's relevant groups; a caching key stores the first pages locally (see QueryParameters).
 */
public class GroupParameters extends QueryParameters {
}
