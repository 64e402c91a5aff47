/*
 * Feeds actor images to the shared selector adapter. It reads the actor array once, sizes the list
 * from it, and can put a separate multi bitmap at position 0.
 */
package bb.teamzibr.application.selector;

import android.graphics.Bitmap;

import bb.teamzibr.Actable;

public abstract class ActorAdapterDefinition extends BaseAdapterDefinition {
    protected Actable[] mActors;

    public ActorAdapterDefinition() {
        // getActors runs inside this constructor, before any subclass field initializers, so an
        // override must not depend on them.
        mActors = getActors();
    }

    public abstract Actable[] getActors();

    public abstract boolean hasMulti();

    public abstract Bitmap getBitmapMulti();

    @Override
    public int getItemCount() {
        return mActors.length;
    }

    @Override
    public Bitmap getImage(final int position) {
        // With hasMulti true, position 0 shows the multi bitmap, and every other position reads
        // mActors at that same index.
        return hasMulti() && position == 0 ? getBitmapMulti() : mActors[position].getBitmapState();
    }

    public int getMultiFactor() {
        return hasMulti() ? 1 : 0;
    }
}
