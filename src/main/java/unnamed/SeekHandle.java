/*
 * Holds one drag handle of a range seek bar: its bitmap, its cached pixel size, its position, its
 * index and a scale factor. createHandles is the only way to build handles, and it returns exactly
 * two. Index 0 uses the left drawable and index 1 the right. The static width and height helpers
 * read handle 0 only.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.Vector;

import cyvarix.zentertain.xvideostudio.videoeditor.R;

public class SeekHandle {
    private Bitmap bitmap;
    private float posX = 0;
    private float posY = 0;
    private int index;
    private int width;
    private int height;
    /**
     * Not set by createHandles, so it stays 0 until setScale is called.
     */
    private float scale;

    /**
     * Private, so handles can be built only through createHandles.
     */
    private SeekHandle() {
    }


    public int getIndex() {
        return index;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Caches the bitmap's width and height once, so getWidth does not query the bitmap again.
     */
    private void setBitmap(@NonNull Bitmap bitmap) {

        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    @NonNull
    public static List<SeekHandle> createHandles(Resources res) {
        List<SeekHandle> handles = new Vector<>();
        // Builds exactly two handles, and their list order matches their index.
        for (int i = 0; i < 2; i++) {
            SeekHandle h = new SeekHandle();
            h.setIndex(i);
            if (i == 0) h.setBitmap(BitmapFactory.decodeResource(res, R.drawable.apptheme_text_select_handle_left));
            else h.setBitmap(BitmapFactory.decodeResource(res, R.drawable.apptheme_text_select_handle_right));
            handles.add(h);
        }

        return handles;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list; it assumes both handles share handle 0's
     * size.
     */
    public static int getFirstWidth(@NonNull List<SeekHandle> h) {
        return h.get(0).getWidth();
    }

    public static int getFirstHeight(@NonNull List<SeekHandle> h) {
        return h.get(0).getHeight();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float s) {
        this.scale = s;
    }

    public int getWidth() {
        return width;
    }

    private int getHeight() {
        return height;
    }
}
