/*
 * Enlarges bitmaps by a fixed factor using a scaling matrix.
 */
package quabenor.app.driftbottle;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageTools {

    private static final float ZOOM = 2f;

    /**
     * A new bitmap of twice the width and height; the original is left for the caller to recycle.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(ZOOM, ZOOM);
        // Filtering smooths the enlarged pixels. A 100×50 bitmap becomes 200×100, which takes four
        // times the memory.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
