package bb.teamzibr;

import android.view.SurfaceHolder;
import android.view.View;

/**
 * What the wallpaper engine drives: it hands over the engine's holder, then forwards the surface
 * lifecycle and touches.
 */
public interface Surfaceable extends SurfaceHolder.Callback, View.OnTouchListener {

    /**
     * Called once from the engine's onCreate, before any surface callback arrives.
     */
    void registerHolder(SurfaceHolder holder);

}
