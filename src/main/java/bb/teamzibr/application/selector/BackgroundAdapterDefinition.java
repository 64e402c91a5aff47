/*
 * Feeds background bitmaps to the shared selector adapter and marks the item whose name matches
 * the stored selection. It reads the name and bitmap arrays once, at construction.
 */
package bb.teamzibr.application.selector;

import android.graphics.Bitmap;

import java.util.Arrays;

public abstract class BackgroundAdapterDefinition extends BaseAdapterDefinition {
    protected String[] mBitmapNames;
    protected Bitmap[] mBackgrounds;

    public BackgroundAdapterDefinition() {
        mBitmapNames = getBitmapNames();
        mBackgrounds = getBackgrounds();
    }

    public abstract String[] getBitmapNames();

    public abstract Bitmap[] getBackgrounds();

    public abstract String getSelectedBackground();

    @Override
    public int getItemCount() {
        return mBackgrounds.length;
    }

    @Override
    public Bitmap getImage(final int position) {
        return mBackgrounds[position];
    }

    @Override
    public int getSelected() {
        // The index found in mBitmapNames is compared with positions in mBackgrounds, so the two
        // arrays must be parallel. indexOf returns -1 when the selected name is absent.
        return Arrays.asList(mBitmapNames).indexOf(getSelectedBackground());
    }
}
