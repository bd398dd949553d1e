package com.cyrizo.android.kernel.utilities;

import com.cyrizo.commons.library.models.QueryParameters;

/**
 * What {@link com.cyrizo.android.kernel.models.Experience#get} asks for: a page (offset, limit)
 * of experiences.
 */
public class ExperienceParameters extends QueryParameters {
}
