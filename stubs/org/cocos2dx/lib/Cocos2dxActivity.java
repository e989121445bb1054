// Stand-in for the cocos2d-x engine's main activity, which no registry serves and which is not
// rebuilt here. It has no GL view and so no GL thread: runOnGLThread runs on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        // Called from the UI thread, this runs the task at once; the engine instead queues it for
        // its GL thread to run later.
        runOnUiThread(runnable);
    }
}
