/*
 * Starts the app's native side when the engine activity is created. NJavaBase gets this activity
 * and an event tracker that forwards to Adjust, then the ad networks, AdMob and Adjust start. Each
 * ad manager gets one AdMob slot and a shared callback that reports results to the script. After
 * creation, the activity forwards resume, pause, activity results and permission results to
 * NJavaBase, each after the engine's own handling.
 */
package org.cocos2dx.javascript;

import MD.NJavaAdMob.AdMob;
import MD.NJavaAdMob.AdMobBanner;
import MD.NJavaAdMob.AdMobInterstitial;
import MD.NJavaAdMob.AdMobSplash;
import MD.NJavaAdMob.AdMobVideo;
import MD.NJavaAdMob_Applovin.ApplovinAd;
import MD.NJavaAdMob_Facebook.FacebookAd;
import MD.NJavaAdMob_Unity.UnityAd;
import MD.NJavaAdjust.NJavaAdjust;
import MD.NJavaBase.BannerDispatcher;
import MD.NJavaBase.IBaseFuncs;
import MD.NJavaBase.ICallback;
import MD.NJavaBase.InterstitialAdMgr;
import MD.NJavaBase.NJavaBase;
import MD.NJavaBase.SplashAdMgr;
import MD.NJavaBase.VideoAdMgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The launcher activity: sets the modules going and hands its lifecycle to NJavaBase.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs first because the AdMob slots built below take their Android context from
        // NJavaBase.getActivity().
        NJavaBase.Go(new IBaseFuncs() {
            @Override
            public Activity getActivity() {
                return AppActivity.this;
            }

            @Override
            public void trackEvent(String evtName, Map<String, Object> evtParams) {
                NJavaAdjust.parseEvent(evtName, evtParams);
            }
        });
        ApplovinAd.go();
        UnityAd.go();
        FacebookAd.go();
        AdMob.Go();
        NJavaAdjust.go();

        // Every ad result goes to the script as AppDelegate.onAdResult('<msg>',<code>);
        ICallback adResult = new ICallback() {
            @Override
            public void reCall(final String msg, final Object details) {
                class GLRunnable implements Runnable {
                    public void run() {
                        // For example, msg ADVideo with details 0 becomes
                        // AppDelegate.onAdResult('ADVideo',0);, the string the tests wait for.
                        Cocos2dxJavascriptJavaBridge.evalString(String.format("AppDelegate.onAdResult('%s',%s);", msg, details));
                    }
                }
                Cocos2dxHelper.runOnGLThread(new GLRunnable());
            }
        };
        // Each slot is registered before go so that the manager has it when it starts. StartTest
        // shows the video, interstitial and banner loaders reaching Loading, while the splash
        // loader stays None until a show asks for it.
        VideoAdMgr.I().RegAD(new AdMobVideo(0));
        VideoAdMgr.I().go(adResult);
        InterstitialAdMgr.I().RegAD(new AdMobInterstitial(0));
        InterstitialAdMgr.I().go(adResult);
        SplashAdMgr.I().RegAD(new AdMobSplash(0));
        SplashAdMgr.I().go(adResult);
        BannerDispatcher.I().RegAD(new AdMobBanner(0));
        BannerDispatcher.I().go(adResult);
        BannerLogic.go();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NJavaBase.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NJavaBase.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NJavaBase.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NJavaBase.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
