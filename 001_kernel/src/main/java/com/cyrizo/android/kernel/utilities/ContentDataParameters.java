package com.cyrizo.android.kernel.utilities;

/**
 * Names the content instance whose data is fetched (see Content.getData).
 */
public class ContentDataParameters {
    private final String instanceID;

    public ContentDataParameters(String instanceID) {
        this.instanceID = instanceID;
    }

    public String getInstanceID() {
        return instanceID;
    }
}
