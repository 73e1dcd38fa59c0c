// Stand-in for the Facebook SDK's Graph API request. The "me" request answers on the main looper
// with {"id": user id} for an unexpired token, else with null; only the id field is answered.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Parameters such as fields are ignored here; the Graph API answers with the fields asked for.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            if (mAccessToken != null && !mAccessToken.isExpired()) {
                try {
                    me = new JSONObject().put("id", mAccessToken.getUserId());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            mCallback.onCompleted(me, new GraphResponse());
        });
    }
}
