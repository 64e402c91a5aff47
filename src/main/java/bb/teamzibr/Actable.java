/*
 * Minimal actor view used by settings: pick a state, get its bitmap.
 */
package bb.teamzibr;

import android.graphics.Bitmap;

public interface Actable {

	Bitmap getBitmapState();

	void setCurrentState(int pos);

}
