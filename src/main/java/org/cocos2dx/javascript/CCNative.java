/*
 * Exposes static entry points that pass requests on to NJavaBase, the ad managers and BannerLogic.
 * Most wrap their work in a local Runnable posted to the activity's UI thread, so they return
 * before the work happens and give the caller no result. showBanner is the one path that reports
 * back: it takes the banner's result on the UI thread and hands it to the GL thread, where it is
 * evaluated as a script call. The banner calls need BannerLogic.go to have run first.
 */
package org.cocos2dx.javascript;

import MD.NJavaBase.InterstitialAdMgr;
import MD.NJavaBase.NJavaBase;
import MD.NJavaBase.SplashAdMgr;
import MD.NJavaBase.VideoAdMgr;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class CCNative {
    static String TAG = "CCNative";
    public static void log(String msg) {
    }

    public static void openURL(String url) {
        class MRunnable implements Runnable {
            String m_Url;
            public MRunnable(String url) {
                m_Url = url;
            }
            @Override
            public void run() {
                NJavaBase.openURL(m_Url);
            }
        }
        // The url is held in the runnable's field and opened later on the UI thread, so openURL
        // returns at once.
        NJavaBase.getActivity().runOnUiThread(new MRunnable(url));
    }

    public static void vibrate(int ms) {
        class MRunnable implements Runnable {
            int m_milliseconds;
            public MRunnable(int milliseconds) {
                m_milliseconds = milliseconds;
            }
            @Override
            public void run() {
                NJavaBase.vibrator(m_milliseconds);
            }
        }
        NJavaBase.getActivity().runOnUiThread(new MRunnable(ms));
    }
    
    public static void SendEvent(String eventJson) {
        class MRunnable implements Runnable {
            String m_EventJson;
            public MRunnable(String eventJson) {
                m_EventJson = eventJson;
            }
            @Override
            public void run() {
                try {
                    Log.d("TRACK_EVENT", ">>>>>+++CCNative.SendEvent "+m_EventJson);
                    // Parsing happens on the UI thread. The keys pt, evtName and evtParam must all
                    // be present with the right types, or a JSONException is logged and the event
                    // is dropped.
                    JSONObject jsonData = new JSONObject(m_EventJson);
                    String pt = jsonData.getString("pt");
                    String evtName = jsonData.getString("evtName");
                    JSONObject evtParam = jsonData.getJSONObject("evtParam");
                    Map<String, Object> mapParam = new HashMap<String, Object>();
                    Iterator<String> it = evtParam.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Values keep the types JSONObject returns, so {"lv":3,"mode":"hard"}
                        // becomes a map with lv=3 as an Integer and mode=hard as a String.
                        mapParam.put(key, evtParam.get(key));
                    }
                    NJavaBase.trackEvent(evtName, mapParam);
                } catch(JSONException e) {
                    Log.d("TRACK_EVENT",">>>>>+++SendEvent: "+e.toString());
                }
            }
        }
        NJavaBase.getActivity().runOnUiThread(new MRunnable(eventJson));
    }

    public static void showSplashAd(String channel) {
        class MRunnable implements Runnable {
            int m_channel;

            MRunnable(int c) {
                m_channel = c;
            }

            public void run() {
                Log.d(TAG, "showSplashAd#1");
                SplashAdMgr.I().show(m_channel);
            }
        }
        // The channel string is parsed here on the calling thread, so "2" posts show(2), while a
        // non-numeric string throws NumberFormatException before anything is posted.
        NJavaBase.getActivity().runOnUiThread(new MRunnable(Integer.valueOf(channel)));
    }

    public static String getInstallerPackageName() {
        Log.d(TAG,"getInstallerPackageName:"+ NJavaBase.getInstallerPackageName());
        String installerPackageName = NJavaBase.getInstallerPackageName(); //安装包来源
        // An installer reported as "pc" is returned as the Play Store package com.android.vending;
        // any other value passes through unchanged.
        if (installerPackageName.equals("pc")) {
            installerPackageName = "com.android.vending";
        }
        // The length is appended with no separator, so "com.android.vending" logs as
        // "com.android.vending19".
        Log.d(TAG,"getInstallerPackageName ret:"+ installerPackageName+ installerPackageName.length());
        return installerPackageName;
    }
    public static void ping() {
    }

    public static String getChannelIdentifier() {
        return "android_en";
    }

    public static void showVideoAd(String channel) {
        class MRunnable implements Runnable {
            int m_channel;

            MRunnable(int c) {
                m_channel = c;
            }
            public void run() {
                Log.d(TAG, "showVideoAd#1");
                VideoAdMgr.I().show(m_channel);
            }
        }
        // Parsed on the calling thread as in showSplashAd, so a non-numeric channel throws here.
        NJavaBase.getActivity().runOnUiThread(new MRunnable(Integer.valueOf(channel)));
    }

    public static void showInterstitialAd(int delay) {
        class MRunnable implements Runnable {
            public void run() {
                // delay comes from the enclosing call; the local class can use it because it is
                // effectively final.
                InterstitialAdMgr.I().show(delay);
            }
        }
        NJavaBase.getActivity().runOnUiThread(new MRunnable());
    }

    public static void showBanner(int channel) {
        class MRunnable implements Runnable {
            public void run() {
                Log.d(TAG, "showBanner#1");
                // Runs on the UI thread and needs the Banner built by BannerLogic.go.
                boolean result = BannerLogic.show(channel);
                Log.d(TAG, "showBanner#2");
                class GLRunnable implements Runnable {
                    boolean m_result;
                    GLRunnable(boolean _result) {
                        m_result = _result;
                    }
                    public void run() {
                        // With a true result this evaluates "AppDelegate.showBannerResult(true);"
                        // in the script engine.
                        Cocos2dxJavascriptJavaBridge.evalString(String.format("AppDelegate.showBannerResult(%s);", m_result ? "true" : "false"));
                    }
                }
                // The script call is queued for the GL thread, so the next log line can print
                // before it runs.
                Cocos2dxHelper.runOnGLThread(new GLRunnable(result));
                Log.d(TAG, "showBanner#3");
            }
        }
        NJavaBase.getActivity().runOnUiThread(new MRunnable());
    }

    public static void hideBanner() {
        class MRunnable implements Runnable {
            public void run() {
                BannerLogic.hide();
            }
        }
        NJavaBase.getActivity().runOnUiThread(new MRunnable());
    }

    public static void Restart() {
        Log.d(TAG, "Restart#1");
        class MRunnable implements Runnable {
            public void run() {
                // The activity is read when the runnable runs, not when Restart is called.
                Activity activity = NJavaBase.getActivity();
                Log.d(TAG, "Restart#2 "+ activity.getBaseContext().getPackageName());
                // Started from the Application context, so it needs a new task; clearing the old
                // task makes it a restart.
                Intent intent = new Intent(activity, AppActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.getApplication().startActivity(intent);
            }
        }
        NJavaBase.getActivity().runOnUiThread(new MRunnable());
    }
}
