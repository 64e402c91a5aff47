package bb.teamzibr.actor.logics;

import android.graphics.Rect;

import bb.teamzibr.actor.ActorDefinition;
import bb.teamzibr.util.Util;

/**
 * This class defines the following behaviour.
 * An element moves horizontally.
 * If it goes out of the x-bounds then it reappears from a random side at a random height.
 */
public class ActorCrawlingLeftRight extends ActorDefinition {

    public ActorCrawlingLeftRight(ActorDimensions dimensions){
        super(dimensions);
    }

    @Override
    public void randomizeLocation(int widthArea, int heightArea) {
        switch (Util.getIntRandom(2)){
            case 0:
                // Starts two widths left of the area and moves right; the velocity sign is forced
                // so the actor always travels toward the area.
                mX = 0-mDimensions.width*2;
                mVelocityX = Math.abs(mVelocityX);
                break;
            case 1:
                // Starts one width past the right edge and moves left.
                mX = mDimensions.width + widthArea;
                mVelocityX = -Math.abs(mVelocityX);
                break;
        }
        mY = Util.getIntRandom(heightArea - mDimensions.height);
        mVelocityY = Util.getIntRandom(2)==1?mVelocityY:-mVelocityY;
    }

    @Override
    protected void moveY(Rect area) {
    }

    @Override
    protected void moveX(Rect area) {
        mX += mVelocityX;
        // Once a full width beyond either horizontal edge, it respawns on a random side instead of
        // wrapping.
        if(mX-mRenderWidth>=area.width()||mX+2*mRenderWidth<=0){
            randomizeLocation(area.width(),area.height());
        }
    }

    protected int getSpeed(){
        return 24;
    }
}
