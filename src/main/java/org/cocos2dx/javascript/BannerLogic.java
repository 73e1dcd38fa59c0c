/*
 * Holds one shared Banner that go() creates, full width, 400 pixels tall and anchored
 * bottom-center. show and hide forward to that Banner, so go must run before either.
 */
package org.cocos2dx.javascript;

import MD.NJavaBase.Banner;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

public class BannerLogic {
    static Banner g_Banner;
    static void go(){
        FrameLayout.LayoutParams layout=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 400);
        layout.gravity= Gravity.BOTTOM | Gravity.CENTER;
        g_Banner = new Banner(layout);
    }
    static boolean show (int type){
        Log.d("BannerLogic","show#1");
        return g_Banner.show(type);
    }
    static void hide (){
        g_Banner.hide();
    }
}
