/*
 * Gives typed read and write access to the actor and background choices in the private "prefs"
 * file, opened through the context returned by ContextCarrier.get() on every call.
 */
package bb.teamzibr.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class thronesSharedPreferences {
    public static SharedPreferences getPrefs() {
        return ContextCarrier.get().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static Editor getEditor() {
        return getPrefs().edit();
    }

    public static final String ACTOR_STATE = "actor_state";
    public static final String BACKGROUND_STATE = "background_state";

    /**
     * Defaults returned when nothing is stored yet: -1 for the actor and background0.jpg for the
     * background.
     */
    public static final int DEFAULT_ACTOR_STATE = -1;
    public static final String DEFAULT_BACKGROUND_STATE = "background0.jpg";

    public static final String DEFAULT_ACTOR_NAME = "actor.png";
    public static final String DEFAULT_ACTOR_MULTI_NAME = "multi_actor.png";
    public static final String DEFAULT_BACKGROUND_NAME = "background0.jpg";

    public static int getActorState() {
        return getPrefs().getInt(ACTOR_STATE, DEFAULT_ACTOR_STATE);
    }

    public static void setActorState(int state) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new state.
        getEditor().putInt(ACTOR_STATE, state).apply();
    }

    public static String getBackgroundState() {
        return getPrefs().getString(BACKGROUND_STATE, DEFAULT_BACKGROUND_STATE);
    }

    public static void setBackgroundState(String state) {
        getEditor().putString(BACKGROUND_STATE, state).apply();
    }
}
