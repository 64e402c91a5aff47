/*
 * Animated surface that draws a background bitmap and a list of actors on a Handler loop of about
 * 30 frames per second. Surface callbacks drive it: surfaceCreated starts the loop, surfaceChanged
 * builds the actors at random spots and scales the background, and surfaceDestroyed stops the
 * loop. Each tick renders first and then moves every actor inside the surface bounds.
 * Shared-preference changes restyle the actors or swap the background. A tap advances the state of
 * the first actor hit, and subclasses supply the actors through getNewActor.
 */
package bb.teamzibr.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import bb.teamzibr.actor.ActorDefinition;
import bb.teamzibr.application.LoaderImage;
import bb.teamzibr.application.thronesSharedPreferences;
import bb.teamzibr.mechanic.R;
import bb.teamzibr.util.Util;

import java.util.ArrayList;
import java.util.List;

public abstract class ActorSurfaceDefinition extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    /**
     * Null until the first surfaceChanged, and replaced on every size change.
     */
    protected List<ActorDefinition> mActors;
    protected Bitmap mBackground;
    /**
     * Kept so that surfaceChanged can rescale the same background when the size changes.
     */
    private String mBackgroundType;
    protected SurfaceHolder mHolder;
    protected int mWidth;
    protected int mHeight;
    /**
     * Gates reposting of the draw loop and is cleared in surfaceDestroyed.
     */
    private boolean mIsVisible;
    private Handler mHandler;
    private Runnable mDrawRunner;
    private SharedPreferences.OnSharedPreferenceChangeListener mPrefsListener;

    public static final int FPS = 30;
    /**
     * Integer division gives 1000 / 30 = 33 ms, so the loop runs at about 30.3 frames per second
     * at most.
     */
    public static final int MS_BETWEEN_FRAMES = 1000 / FPS;

    public ActorSurfaceDefinition(final Context context) {
        super(context);
        init();
    }

    public ActorSurfaceDefinition(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActorSurfaceDefinition(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ActorSurfaceDefinition(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called from every constructor, before any subclass field initializers run.
     */
    protected void init() {

        mHandler = new Handler();
        mDrawRunner = new Runnable() {
            @Override
            public void run() {
                //Remove previous callbacks
                mHandler.removeCallbacks(mDrawRunner);

                //Post the next callback
                if (mIsVisible) {
                    // Scheduled before runAnimation, so the 33 ms delay is counted from the start
                    // of this frame's work, not its end.
                    mHandler.postDelayed(mDrawRunner, MS_BETWEEN_FRAMES);
                }

                //And lastly, actually do some work
                runAnimation();
            }
        };

        //Assume we're visible when this is initialized
        mIsVisible = true;

        // Registers this view for the surfaceCreated, surfaceChanged and surfaceDestroyed
        // callbacks on its own holder.
        mHolder = getHolder();
        mHolder.addCallback(this);
        setOnTouchListener(this);

        //Monitor key preference changes.
        mPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // Other keys are ignored, and each handled key rereads its value through
                // thronesSharedPreferences rather than through prefs.
                switch (key) {
                    case thronesSharedPreferences.ACTOR_STATE:
                        setActorsState(thronesSharedPreferences.getActorState());
                        break;
                    case thronesSharedPreferences.BACKGROUND_STATE:
                        setBackgroundType(thronesSharedPreferences.getBackgroundState());
                        break;
                }

            }
        };
        // Kept in a field because SharedPreferences holds registered listeners only weakly, so
        // without this reference the listener could be collected.
        thronesSharedPreferences.getPrefs().registerOnSharedPreferenceChangeListener(mPrefsListener);
    }

    /**
     * Draws the current positions and then moves each actor within the surface rectangle, so what
     * is shown is always one move behind.
     */
    protected void runAnimation() {
        render();
        if (mActors != null) {
            for (ActorDefinition actor : mActors) {
                actor.move(new Rect(0, 0, mWidth, mHeight));
            }
        }
    }

    /**
     * Replaces the holder that render locks, while the callbacks added in init stay on the view's
     * own holder.
     */
    public void registerHolder(SurfaceHolder holder) {
        this.mHolder = holder;
    }

    public void setBackgroundType(String bgType) {
        mBackgroundType = bgType;
        // Uses the size from the last surfaceChanged, so a call before the first surfaceChanged
        // passes 0 by 0.
        mBackground = Util.scaleCenterCrop(LoaderImage.getBitmapBackground(mBackgroundType), mWidth, mHeight);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        mIsVisible = true;
        // Posts at once, and the runnable then keeps reposting itself every 33 ms while mIsVisible
        // holds.
        mHandler.post(mDrawRunner);
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Earlier actors are discarded, and new ones get random positions within the new width and
        // height.
        mActors = new ArrayList<>(getNumberOfActors());
        for (int incActor = 0; incActor < getNumberOfActors(); incActor++) {
            ActorDefinition newActor = getNewActor();
            newActor.randomizeLocation(width, height);
            mActors.add(newActor);
        }
        // Stored after the actors are placed, and read by move, render and setBackgroundType.
        mWidth = width;
        mHeight = height;
        mBackground = Util.scaleCenterCrop(LoaderImage.getBitmapBackground(mBackgroundType), mWidth, mHeight);
    }

    public abstract ActorDefinition getNewActor();

    public int getNumberOfActors() {
        // Read from the mechanic package's integer resources on every call, including each
        // iteration of the surfaceChanged loop.
        return getContext().getResources().getInteger(R.integer.number_of_actors);
    }

    public int getActorRenderScale() {
        // Divisor for actor size, so a 1080x1920 surface draws actors at min(1080, 1920) / 5 = 216
        // pixels.
        return 5;
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsVisible = false;
        // Removes the queued frame, and the false flag keeps a run already underway from
        // reposting.
        mHandler.removeCallbacks(mDrawRunner);
    }

    private void render() {
        Canvas canvas = null;
        try {
            // This is null when the surface is not ready, and then the whole frame is skipped.
            canvas = mHolder.lockCanvas();
            if (canvas != null) {
                // Clear the screen
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);

                // Draw the background image. Operations on the Canvas accumulate
                // so this is like clearing the screen.
                if (mBackground != null) {
                    canvas.drawBitmap(mBackground, 0, 0, null);
                }

                for (ActorDefinition actor : mActors) {
                    actor.render(canvas, Math.min(mWidth, mHeight) / getActorRenderScale());
                }
            }
        } finally {
            if (canvas != null) {
                try {
                    // Placed in finally so the canvas is posted and unlocked even if drawing
                    // throws.
                    mHolder.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Did the touch event land on any of the actors? If so, advance its state
        return event.getAction() == MotionEvent.ACTION_DOWN && touch(event.getX(), event.getY());
    }

    public boolean touch(float x, float y) {
        for (ActorDefinition actor : mActors) {
            Rect bounds = actor.getBounds();
            // The coordinates are truncated to ints, and the loop stops at the first match, so
            // among overlapping actors only the earliest in the list advances.
            if (bounds.contains((int) x, (int) y)) {
                actor.incrementState();
                return true;
            }
        }
        return false;
    }

    public void setActorsState(int newState) {

        // Nothing happens before the first surfaceChanged, and actors built later get whatever
        // state getNewActor gives them.
        if (mActors != null) {
            for (ActorDefinition actorDefinition : mActors) {
                actorDefinition.setCurrentState(newState);
            }
        }
    }
}
