// Stand-in for the AdMob mediation test suite: launching it starts the suite's activity.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;
import android.content.Intent;

public class MediationTestSuite {
    public static final String ACTIVITY = "com.google.android.ads.mediationtestsuite.MediationTestSuiteActivity";

    public static void launch(Context context) {
        context.startActivity(new Intent().setClassName(context, ACTIVITY));
    }
}
