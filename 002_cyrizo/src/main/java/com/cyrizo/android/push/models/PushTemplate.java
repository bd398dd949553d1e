package com.cyrizo.android.push.models;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.cyrizo.android.push.deserializations.DeserializePushTemplate;
import com.cyrizo.android.push.models.results.PushTemplateResult;
import com.cyrizo.android.push.utils.PushTemplateQueryParameters;
import com.cyrizo.commons.library.api.FlyAway;
import com.cyrizo.commons.library.api.results.BasicResult;
import com.cyrizo.commons.library.api.results.ObjectResult;
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback;
import com.cyrizo.commons.library.api.results.callbacks.ObjectResultCallback;
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback;
import com.cyrizo.commons.library.deserializations.DeserializePagedResponse;
import com.cyrizo.commons.library.exceptions.CyrizoException;
import com.cyrizo.commons.library.models.internal.PagedResponse;
import com.cyrizo.commons.library.models.internal.Result;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>PushTemplate represents the object submitted to the Cyrizo Server from which when it is
 * triggered, will provide a Notification to deliver to the Client (Android or iOS).</p>
 * <p>The Client needs to take this Notification to show it unless it is a silent Notification.</p>
 * <p>To create a new PushTemplate, you must use the {@link Builder} pattern as specified.</p>
 */
public class PushTemplate {

    /**
     * Requests made by instance methods use this Context, captured from the Builder, not the
     * Context passed to create or delete.
     */
    private Context context;
    /**
     * Maps rule ID to ResultType key. It is null when the builder had no rules, and build()
     * prevents that.
     */
    private HashMap<String, Integer> listOfRules;
    /**
     * Maps user ID to device ID, so each user has one device. It is null when no user was added.
     */
    private HashMap<String, String> listOfUsers;
    private String title;
    private String id;
    private String message;
    private String name;
    private String action;
    private HashMap<String, String> customFields;
    private PushTemplateOptions options;

    /**
     * Push Notification API main path
     */
    static final String API = "/push/pushrequests";
    /**
     * Push Notification user scope path
     */
    static final String USER_SCOPE = "/userscoped";

    /**
     * Object by which {@link #listOfRules} holds on to the result type that is being checked against.
     */
    public enum ResultType {
        /**
         * The result type to be validated is from <i>false</i> to <i>true</i>
         */
        CHANGED_TO_TRUE(1),
        /**
         * The result type to be validated is from <i>true</i> to <i>false</i>
         */
        CHANGED_TO_FALSE(2),
        /**
         * The result type to be validated is either from <i>false</i> to <i>true</i> or from <i>true</i> to <i>false</i>
         */
        CHANGED_TO_TRUE_OR_FALSE(3),

        /**
         * Default value
         */
        UNKNOWN(-99);

        /**
         * The int stored in listOfRules for each rule, taken from addRule.
         */
        private final int key;

        ResultType(int key) {
            this.key = key;
        }

        /**
         * @return The int representing the Ruleset result type.
         */
        public int getKey() {
            return key;
        }

        /**
         * Gets the enumerated type from the int representing it.
         *
         * @param key the int representing the enumerated type.
         * @return the enumerated Rule Result type.
         */
        public static ResultType fromKey(int key) {
            // Linear scan over the four values. Any unmatched int, including -99, returns UNKNOWN,
            // never null.
            for (ResultType type : ResultType.values()) {
                if (type.getKey() == key) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Creates the PushTemplate from the values set in its {@link Builder}.
     *
     * @param builder the builder for this object
     */
    private PushTemplate(@NonNull Builder builder) {
        // Maps are shared with the Builder, not copied. Calling add* on the Builder after build()
        // also changes the built template.
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.name = builder.name;
        // id stays null unless setID was called on the Builder.
        if (builder.id != null) {
            this.id = builder.id;
        }
        // The Builder defaults action to "custom", so this is null only after setAction(null). The
        // field then keeps its null default anyway.
        if (builder.action != null) {
            this.action = builder.action;
        }
        if (builder.customFields != null) {
            this.customFields = builder.customFields;
        }
        if (builder.options != null) {
            this.options = builder.options;
        }
        // Empty rule and user maps are left as null. The getters below turn null into an empty
        // map.
        if (builder.listOfRules != null && builder.listOfRules.size() > 0) {
            this.listOfRules = builder.listOfRules;
        }
        if (builder.listOfUsers != null && builder.listOfUsers.size() > 0) {
            this.listOfUsers = builder.listOfUsers;
        }
    }


    /**
     * <p>Creates a new PushRequest on Cyrizo Server as per the input parameters of the PushRequest.</p>
     *
     * @param mContext  the <i>android.content.Context</i> associated with the class calling this
     * @param mCallback an ObjectResultCallback that is called when the object has finished executing the tasks.
     * @return The ObjectResult when it has success or failed.
     */
    @SuppressWarnings("deprecation")
    public ObjectResult<PushTemplate> create(@NonNull Context mContext, @NonNull final ObjectResultCallback<PushTemplate> mCallback) {
        final Handler mHandler = new Handler(Looper.getMainLooper());
        final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        final ObjectResult<PushTemplate> query = new ObjectResult<>(mCallback, mHandler, mExecutor);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DeserializePushTemplate singleDeserializer = new DeserializePushTemplate(context);
                    // The request body is serialized from this template and posted to
                    // "/push/pushrequests/userscoped".
                    String jsonBody = singleDeserializer.toJson(PushTemplate.this);
                    Result<PushTemplate> result = FlyAway.post(context,
                            API + USER_SCOPE, jsonBody, singleDeserializer, "PushTemplate.create",
                            PushTemplate.class);
                    // The Result carries the template parsed from the server response, not this
                    // instance.
                    query.setResult(result);
                } catch (CyrizoException e) {
                    query.setFailed(e);
                }
            }
        });
        return query;
    }

    /**
     * <p>Deletes this PushTemplate by submitting a request delete to Cyrizo Server to delete it.</p>
     *
     * @param mContext  the <i>android.content.Context</i> associated with the class calling this
     * @param mCallback a BasicResultCallback that returns the result when execution is complete
     */
    @SuppressWarnings("deprecation")
    public BasicResult delete(@NonNull final Context mContext, @NonNull BasicResultCallback mCallback) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        final BasicResult resultObject = new BasicResult(mCallback, mHandler, mExecutor);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The path is the id followed by "/userscoped", for example "abc/userscoped".
                    // id must be set, because string concatenation turns a null id into
                    // "null/userscoped".
                    Result result = FlyAway.delete(context, API, "PushTemplate.delete", PushTemplate.this.id + USER_SCOPE);
                    resultObject.setResult(result);
                } catch (CyrizoException e) {
                    resultObject.setFailed(e);
                }
            }
        });
        return resultObject;
    }

    /**
     * Gets a list of PushTemplate from the Server.
     *
     * @param mContext    the Application Context.
     * @param options     the parameters to filter the result query.
     * @param mPagination the PagedResultCallback that will be called once the request to Cyrizo Server
     *                    has completed.
     * @return a PushTemplateResult object containing the status of the current request and
     * the results if the request has completed.
     */
    public static PushTemplateResult get(@NonNull final Context mContext, @NonNull final PushTemplateQueryParameters options, PagedResultCallback<PushTemplate> mPagination) {
        final Handler mHandler = new Handler(Looper.getMainLooper());
        final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
        final PushTemplateResult query = new PushTemplateResult(mContext, mPagination, mExecutor, options, mHandler);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This static method has no template, so it uses the Context passed in.
                    DeserializePushTemplate singleDeserializer = new DeserializePushTemplate(mContext);
                    Result<PagedResponse<PushTemplate>> result = FlyAway.get(mContext,
                            API + USER_SCOPE, options, new DeserializePagedResponse<PushTemplate>(singleDeserializer),
                            "PushTemplate.get");
                    query.setResult(result);
                } catch (CyrizoException e) {
                    // A CyrizoException becomes a failed Result rather than a setFailed call.
                    query.setResult(new Result<PagedResponse<PushTemplate>>(e, "Push.get() failed"));
                }
            }
        });
        return query;
    }

    // -------------------------------------------------------------------- //
    //                                  Getters                             //
    // -------------------------------------------------------------------- //

    public String getAction() {
        return action;
    }

    public HashMap<String, String> getCustomFields() {
        // A null field returns a new map each time. Changes to that map are not kept by the
        // template.
        return customFields == null ? new HashMap<String, String>() : customFields;
    }

    public String getId() {
        return id;
    }

    public HashMap<String, Integer> getListOfRules() {
        // Same null handling as getCustomFields. Entries hold ResultType keys, not enum values.
        return listOfRules == null ? new HashMap<String, Integer>() : listOfRules;
    }

    public HashMap<String, String> getListOfUsers() {
        return listOfUsers == null ? new HashMap<String, String>() : listOfUsers;
    }

    public PushTemplateOptions getOptions() {
        // Null unless setOptions was called on the Builder.
        return options;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    //--------------------------------------------------------------------------//
    //                                      BUILDER                             //
    //--------------------------------------------------------------------------//

    /**
     * Builds the PushTemplate required to make a request to the Cyrizo Server.
     */
    public static class Builder {
        private HashMap<String, String> customFields;
        private HashMap<String, Integer> listOfRules;
        private HashMap<String, String> listOfUsers;

        private String title;
        private String id;
        private String message;
        private String name;
        private String action;

        private PushTemplateOptions options;

        private Context context;

        /**
         * action defaults to "custom". All three maps start empty, so the add* methods never hit a
         * null map.
         */
        public Builder(@NonNull Context mContext, String name, String title, String message) {
            this.context = mContext;
            this.title = title;
            this.message = message;
            this.action = "custom";
            this.name = name;
            this.listOfRules = new HashMap<>();
            this.listOfUsers = new HashMap<>();
            this.customFields = new HashMap<>();
        }

        /**
         * Appends new key-value pairs to this Push Template.
         *
         * @param key   the key of this value
         * @param value the value associated with the specified key
         * @return a pointer to this builder.
         */
        public Builder addCustomField(@NonNull String key, @NonNull String value) {
            this.customFields.put(key, value);
            return this;
        }

        /**
         * Adds a required rule ID to the list of required push rules. A PushTemplate must have at
         * least one valid Ruleset associated with it.
         *
         * @param ruleID     the ruleID that is validated by Cyrizo Server.
         * @param mValidator the ruleset result to check against (see {@link ResultType})
         * @return a pointer to this builder.
         * @throws IllegalArgumentException the result type is unknown and cannot validate a rule.
         */
        public Builder addRule(@NonNull String ruleID, ResultType mValidator) throws IllegalArgumentException {
            // UNKNOWN is rejected because it cannot validate a rule. A null mValidator throws
            // NullPointerException at getKey() below.
            if (mValidator == ResultType.UNKNOWN)
                throw new IllegalArgumentException("The result cannot be ResultType.UNKNOWN");
            // Adding the same ruleID again replaces its result type.
            this.listOfRules.put(ruleID, mValidator.getKey());
            return this;
        }

        /**
         * Adds a user and the device to send the push to.
         *
         * @param userID   the user ID to associate with this PushRequest
         * @param deviceID the deviceID to send the push to.
         * @return a pointer to this builder.
         */
        public Builder addUser(@NonNull String userID, @NonNull String deviceID) throws IllegalArgumentException {
            // Adding the same userID again replaces its device.
            this.listOfUsers.put(userID, deviceID);
            return this;
        }

        /**
         * Sets the action type for this push request.
         *
         * @param action the type of action.
         * @return a pointer to this builder.
         * @see PushAction
         */
        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        /**
         * Sets an unique identifier for the Push Request.
         *
         * @param id the unique identifier for this Push Template.
         * @return a pointer to this builder.
         */
        public Builder setID(@NonNull String id) {
            this.id = id;
            return this;
        }

        /**
         * Sets the push template's options for the Server to deliver the notification.
         * The options should have a list structured as follow:
         * <ol>
         * <li><b>max</b> (integer) : the maximum allowed number of times a Push Notification can be sent.</li>
         * <li><b>delay</b> (integer) : the time to wait before sending the Push Notification.</li>
         * <li><b>cool down</b> (integer) : the cool down period between which a Push Notification can be sent.</li>
         * </ol>
         *
         * @param max      the maximum allowed number of times a Push Notification can be sent.
         * @param delay    the time to wait before sending the Push Notification.
         * @param cooldown the cool down period between which a Push Notification can be sent.
         * @return a pointer to this builder.
         */
        public Builder setOptions(int max, int delay, int cooldown) {
            // Values are stored as given, with no range check.
            this.options = new PushTemplateOptions(max, delay, cooldown);
            return this;
        }

        /**
         * Builds the PushTemplate from the values set in this builder.
         *
         * @return pushTemplate the PushTemplate that is currently involved in the construction
         * @throws IllegalArgumentException the built object does not contain at least one Ruleset
         */
        public PushTemplate build() throws IllegalArgumentException {
            // At least one rule is required. The user and custom field maps may stay empty.
            if (listOfRules == null || listOfRules.size() == 0) {
                throw new IllegalArgumentException("A valid Push Notification must have called the addRule(String, int) method called at least once.");
            } else {
                return new PushTemplate(this);
            }
        }

    }
}
