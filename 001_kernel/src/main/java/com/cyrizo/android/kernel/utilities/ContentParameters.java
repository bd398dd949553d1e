package com.cyrizo.android.kernel.utilities;

import android.text.TextUtils;

import com.cyrizo.android.kernel.models.Content;
import com.cyrizo.commons.library.models.QueryParameters;

import java.util.Collection;

/**
 * What {@link Content#get(android.content.Context, ContentParameters)} asks for: by default the
 * content the platform finds relevant to the user ({@link Content#API_CONTENT_RELEVANT_INSTANCES});
 * with an experience id, the content of that experience
 * ({@link Content#API_CONTENT_INSTANCE_VIA_EXPERIENCE}); with {@link RetrievalType#CONTENT}, the
 * content instances themselves ({@link Content#API_CONTENT_INSTANCE}). Instances come with their
 * data. A caching key stores the first pages locally (see QueryParameters).
 */
public class ContentParameters extends QueryParameters {
    public static final String DATA = "data";
    public static final String CONTENT_IDS = "contentIds";
    public static final String TEMPLATE_ID = "templateId";
    public static final String LABELS = "labels";
    public static final String SORT_BY = "sortBy";
    public static final String RETURN_RICH_TEXT = "returnRichText";

    private final RetrievalType retrievalType;
    private String experienceId;

    /** Relevant content, or an experience's content once {@link #setExperienceId} is called. */
    public ContentParameters() {
        this(RetrievalType.EXPERIENCE);
    }

    public ContentParameters(RetrievalType retrievalType) {
        this.retrievalType = retrievalType;
        put(DATA, "true");
    }

    /** The path the request goes to, chosen by the retrieval type and the experience id. */
    public String getUrl() {
        if (retrievalType == RetrievalType.CONTENT) {
            return Content.API_CONTENT_INSTANCE;
        }
        return TextUtils.isEmpty(experienceId) ? Content.API_CONTENT_RELEVANT_INSTANCES
                : String.format(Content.API_CONTENT_INSTANCE_VIA_EXPERIENCE, experienceId);
    }

    /** Asks for the content of this experience (retrieval type EXPERIENCE). */
    public void setExperienceId(String experienceId) {
        this.experienceId = experienceId;
    }

    /** Only these content instances; an empty collection drops the filter. */
    public void setContentIds(Collection<String> ids) {
        put(CONTENT_IDS, ids.toArray(new String[0]));
    }

    /** Only instances of this template; null drops the filter. */
    public void setTemplateId(String templateId) {
        put(TEMPLATE_ID, templateId == null ? new String[0] : new String[]{templateId});
    }

    /** Only content carrying these labels; an empty collection drops the filter. */
    public void setLabels(Collection<String> labels) {
        put(LABELS, labels.toArray(new String[0]));
    }

    /** The order of the items; null leaves it to the platform. */
    public void setSortBy(Content.SortBy sortBy) {
        put(SORT_BY, sortBy == null ? new String[0] : new String[]{sortBy.getValue()});
    }

    /** Whether rich-text fields come as rich text (default: the platform's, plain text). */
    public void setReturnRichText(boolean returnRichText) {
        put(RETURN_RICH_TEXT, String.valueOf(returnRichText));
    }
}
