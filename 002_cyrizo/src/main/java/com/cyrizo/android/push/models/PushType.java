/*
 * Maps each push type to an integer key and back; fromKey scans values() in declaration order and
 * falls back to UNKNOWN.
 */
package com.cyrizo.android.push.models;

/**
 * The supported push service types with their respective identifiers
 */

public enum PushType {
    GCM(1),
    UNKNOWN(-99);

    private final int key;

    PushType(int value) {
        this.key = value;
    }

    public int getKey() {
        return key;
    }

    public static PushType fromKey(int value) {
        PushType[] pushTypes = PushType.values();
        PushType currentType;
        for (int i = 0; i < pushTypes.length; i++) {
            currentType = pushTypes[i];
            if (currentType.getKey() == value) {
                return currentType;
            }
        }
        // For example, fromKey(5) matches nothing and reaches here, while fromKey(-99) returns
        // UNKNOWN from inside the loop.
        return UNKNOWN;
    }
}
