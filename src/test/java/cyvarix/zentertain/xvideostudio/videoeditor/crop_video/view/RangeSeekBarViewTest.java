/*
 * Checks RangeSeekBarView on a bar 500 pixels wide. It tests that both handles are drawn at their
 * ends, and that a drag moves the nearest handle and stops at the other one, by reading what the
 * listener was told. Each report names the callback, the handle index and the percentage, rounded.
 */
package cyvarix.zentertain.xvideostudio.videoeditor.crop_video.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.RangeSeekBarListener;

import static org.junit.Assert.assertEquals;

/**
 * Native graphics make draw put real pixels into the bitmap for getPixel to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RangeSeekBarViewTest {
    private final List<String> reports = new ArrayList<>();
    private RangeSeekBarView bar;

    @Before
    public void layOutABar() {
        bar = new RangeSeekBarView(RuntimeEnvironment.getApplication(), null);
        bar.addOnRangeSeekBarListener(new RangeSeekBarListener() {
            public void onRangeChangeStart(RangeSeekBarView seekBar, int index, float percentage) {
                reports.add("start " + index + " " + Math.round(percentage));
            }

            public void onRangeChange(RangeSeekBarView seekBar, int index, float percentage) {
                reports.add("change " + index + " " + Math.round(percentage));
            }

            public void onRangeChangeEnd(RangeSeekBarView seekBar, int index, float percentage) {
                reports.add("end " + index + " " + Math.round(percentage));
            }

            public void onRangeChangeCommit(RangeSeekBarView seekBar, int selection, float percentage) {
                reports.add("commit " + selection + " " + Math.round(percentage));
            }
        });
        // Exactly 500 wide, with no height limit, so resolveSize gives the handle's height. layout
        // then calls onSizeChanged, which sets the travel that touches need.
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
    }

    /**
     * One move per drag, so each drag yields exactly one change report between start and end.
     */
    private void drag(float from, float to) {
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void dragsTheNearestHandleAndDrawsBoth() {
        Bitmap screen = Bitmap.createBitmap(500, bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(screen));
        // A pixel near each end must carry a handle's colour rather than the grey bar's.
        assertEquals(0xFFFF6F00, screen.getPixel(5, 10));
        assertEquals(0xFF1565C0, screen.getPixel(495, 10));

        // A touch at 5 picks the left handle, and a centre at 250 on this bar is 50 percent
        // whatever the handle width.
        drag(5, 250);
        assertEquals("[start 0 0, change 0 50, end 0 50, commit 0 50]", reports.toString());
    }

    @Test
    public void aHandleStopsAtTheOther() {
        drag(5, 250);
        reports.clear();
        // A touch at 495 picks the right handle at 100. The drag to 20 is clamped at the left
        // handle's position, so the handle stops at 50.
        drag(495, 20);
        assertEquals("[start 1 100, change 1 50, end 1 50, commit 1 50]", reports.toString());
    }
}
