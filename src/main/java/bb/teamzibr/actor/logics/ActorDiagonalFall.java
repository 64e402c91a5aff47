package bb.teamzibr.actor.logics;

import android.graphics.Rect;

import bb.teamzibr.actor.ActorDefinition;
import bb.teamzibr.util.Util;

/**
 * This class defines the following behaviour.
 * An element falls down while swinging horizontally around a random center.
 * If it goes out of the bottom then it reappears at the top over a new center.
 */
public class ActorDiagonalFall extends ActorDefinition {

    private int mXCenter, mXRadius;

    public ActorDiagonalFall(ActorDimensions dimensions) {
        super(dimensions);
        // Slows horizontal swing to a quarter and fall to half of the base velocities.
        mVelocityX = mVelocityX / 4f;
        mVelocityY = mVelocityY / 2f;
    }

    @Override
    public void randomizeLocation(int widthArea, int heightArea) {
        super.randomizeLocation(widthArea, heightArea);

        // Falling only works downward, so a negative vertical velocity from the base randomization
        // is flipped.
        if(mVelocityY<0){
            mVelocityY = -mVelocityY;
        }
        // Swing half-width is 200 to 599 pixels, assuming getIntRandom(n) returns 0..n-1.
        mXRadius = Util.getIntRandom(400) + 200;
        mXCenter = Util.getIntRandom(widthArea);
        mX = mXCenter;
    }


    @Override
    protected void moveX(Rect area) {
        mX += mVelocityX;
        // Clamps at the right edge of the swing and forces a leftward velocity, so the actor
        // cannot overshoot and oscillate past the bound.
        if (mX + mRenderWidth >= mXCenter + mXRadius) {
            mVelocityX = mVelocityX < 0 ? mVelocityX : -mVelocityX;
            mX = mXCenter + mXRadius - mRenderWidth;
        }
        // Mirror clamp on the left edge, forcing rightward velocity.
        if (mX <= mXCenter - mXRadius) {
            mVelocityX = mVelocityX > 0 ? mVelocityX : -mVelocityX;
            mX = mXCenter - mXRadius;
        }
    }

    @Override
    protected void moveY(Rect area) {
        mY += mVelocityY;
        // After dropping below the bottom, restart just above the top over a new random center;
        // the radius is kept.
        if (mY >= area.height()) {
            mY = 0 - mRenderHeight;
            mXCenter = Util.getIntRandom(area.width());
            mX = mXCenter;
        }
    }
}
