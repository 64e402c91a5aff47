package bb.teamzibr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import bb.teamzibr.application.ContextCarrier;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Util {

    /**
     * One generator shared by every caller, not a new one per call.
     */
    private static final Random sRandom = new Random();

    /**
     * A number from 0 to bound - 1; a bound of 0 or less gives 0.
     */
    public static int getIntRandom(int bound) {
        // Random.nextInt throws on a bound of 0 or less, which is why this guard is needed.
        return bound > 0 ? sRandom.nextInt(bound) : 0;
    }

    /**
     * Decodes a picture from the app's assets, or gives null when it can't be read.
     */
    public static Bitmap getBitmapFromAssets(String name) {
        // try-with-resources closes the asset stream even when decoding fails.
        try (InputStream in = ContextCarrier.get().getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("Util", "no asset " + name, e);
            return null;
        }
    }

    /**
     * Scales the bitmap to cover width x height and cuts off what overflows on either side. With
     * no bitmap or no size yet, the bitmap is returned as it is.
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        // The larger ratio makes both sides cover the target. For example, a 1000 x 1000 bitmap
        // drawn into 720 x 1280 scales by 1.28 to 1280 x 1280, giving left = -280 and top = 0.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, null, new RectF(left, top, left + scaledWidth, top + scaledHeight), null);
        return result;
    }
}
