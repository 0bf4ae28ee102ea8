/*
 * Lets a finger drag one of two handles along a bar to pick a range, reporting each step to the
 * registered listeners as a percentage. Every handle keeps both a percentage (its scale) and a
 * pixel position (posX). onSizeChanged works out travel and turns the kept percentages into
 * positions. Touch events turn positions back into percentages. currentHandle carries the dragged
 * handle from ACTION_DOWN through the moves to ACTION_UP or ACTION_CANCEL.
 */
package cyvarix.zentertain.xvideostudio.videoeditor.crop_video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.RangeSeekBarListener;
import unnamed.SeekHandle;

/**
 * A bar with two handles that pick a range in percent: the left starts at 0, the right at 100,
 * and neither can pass the other.
 */
public class RangeSeekBarView extends View {

    private final List<SeekHandle> handles;
    private final List<RangeSeekBarListener> listeners = new ArrayList<>();
    private final Paint barPaint = new Paint();
    private final int handleWidth;
    private final int handleHeight;
    /** The pixels that a handle's left edge can travel: the bar's width less a handle's. */
    private float travel;
    /**
     * -1 while no finger holds a handle, otherwise 0 or 1; it is set on ACTION_DOWN and set back
     * to -1 when the gesture ends.
     */
    private int currentHandle = -1;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handles = SeekHandle.createHandles(getResources());
        handleWidth = SeekHandle.getFirstWidth(handles);
        handleHeight = SeekHandle.getFirstHeight(handles);
        // Index 0 is the left handle at 0 percent and index 1 the right at 100. Their posX values
        // are filled in later, once onSizeChanged knows the width.
        handles.get(0).setScale(0);
        handles.get(1).setScale(100);
        barPaint.setColor(Color.GRAY);
    }

    public void addOnRangeSeekBarListener(RangeSeekBarListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for room for two handles side by side and for one handle's height. resolveSize lets
        // an exact or at-most size from the parent win.
        setMeasuredDimension(resolveSize(handleWidth * 2, widthMeasureSpec), resolveSize(handleHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Positions are rebuilt from the kept percentages, so a resize keeps the range. For
        // example, at 50 percent on a 500-pixel bar with a 40-pixel handle, posX becomes 460 * 50
        // / 100 = 230.
        travel = w - handleWidth;
        for (SeekHandle handle : handles) {
            handle.setPosX(travel * handle.getScale() / 100);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 4-pixel strip across the full width, centred on half the handle's height. The handles
        // are drawn after it so they cover it, and the right one is drawn over the left.
        canvas.drawRect(0, handleHeight / 2f - 2, getWidth(), handleHeight / 2f + 2, barPaint);
        for (SeekHandle handle : handles) {
            canvas.drawBitmap(handle.getBitmap(), handle.getPosX(), handle.getPosY(), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // nearestHandle returns only 0 or 1, so the get below always has a valid index.
                // Returning true takes the gesture, so the MOVE and UP events come to this view.
                currentHandle = nearestHandle(x);
                SeekHandle pressed = handles.get(currentHandle);
                for (RangeSeekBarListener listener : listeners) {
                    listener.onRangeChangeStart(this, currentHandle, pressed.getScale());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentHandle != -1) {
                    // Subtracting half a handle's width puts the handle's centre under the finger.
                    // Listeners hear every move, even one that the clamp leaves where it was.
                    moveHandle(handles.get(currentHandle), x - handleWidth / 2f);
                    for (RangeSeekBarListener listener : listeners) {
                        listener.onRangeChange(this, currentHandle, handles.get(currentHandle).getScale());
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentHandle != -1) {
                    float percentage = handles.get(currentHandle).getScale();
                    for (RangeSeekBarListener listener : listeners) {
                        listener.onRangeChangeEnd(this, currentHandle, percentage);
                        // Each listener gets end and then commit, with the same percentage, before
                        // the next listener is called.
                        listener.onRangeChangeCommit(this, currentHandle, percentage);
                    }
                    currentHandle = -1;
                }
                return true;
        }
        return false;
    }

    /** The index of the handle whose centre is nearest to x; the left wins a tie. */
    private int nearestHandle(float x) {
        float toLeft = Math.abs(x - (handles.get(0).getPosX() + handleWidth / 2f));
        float toRight = Math.abs(x - (handles.get(1).getPosX() + handleWidth / 2f));
        return toRight < toLeft ? 1 : 0;
    }

    /** Moves the handle's left edge to x, kept between the bar's ends and the other handle. */
    private void moveHandle(SeekHandle handle, float x) {
        // The bounds keep the handles from crossing but let them meet. The left handle (index 0)
        // stops at the right's posX, and the right stops at the left's.
        float min = handle.getIndex() == 0 ? 0 : handles.get(0).getPosX();
        float max = handle.getIndex() == 0 ? handles.get(1).getPosX() : travel;
        float posX = Math.max(min, Math.min(max, x));
        handle.setPosX(posX);
        // A centre at 250 on a 500-pixel bar gives (250 - w/2) * 100 / (500 - w) = 50 for any
        // handle width w. When the bar is no wider than a handle, travel is zero or less, and the
        // percentage is pinned to 0 rather than divided by it.
        handle.setScale(travel > 0 ? posX * 100 / travel : 0);
    }
}
