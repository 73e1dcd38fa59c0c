// Stand-in for the Unity Ads SDK's meta-data: values set on one MetaData are collected, and
// commit makes them the SDK's current values.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> sCommitted = new HashMap<>();
    private final Map<String, Object> mValues = new HashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        mValues.put(key, value);
    }

    public void commit() {
        sCommitted.putAll(mValues);
    }

    /** The SDK's current value for key, or null if none was committed. */
    public static Object getCommitted(String key) {
        return sCommitted.get(key);
    }
}
