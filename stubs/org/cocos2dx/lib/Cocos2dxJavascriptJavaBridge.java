// Stand-in for the cocos2d-x engine's Java-to-JS bridge, which no registry serves and which is
// not rebuilt here. There is no JS engine: evalString logs the script and keeps the last one.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    /**
     * The engine's bridge has no such field; the tests clear it and read it to see what reached
     * the game.
     */
    public static String lastScript;

    public static void evalString(String script) {
        Log.d("Cocos2dxJsBridge", script);
        lastScript = script;
    }
}
