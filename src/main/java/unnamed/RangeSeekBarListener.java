/*
 * Drag callbacks for RangeSeekBarView: start, change and end report a thumb index with its
 * percentage; commit reports a selection and a percentage.
 */
package unnamed;

import cyvarix.zentertain.xvideostudio.videoeditor.crop_video.view.RangeSeekBarView;

public interface RangeSeekBarListener {
    void onRangeChangeStart(RangeSeekBarView seekBar, int index, float percentage);

    void onRangeChange(RangeSeekBarView seekBar, int index, float percentage);

    void onRangeChangeEnd(RangeSeekBarView seekBar, int index, float percentage);

    void onRangeChangeCommit(RangeSeekBarView seekBar, int selection, float percentage);
}
