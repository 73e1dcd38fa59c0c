// Stand-in for the Cocos2d-x script engine's bridge: a script sent to the game's JavaScript is
// printed as one line on standard output, where the example host's user (or a test) reads it.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        System.out.println(script);
    }
}
