package bb.teamzibr.actor.logics;

import android.graphics.Rect;

import bb.teamzibr.actor.ActorDefinition;

/**
 * This class defines the following behaviour.
 * An element does not move.
 * After a certain interval it randomizes its location
 */
public class ActorStill extends ActorDefinition {
    public ActorStill(ActorDimensions dimensions) {
        super(dimensions);
    }

    @Override
    protected void moveX(Rect area) {

    }

    @Override
    protected void moveY(Rect area) {

    }


    @Override
    protected void moveFrame() {
        super.moveFrame();
        // Counts completed frame cycles; after the eighth the actor jumps to a new location and
        // the count restarts.
        if(mCurrentVelocityFrame==0){
            mRandomCondition++;
        }
        if(mRandomCondition==8){
            randomizeLocation(mWidthPixels,mHeightPixels);
            mRandomCondition=0;
        }
    }
}
