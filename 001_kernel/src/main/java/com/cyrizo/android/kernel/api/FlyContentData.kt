package com.cyrizo.android.kernel.api

import android.content.Context

import com.cyrizo.android.kernel.deserializers.DeserializeContentDatum
import com.cyrizo.android.kernel.models.Content
import com.cyrizo.android.kernel.models.PagedArray
import com.cyrizo.android.kernel.models.SurveyMetadata
import com.cyrizo.android.kernel.models.internal.ContentDataResponse
import com.cyrizo.android.kernel.utilities.ContentDataParameters
import com.cyrizo.commons.library.exceptions.CyrizoException
import com.cyrizo.commons.library.exceptions.NetworkResponseException
import com.cyrizo.commons.library.http.HttpDefaultClass
import com.cyrizo.commons.library.http.RequestStatus
import com.cyrizo.commons.library.logging.Logger
import com.cyrizo.commons.library.models.internal.Result

import java.io.IOException

/**
 * This API service provides access to content data retrieval and submission.
 */
object FlyContentData {
    /* Endpoint for getting content data */
    const val API_CONTENT_DATA = "/kernel/content/instances/%1\$s/data"

    /* Endpoint for getting paged content data */
    const val API_CONTENT_DATA_PAGED = "$API_CONTENT_DATA?fields=%2\$s&expand=%2\$s&%2\$s.offset=%3\$d&%2\$s.limit=%4\$d&returnRichText="

    /* Endpoint for submitting surveys */
    const val API_SUBMIT_SURVEY_DATA = "/kernel/content/survey/instances/%1\$s/data"

    /**
     * Content whose type equals this string exactly is posted to the survey endpoint.
     */
    const val KEY_DATA_TYPE_SURVEY = "SurveyQuestions"

    /**
     * Get content data information for a piece of content.
     * @param context Application Context.
     * @param params Instance to content data parameters.
     * @param classObj The required implementation of a content data class for deserializing.
     * @param deserializer Customized deserializer for deserializing into [ContentDataResponse].
     * @param returnRtf Whether rich text should be returned.
     */
    @JvmStatic
    @JvmOverloads
    @Throws(CyrizoException::class)
    fun <T> get(context: Context, params: ContentDataParameters, classObj: Class<*>, deserializer: DeserializeContentDatum<T> = DeserializeContentDatum(context, params.instanceID, classObj), returnRtf: Boolean = false): Result<ContentDataResponse<T>> {
        return try {
            // For example, instanceID "abc" with returnRtf true gives
            // "/kernel/content/instances/abc/data?returnRichText=true".
            val endpoint = String.format(API_CONTENT_DATA, params.instanceID) + "?returnRichText=$returnRtf"
            val httpResponse = HttpDefaultClass.Builder(context, true, endpoint).get().response as Result<ContentDataResponse<T>>

            // A request that did not complete is returned as-is, without parsing the body.
            if (httpResponse.status != RequestStatus.COMPLETED)
                httpResponse
            else {
                // A null from the deserializer becomes a "Parsing Error" result that keeps the raw
                // body for the caller.
                deserializer.fromJson(httpResponse.resultAsString)?.let {
                    // The parsed value is stored on the same result object, which is then
                    // returned.
                    httpResponse.setResponse(it)
                    httpResponse
                } ?: Result(CyrizoException("Parsing Error"), httpResponse.resultAsString)
            }
        } catch (e: IOException) {
            // Only IOException is turned into NetworkResponseException. Other exceptions propagate
            // unchanged.
            Logger.exception("FlyContentData.get", e)
            throw NetworkResponseException()
        }
    }

    /**
     * Get paged content data information from content.
     * @param context Application Context.
     * @param array The paged object describing the paged content data to retrieve.
     * @param offset The offset of the first element to retrieve.
     * @param limit The maximum number of elements to retrieve.
     * @param deserializer Customized deserializer for deserializing into [ContentDataResponse].
     * @param returnRtf Whether rich text should be returned.
     */
    @JvmStatic
    @JvmOverloads
    @Throws(CyrizoException::class)
    fun <T> getPaged(context: Context, array: PagedArray<*>, offset: Long, limit: Long, deserializer: DeserializeContentDatum<T> = DeserializeContentDatum(context, array.instanceId, array.templateModel), returnRtf: Boolean = false): Result<ContentDataResponse<T>> {
        return try {
            // The Boolean is joined to the pattern before formatting. For example, instanceId
            // "abc", name "items", offset 20, limit 10 and returnRtf false give
            // "/kernel/content/instances/abc/data?fields=items&expand=items&items.offset=20&items.limit=10&returnRichText=false".
            val endpoint = String.format(API_CONTENT_DATA_PAGED + "$returnRtf", array.instanceId, array.name, offset, limit)
            val httpResponse = HttpDefaultClass.Builder(context, true, endpoint).get().response as Result<ContentDataResponse<T>>

            if (httpResponse.status != RequestStatus.COMPLETED)
                httpResponse
            else {
                deserializer.fromJson(httpResponse.resultAsString)?.let {
                    httpResponse.setResponse(it)
                    httpResponse
                } ?: Result(CyrizoException("Parsing Error"), httpResponse.resultAsString)
            }
        } catch (e: IOException) {
            Logger.exception("FlyContentData.get", e)
            throw NetworkResponseException()
        }
    }

    /**
     * Submit content data to content.
     * @param context Application Context.
     * @param content The content to be updated with content data.
     * @param json Content data in JSON format.
     */
    @JvmStatic
    @Throws(CyrizoException::class)
    fun <T> post(context: Context, content: Content, json: String): Result<T> {
        // Determine if we should use a different endpoint depending on whether content is a survey or not.
        val endpoint =
                if (content.type == KEY_DATA_TYPE_SURVEY) {
                    // Metadata that is not SurveyMetadata is replaced by a default instance, whose
                    // answers instance ID then forms the path.
                    val surveyMetadata: SurveyMetadata = content.metadata as? SurveyMetadata ?: SurveyMetadata()
                    String.format(API_SUBMIT_SURVEY_DATA, surveyMetadata.surveyAnswersInstanceID)
                }
                else
                    String.format(API_CONTENT_DATA, content.id)

        return try {
            // T is erased, so this cast is unchecked here. A mismatched T fails only where the
            // caller uses the value.
            HttpDefaultClass.Builder(context, true, endpoint).post(json).response as Result<T>
        } catch (e: IOException) {
            // The IOException is logged before the generic network exception replaces it.
            Logger.exception("FlyContentData.post", e)
            throw NetworkResponseException()
        }
    }
}
