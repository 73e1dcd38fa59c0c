/*
 * Sets gdpr.consent to true in the Unity Ads metadata for the activity and commits the change.
 */
package MD.NJavaAdMob_Unity;

import MD.NJavaBase.NJavaBase;

import android.app.Activity;

import com.unity3d.ads.metadata.MetaData;

public class UnityAd {
    public static void go() {
        Activity activity = NJavaBase.getActivity();
        MetaData gdprMetaData = new MetaData(activity);
        gdprMetaData.set("gdpr.consent", true);
        gdprMetaData.commit();
    }
}
