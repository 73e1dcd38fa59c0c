// Stand-in for the Facebook SDK's access token: user id, token and expiry; one token is current.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken sCurrent;

    private final String mToken;
    private final String mUserId;
    private final Date mExpires;

    public AccessToken(String token, String userId, Date expires) {
        mToken = token;
        mUserId = userId;
        mExpires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrent = accessToken;
    }

    public boolean isExpired() {
        return !new Date().before(mExpires);
    }

    public String getUserId() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }
}
