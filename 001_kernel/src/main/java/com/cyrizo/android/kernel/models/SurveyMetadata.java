package com.cyrizo.android.kernel.models;

import com.cyrizo.commons.library.models.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The metadata of a survey content: the id of the instance its answers are posted to
 * (JSON {"surveyAnswersInstanceId": "..."}).
 */
public class SurveyMetadata implements JsonParser {
    private static final String SURVEY_ANSWERS_INSTANCE_ID = "surveyAnswersInstanceId";

    private String surveyAnswersInstanceID;

    /** Metadata with no answers instance id. */
    public SurveyMetadata() {
    }

    /**
     * @throws JSONException when the object has no surveyAnswersInstanceId
     */
    public SurveyMetadata(JSONObject json) throws JSONException {
        surveyAnswersInstanceID = json.getString(SURVEY_ANSWERS_INSTANCE_ID);
    }

    public String getSurveyAnswersInstanceID() {
        return surveyAnswersInstanceID;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(SURVEY_ANSWERS_INSTANCE_ID, surveyAnswersInstanceID);
        } catch (JSONException ignored) {
            // a String value under a fixed key cannot fail
        }
        return json;
    }
}
