/*
 * Moves an actor in a wandering walk. setupVelocity gives each axis a random speed around
 * VELOCITY_DEF. Whenever Util.getIntRandom(50) returns 0, move re-randomizes both speeds, clamps
 * them and flips their signs at random, and the inherited move then does the stepping.
 */
package bb.teamzibr.actor.logics;

import android.graphics.Rect;

import bb.teamzibr.actor.ActorDefinition;
import bb.teamzibr.util.Util;

public class ActorRandomWalkBox extends ActorDefinition{
    /**
     * Upper bound on each velocity's magnitude after move re-randomizes it.
     */
    public static final int VELOCITY_DEF = 2;

    public ActorRandomWalkBox(ActorDimensions dimensions) {
        super(dimensions);
        // A larger initial horizontal velocity gives a smaller frame value; with mVelocityX at 2
        // this is 56 / 10.
        mVelocityFrame = getSpeed()/(8+mVelocityX);
    }


    @Override
    protected void setupVelocity() {
        mVelocityX = mVelocityY = VELOCITY_DEF;
        // X is offset by up to VELOCITY_DEF*20 tenths and Y by VELOCITY_DEF*10, so X can stray
        // twice as far from 2; these starting values are not clamped as they are in move.
        float randomValueX = Util.getIntRandom(VELOCITY_DEF*20) / 10f;
        if(Util.getIntRandom(2)==0){
            mVelocityX+=randomValueX;
        }else {
            mVelocityX-=randomValueX;
        }

        randomValueX = Util.getIntRandom(VELOCITY_DEF*10) / 10f;
        if(Util.getIntRandom(2)==0){
            mVelocityY+=randomValueX;
        }else {
            mVelocityY-=randomValueX;
        }
    }

    @Override
    public void move(Rect area) {

        // occasionally change the direction and speed
        if(Util.getIntRandom(50)==0){
            float randomValueX = Util.getIntRandom(VELOCITY_DEF*20) / 10f;
            if(Util.getIntRandom(2)==0){
                mVelocityX+=randomValueX;
            }else {
                mVelocityX-=randomValueX;
            }

            // Clamps the magnitude into 1 to 2: 1.5 + 0.7 = 2.2 becomes 2, and 0.3 - 0.8 = -0.5
            // becomes -1; an exact 0 hits the -1 branch first, so the velocity never stays at 0.
            if(mVelocityX<=-VELOCITY_DEF){
                mVelocityX = -VELOCITY_DEF;
            }else if(mVelocityX>=VELOCITY_DEF){
                mVelocityX = VELOCITY_DEF;
            }else if(mVelocityX>=-1&&mVelocityX<=0f){
                mVelocityX = -1;
            }else if(mVelocityX>=0f&&mVelocityX<=1){
                mVelocityX = 1;
            }

            randomValueX = Util.getIntRandom(VELOCITY_DEF*10) / 10f;
            if(Util.getIntRandom(2)==0){
                mVelocityY+=randomValueX;
            }else {
                mVelocityY-=randomValueX;
            }
            if(mVelocityY<=-VELOCITY_DEF){
                mVelocityY = -VELOCITY_DEF;
            }else if(mVelocityY>=VELOCITY_DEF){
                mVelocityY = VELOCITY_DEF;
            }else if(mVelocityY>=-1&&mVelocityY<=0f){
                mVelocityY = -1;
            }else if(mVelocityY>=0f&&mVelocityY<=1){
                mVelocityY = 1;
            }



            // Each axis then keeps or flips its sign independently, so direction can reverse
            // whatever the clamped value was.
            mVelocityX = Util.getIntRandom(2)==1?mVelocityX:-mVelocityX;
            mVelocityY = Util.getIntRandom(2)==1?mVelocityY:-mVelocityY;
        }

        // Position updates and bounds handling come from the superclass, after any velocity
        // change.
        super.move(area);
    }
    protected int getSpeed(){
        return 56;
    }

}
