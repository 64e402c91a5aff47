/*
 * Connects the wallpaper drawing surface to the stored settings. init lets ActorSurfaceDefinition
 * set itself up first, then applies the background name held in thronesSharedPreferences.
 * getNewActor builds each actor through ActorFactory and hands it the stored actor state.
 */
package bb.teamzibr;

import android.content.Context;
import android.util.AttributeSet;

import bb.teamzibr.actor.ActorDefinition;
import bb.teamzibr.actor.ActorFactory;
import bb.teamzibr.application.thronesSharedPreferences;
import bb.teamzibr.ui.ActorSurfaceDefinition;

public class ActorSurface extends ActorSurfaceDefinition implements Surfaceable{


    public ActorSurface(Context context) {
        super(context);
    }


    public ActorSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ActorSurface(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ActorSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        setBackgroundType(thronesSharedPreferences.getBackgroundState());
    }

    @Override
    public ActorDefinition getNewActor() {
        ActorDefinition actor = ActorFactory.getActor();
        int currentState = thronesSharedPreferences.getActorState();
        // A stored state outside the sprite rows, such as a negative one, is replaced inside
        // setCurrentState by the actor's instance id, so actors can end up with different states.
        actor.setCurrentState(currentState);
        return actor;
    }

}
