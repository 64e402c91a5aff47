/*
 * Moves and draws one sprite-sheet actor inside a rectangle. move advances x and y by their
 * velocities, bounces off the edges and steps the animation counter. render copies one cell of
 * LoaderImage's sheet, with the column set by the frame and the row by the state, and uses the
 * reversed sheet unless moving right. Base speed, size and sheet layout come from integer
 * resources through ContextCarrier, with random variation added in the constructor. Render size is
 * recomputed from the surface width in setLocation and render. A static counter gives actors
 * cycling instance ids, which setCurrentState uses as the fallback state.
 */
package bb.teamzibr.actor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import bb.teamzibr.application.ContextCarrier;
import bb.teamzibr.application.LoaderImage;
import bb.teamzibr.mechanic.R;
import bb.teamzibr.util.Util;

public abstract class ActorDefinition {

    protected float mX;
    protected float mY;

    /**
     * Base speeds; setupVelocity perturbs them and randomizeLocation may flip their signs.
     */
    protected float mVelocityX = ContextCarrier.get().getResources().getInteger(R.integer.actor_speed_x);
    protected float mVelocityY = ContextCarrier.get().getResources().getInteger(R.integer.actor_speed_y);

    protected int mRandomCondition = 0;

    protected int mCurrentFrame;

    private int mCurrentState;

    protected ActorDimensions mDimensions;

    /**
     * Zero until setLocation or render sizes the actor, so getBounds is empty before then.
     */
    protected int mRenderWidth = 0;
    protected int mRenderHeight = 0;

    /**
     * Shared by all actors; the constructor wraps it back to 0 at mDimensions.states.
     */
    private static int sInstances;
    private int mInstanceId;

    protected DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    protected int mWidthPixels = metrics.widthPixels;
    protected int mHeightPixels = metrics.heightPixels;

    private float mScaleFactor = 0;
    /**
     * Percent of the surface width used for rendering, before the random extra is added.
     */
    private int actorSize = ContextCarrier.get().getResources().getInteger(R.integer.actor_size);

    /**
     * mCurrentVelocityFrame counts ticks, and mVelocityFrame is the tick count at which the frame
     * advances.
     */
    protected int mCurrentVelocityFrame;

    protected float mVelocityFrame;

    public static class ActorDimensions {
        public int width;
        public int height;
        public int frames;
        public int states;

        public ActorDimensions(int width, int height, int frames, int states) {
            this.width = width;
            this.height = height;
            this.frames = frames;
            this.states = states;
        }
    }

    public ActorDefinition(ActorDimensions dimensions) {
        mDimensions = dimensions;

        setupVelocity();

        // A random starting tick count staggers when each actor first changes frame.
        mCurrentVelocityFrame = Util.getIntRandom(mDimensions.frames);

        // With speed 64 and mVelocityX 8, the frame advances every 8 ticks. A negative mVelocityX
        // gives a negative threshold, so the frame advances on every tick.
        mVelocityFrame = getSpeed() / (mVelocityX);

        mInstanceId = sInstances++;

        // With 3 states, successive actors get ids 0, 1, 2, 0, 1 and so on.
        if (sInstances == mDimensions.states)
            sInstances = 0;

        int extra = Util.getIntRandom(50);
        // With actor_size 60 and an extra of 20, mScaleFactor is 0.8.
        mScaleFactor = (actorSize + extra) / 100f;
    }

    protected void setupVelocity() {
        // The random amount is in tenths, and a second draw decides whether it is added or
        // subtracted.
        float randomVelocity = Util.getIntRandom(40) / 10f;

        if (Util.getIntRandom(2) == 0)
            mVelocityX += randomVelocity;
        else
            mVelocityX -= randomVelocity;

        randomVelocity = Util.getIntRandom(20) / 10f;
        if (Util.getIntRandom(2) == 0)
            mVelocityY += randomVelocity;
        else
            mVelocityY -= randomVelocity;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(int currentState) {
        // An out-of-range state, for example -1, falls back to the instance id reduced into
        // 0..states-1. Id 2 with 4 states gives state 2.
        if (currentState < 0 || currentState >= mDimensions.states) {

            if (mInstanceId < 0)
                mInstanceId = 0;
            else if (mInstanceId >= mDimensions.states) {
                if (mDimensions.states > 0)
                    mInstanceId = mInstanceId % mDimensions.states;
                else
                    mInstanceId = 0;
            }

            currentState = mInstanceId;

        }

        mCurrentState = currentState;
    }

    public int getCurrentFrame() {
        return mCurrentFrame;
    }

    public void resetFrame() {
        mCurrentFrame = 0;
    }

    protected int getSpeed() {
        return 64;
    }

    public void randomizeLocation(int width, int height) {

        // Uses the raw sprite size, not the render size, to keep the start inside the area.
        mX = Util.getIntRandom(width - this.mDimensions.width);
        mY = Util.getIntRandom(height - this.mDimensions.height);

        mVelocityX = Util.getIntRandom(2) == 1 ? mVelocityX : -mVelocityX;
        mVelocityY = Util.getIntRandom(2) == 1 ? mVelocityY : -mVelocityY;
    }

    public void setLocation(int x, int y, int width) {

        // Sizes are recomputed only when the scaled width changes.
        if ((int) (width * mScaleFactor) != mRenderWidth) {

            // The height keeps the sprite aspect ratio. A 100x50 cell at width 400 gives 200, and
            // scale 0.8 makes it 320x160.
            int height = mDimensions.height * width / mDimensions.width;

            mRenderWidth = (int) (width * mScaleFactor);
            mRenderHeight = (int) (height * mScaleFactor);

        }

        // Centers the rendered actor on (x, y).
        mX = x - mRenderWidth / 2;
        mY = y - mRenderHeight / 2;

    }

    public Rect getBounds() {

        return new Rect((int) mX, (int) (mY),
                (int) mX + mRenderWidth, (int) mY + mRenderHeight);
    }

    public void incrementState() {
        mCurrentState++;
        if (mCurrentState >= mDimensions.states)
            mCurrentState = 0;
    }

    public void move(Rect bounds) {

        moveX(bounds);

        moveY(bounds);

        moveFrame();

    }

    protected void moveX(Rect bounds) {
        //Calculate new Actor location
        mX = mX + mVelocityX;

        // At either edge the position is clamped and the velocity sign is forced to point back
        // inward.
        if (mX + mRenderWidth >= bounds.width()) {
            mVelocityX = (mVelocityX < 0) ? mVelocityX : -mVelocityX;
            mX = bounds.width() - mRenderWidth;
        }

        if (mX <= 0) {
            mVelocityX = (mVelocityX > 0) ? mVelocityX: -mVelocityX;
            mX = 0;
        }
    }

    protected void moveY(Rect bounds) {

        //Calculate new Actor location
        mY += mVelocityY;

        if (mY + mRenderHeight >= bounds.height()) {
            mVelocityY = (mVelocityY < 0) ? mVelocityY : -mVelocityY;
            mY = bounds.height() - mRenderHeight;
        }

        if (mY <= 0) {
            mVelocityY = (mVelocityY > 0) ? mVelocityY : -mVelocityY;
            mY = 0;
        }
    }

    protected void moveFrame() {
        mCurrentVelocityFrame++;


        //increment frame
        if (mCurrentVelocityFrame >= mVelocityFrame) {
            mCurrentFrame++;
            //reset frame
            if (mCurrentFrame >= mDimensions.frames) {
                mCurrentFrame = 0;
            }
            mCurrentVelocityFrame = 0;
        }
    }

    public boolean isEndOfAnimation() {
        return (mCurrentFrame == mDimensions.frames-1);
    }

    public void render(Canvas canvas, int width) {

        if ((int) (width * mScaleFactor) != mRenderWidth) {
            int height = mDimensions.height * width / mDimensions.width;
            mRenderWidth = (int) (width * mScaleFactor);
            mRenderHeight = (int) (height * mScaleFactor);
        }

        // The source cell is column mCurrentFrame and row mCurrentState of the sheet, and it is
        // scaled into the render rectangle.
        canvas.drawBitmap(
                getActor(mVelocityX),
                new Rect(
                        mCurrentFrame * mDimensions.width,
                        mCurrentState * mDimensions.height,
                        (mCurrentFrame + 1) * mDimensions.width,
                        (mCurrentState + 1) * mDimensions.height),
                new RectF(mX, mY, mRenderWidth + mX, mRenderHeight + mY), new Paint());
    }

    private Bitmap getActor(float velocityX) {
        // Zero or negative velocity selects the reversed sheet.
        return velocityX > 0 ? LoaderImage.getBitmapActor() : LoaderImage.getBitmapActorReverse();
    }


    public Bitmap getBitmapState(){

        // Crops the first frame of the current state's row; returns null when the cell size isn't
        // positive.
        if(mDimensions.width>0 && mDimensions.height>0)
        return Bitmap.createBitmap(LoaderImage.getBitmapActor(), 0, mCurrentState * mDimensions.height, mDimensions.width, mDimensions.height);
         else
            return null;
    }
}
