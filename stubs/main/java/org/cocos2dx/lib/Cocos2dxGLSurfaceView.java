/*
 * Stand-in for the Cocos2d-x engine's GL view (org.cocos2dx.lib.Cocos2dxGLSurfaceView), which the
 * game's engine supplies: the one view of the running game, whose queueEvent runs each event in
 * order on a thread of its own that stands for the GL thread.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.HandlerThread;

public class Cocos2dxGLSurfaceView {

    private static Cocos2dxGLSurfaceView instance;

    private final Handler glHandler;

    private Cocos2dxGLSurfaceView() {
        HandlerThread glThread = new HandlerThread("GLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    public static synchronized Cocos2dxGLSurfaceView getInstance() {
        // Unlike Cocos2d-x, which gives null until the activity has made its view, this stub makes
        // one on first call.
        if (instance == null) {
            instance = new Cocos2dxGLSurfaceView();
        }
        return instance;
    }

    public void queueEvent(Runnable runnable) {
        glHandler.post(runnable);
    }
}
