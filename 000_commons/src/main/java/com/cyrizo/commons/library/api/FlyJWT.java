/*
 * Builds a JSON body from the saved project, user and device ids and posts it to the JWT endpoint
 * without the authorization header. It saves the answer's "jwt" field so that later authorized
 * requests send it. A refusal becomes CyrizoDisabledException, an unreachable platform
 * NetworkResponseException, and bad JSON a CyrizoException.
 */
package com.cyrizo.commons.library.api;

import android.content.Context;

import com.cyrizo.commons.library.SharedElements;
import com.cyrizo.commons.library.SharedElementsFactory;
import com.cyrizo.commons.library.exceptions.CyrizoDisabledException;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.exceptions.NetworkResponseException;
import com.cyrizo.commons.library.http.HttpDefaultClass;
import com.cyrizo.commons.library.http.RequestStatus;
import com.cyrizo.commons.library.models.internal.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The session's JWT: the platform issues it for the saved project, user and device.
 */
public class FlyJWT {
    static final String API_JWT = "/auth/jwt";

    private FlyJWT() {
    }

    /**
     * Asks the platform for a new JWT and saves it.
     *
     * @return the new JWT
     */
    public static String refreshJWT(Context context) throws CyrizoException {
        SharedElements shared = SharedElementsFactory.INSTANCE.get(context);
        Result<?> answer;
        try {
            // The ids are read from the preferences; an id that was never saved is sent as "".
            String body = new JSONObject()
                    .put("projectId", SharedElements.getProjectID(context))
                    .put("userId", SharedElements.getUserID(context))
                    .put("deviceId", SharedElements.getDeviceID(context)).toString();
            // Built with authorized false, so no saved JWT is sent on the call that obtains one.
            answer = new HttpDefaultClass.Builder(context, false, API_JWT).post(body).getResponse();
            // UNAUTHORIZED stands for both a 401 and a 403 answer.
            if (answer.getStatus() == RequestStatus.UNAUTHORIZED) {
                throw new CyrizoDisabledException("The platform refused a session: " + answer.getResultAsString());
            } else if (answer.getStatus() != RequestStatus.COMPLETED) {
                throw answer.getException();
            }
            // getString throws JSONException when "jwt" is missing or null, and that is wrapped in
            // a CyrizoException below.
            String jwt = new JSONObject(answer.getResultAsString()).getString("jwt");
            // The token is saved before returning, so the next authorized Builder reads the new
            // one.
            shared.setSavedJWTToken(jwt);
            return jwt;
        } catch (IOException e) {
            throw new NetworkResponseException();
        } catch (JSONException e) {
            throw new CyrizoException("FlyJWT.refreshJWT", e);
        }
    }
}
