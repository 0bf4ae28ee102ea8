/*
 * Wraps VideoView's start and pause so that, after the player call, a single listener hides the
 * play button on start and shows it on pause.
 */
package cyvarix.zentertain.xvideostudio.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener when playback starts or pauses.
 */
public class MyVideoView extends VideoView {

    public interface PlayPauseListener {
        void showPlayButton();

        void hidePlayButton();
    }

    private PlayPauseListener playPauseListener;

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setOnPlayPauseListner(PlayPauseListener listener) {
        playPauseListener = listener;
    }

    @Override
    public void start() {
        super.start();
        // Without a listener the playback calls still go through and no one is told.
        if (playPauseListener != null) {
            playPauseListener.hidePlayButton();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.showPlayButton();
        }
    }
}
