/*
 * Lazily loads bitmaps from assets through Util and caches each in a static field, so repeated
 * calls return the same instance. The reversed actor is built once as a horizontal mirror of the
 * actor bitmap. The background cache holds only the last requested type and reloads when a
 * different type is asked for.
 */
package bb.teamzibr.application;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import bb.teamzibr.util.Util;

public class LoaderImage {

    private static Bitmap sBitmapBackground,sBitmapActor,sBitmapActorReverse,sBitmapActorMulti;
    private static String sBackgroundType;

    public static Bitmap getBitmapActor() {
        if(sBitmapActor==null){
            sBitmapActor = Util.getBitmapFromAssets(thronesSharedPreferences.DEFAULT_ACTOR_NAME);
        }
        return sBitmapActor;
    }

    public static Bitmap getBitmapActorReverse() {
        if(sBitmapActorReverse==null){
            Matrix m = new Matrix();
            m.preScale(-1, 1);
            sBitmapActorReverse = Bitmap.createBitmap(getBitmapActor(), 0, 0, getBitmapActor().getWidth(), getBitmapActor().getHeight(), m, false);
        }
        return sBitmapActorReverse;
    }

    public static Bitmap getBitmapActorMulti() {
        if(sBitmapActorMulti==null){
            sBitmapActorMulti = Util.getBitmapFromAssets(thronesSharedPreferences.DEFAULT_ACTOR_MULTI_NAME);
        }
        return sBitmapActorMulti;
    }

    public static Bitmap getBitmapBackground(String type) {
        // The null check comes first, so sBackgroundType is not dereferenced before a first load;
        // a null type loads the default background.
        if(sBitmapBackground ==null || !sBackgroundType.equals(type)) {
            if(type==null){
                type = thronesSharedPreferences.DEFAULT_BACKGROUND_NAME;
            }
            sBackgroundType = type;
            sBitmapBackground = Util.getBitmapFromAssets(type);
        }
        return sBitmapBackground;
    }
}
