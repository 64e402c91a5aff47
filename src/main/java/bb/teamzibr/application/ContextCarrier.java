/*
 * Holds one process-wide Context in a static field; get returns null until set is called and again
 * after remove.
 */
package bb.teamzibr.application;

import android.content.Context;

public class ContextCarrier {

    private static Context sInstance;

    public static Context get(){
        return sInstance;
    }

    public static void set(Context context){
        sInstance = context;
    }
    
    public static void remove(){
        sInstance = null;
    }
}
