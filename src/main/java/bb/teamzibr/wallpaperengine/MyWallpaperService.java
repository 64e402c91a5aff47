/*
 * Adapts WallpaperService's engine callbacks to a Surfaceable. In onCreate, each engine asks the
 * subclass for one and hands it the engine's holder. After that it forwards surface creation, size
 * changes, destruction and touches. Visibility is mapped onto the same created and destroyed
 * calls, guarded by a flag that records whether a surface exists.
 */
package bb.teamzibr.wallpaperengine;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import bb.teamzibr.Surfaceable;

/**
 * Live wallpaper service whose engine draws through the Surfaceable that getSurface() makes.
 */
public abstract class MyWallpaperService extends WallpaperService {

    /**
     * Called once per engine, from onCreate, and the engine keeps the returned object for its
     * whole life.
     */
    public abstract Surfaceable getSurface();

    @Override
    public Engine onCreateEngine() {
        return new SurfaceEngine();
    }

    private class SurfaceEngine extends Engine {

        private Surfaceable mSurface;
        /**
         * True only between onSurfaceCreated and onSurfaceDestroyed, so a visibility change never
         * starts drawing without a surface.
         */
        private boolean mHasSurface;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            mSurface = getSurface();
            mSurface.registerHolder(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            mHasSurface = true;
            mSurface.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            mSurface.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The flag is cleared and the call forwarded before super, so drawing stops while the
            // surface is still valid.
            mHasSurface = false;
            mSurface.surfaceDestroyed(holder);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Hidden stops the draw loop as a lost surface does; shown starts it again.
            if (!mHasSurface) {
                return;
            }
            if (visible) {
                mSurface.surfaceCreated(getSurfaceHolder());
            } else {
                mSurface.surfaceDestroyed(getSurfaceHolder());
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            mSurface.onTouch(null, event);
            super.onTouchEvent(event);
        }
    }
}
