/*
 * Saves an edited video by running a bundled ffmpeg binary that stream-copies the input file into
 * a timestamped mp4 in the app folder, then lets the user play and share the result. onCreate
 * reads the input path from the intent, disables the share buttons and starts SaveTask. SaveTask's
 * background step runs runFfmpeg; its UI step either reports failure or calls showResultView to
 * set up playback and enable sharing. Playback progress comes from progressRunnable, a 100 ms loop
 * that re-posts itself on handler; the play/pause callbacks, the seek bar and the completion
 * listener start and stop it, with playbackEnded as the shared stop flag. Banner and interstitial
 * ads load on creation, and an interstitial is shown when leaving for the main screen.
 */
package cyvarix.zentertain.xvideostudio.videoeditor.edit_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.u.securekeys.SecureEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

import com.bumptech.glide.Glide;
import unnamed.AdHelper;
import unnamed.AppState;
import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.InterstitialAd;

import cyvarix.zentertain.xvideostudio.videoeditor.R;
import cyvarix.zentertain.xvideostudio.videoeditor.splash.utils.MyApplication;
import cyvarix.zentertain.xvideostudio.videoeditor.view.MyVideoView;

public class SaveActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, MyVideoView.PlayPauseListener {
    public static String motionAppTag = "VAO_MOTION_APPLICATION";

    private InterstitialAd interstitialAd;
    /**
     * Argument array passed straight to Runtime.exec, so each element is one argument and paths
     * containing spaces need no quoting.
     */
    private String[] ffmpegCommand;
    /**
     * Set by runFfmpeg on the background thread and destroyed in its finally block.
     */
    private Process ffmpegProcess;
    /**
     * Written by runFfmpeg on the background thread and read in onPostExecute; it stays false when
     * exec throws or ffmpeg exits with a non-zero code.
     */
    private boolean saved;
    private LinearLayout videoContainer;
    private TextView homeView;
    private String videoPath;
    /**
     * Null until startSaveTask runs; onClick builds the share intent only when this is non-empty.
     */
    private String outputPath;
    private String timeStamp;
    /**
     * Whole seconds, from the metadata milliseconds divided by 1000, so 125400 ms gives 125.
     */
    private int videoDuration;
    private ImageView thumbnailView;
    private ImageView playButton;
    private SpinKitView spinKitView;
    private FrameLayout loadingFrame;
    private TextView percentText;
    private Button facebookButton, whatsAppButton, instagramButton, moreButton;
    private TextView leftTimeText, durationText, facebookLabel, whatsAppLabel, instagramLabel, moreLabel;
    private SeekBar seekBar;
    private MyVideoView videoView;
    /**
     * Stop flag for progressRunnable: the completion listener sets it and starting playback from
     * onClick clears it.
     */
    private boolean playbackEnded;
    private int currentPosition;
    private Handler handler = new Handler();
    private long leftPosition, endPosition;
    /**
     * Counts ticks of progressRunnable, 100 per tick, so it tracks time spent updating rather than
     * the player's reported position.
     */
    private Long elapsedMillis = 0L;

    /**
     * Runnable to check video progress and update view
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the completion listener sets the flag, the runnable returns without re-posting,
            // which ends the loop.
            if (!playbackEnded) {
                currentPosition = videoView.getCurrentPosition();
                elapsedMillis = elapsedMillis + 100;
                leftTimeText.setText(formatTime(videoView.getCurrentPosition()));
                durationText.setText(formatTime(videoView.getDuration()));
                seekBar.setProgress(videoView.getCurrentPosition());
                // Resetting max to the full duration in milliseconds each tick replaces the
                // shorter max set in onPrepared, so progress and seekTo values use the same units.
                seekBar.setMax(videoView.getDuration());
                // Re-posting itself is what keeps the loop alive; startProgressUpdates removes any
                // pending copy before posting so only one chain runs.
                handler.postDelayed(this, 100);
            }
        }
    };

    // Intent used for sharing the saved video
    Intent shareIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are set before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save);

        MyApplication.loadBannerAd(this, findViewById(R.id.adMobView), 1);
        // loadInterstitialAd must run before loadAdRequest, because loadAdRequest does nothing
        // while interstitialAd is null.
        loadInterstitialAd(this);
        loadAdRequest();

        homeView = findViewById(R.id.iv_home);
        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // NEW_TASK with CLEAR_TASK removes every activity in the current task, so back
                // cannot return to this screen; the interstitial appears only if it has already
                // loaded.
                startActivity(new Intent(SaveActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                showInterstitialAd();
            }
        });
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        spinKitView = findViewById(R.id.spin_kit);
        percentText = findViewById(R.id.txtper);
        thumbnailView = findViewById(R.id.ivImage);

        // When extras are missing, leftpos falls back to 0 and endpos to 1000.
        videoPath = getIntent().getStringExtra("Videodata");
        leftPosition = getIntent().getLongExtra("leftpos", 0);
        endPosition = getIntent().getLongExtra("endpos", 1000);
        if (videoPath != null) {
            Glide.with(this).load(videoPath).into(thumbnailView);
        }

        // Get Duration of Video
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(videoPath);
        // The metadata value is a string of milliseconds; parseInt throws if the retriever returns
        // no duration.
        videoDuration = Integer.parseInt(metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        videoContainer = findViewById(R.id.rvVideo);
        videoView = findViewById(R.id.vvVideoView);
        leftTimeText = findViewById(R.id.txtDurationleft);
        durationText = findViewById(R.id.txtDuration);
        playButton = findViewById(R.id.btnvideoPlay);
        seekBar = findViewById(R.id.seekVideo);
        facebookButton = findViewById(R.id.ivshare1);
        facebookButton.setOnClickListener(this);
        whatsAppButton = findViewById(R.id.ivshare2);
        whatsAppButton.setOnClickListener(this);
        instagramButton = findViewById(R.id.ivshare3);
        instagramButton.setOnClickListener(this);
        moreButton = findViewById(R.id.ivsharemore);
        moreButton.setOnClickListener(this);
        facebookLabel = findViewById(R.id.tvshare1);
        whatsAppLabel = findViewById(R.id.tvshare2);
        instagramLabel = findViewById(R.id.tvshare3);
        moreLabel = findViewById(R.id.tvsharemore);
        facebookButton.setOnTouchListener(this);
        whatsAppButton.setOnTouchListener(this);
        instagramButton.setOnTouchListener(this);
        moreButton.setOnTouchListener(this);

        // The share buttons start disabled and only showResultView enables them, so no share can
        // fire before ffmpeg has written the file.
        facebookButton.setEnabled(false);
        whatsAppButton.setEnabled(false);
        instagramButton.setEnabled(false);
        moreButton.setEnabled(false);

        // Home stays hidden while saving and is shown again on both the success and failure paths
        // of onPostExecute.
        homeView.setVisibility(View.INVISIBLE);

        loadingFrame = findViewById(R.id.frmll);
        if (outputPath != null) {
            loadingFrame.setVisibility(View.GONE);
            showResultView();
        }
        // Each creation of the activity starts a fresh save with a new timestamped file name.
        startSaveTask();
    }


    // Start Saving Task
    private void startSaveTask() {
        // Creating output video name
        timeStamp = DateFormat.format("hh_mm_ss_dd_MM_yyyy", new Date()).toString();
        // The hh pattern is a 12-hour clock with seconds resolution, so 2:05:09 pm becomes
        // 02_05_09 followed by day, month and year; SaveTask recomputes both the name and the
        // command before ffmpeg runs, so these values are replaced.
        outputPath = AppState.basePath + AppState.appFolder + "/veditor_" + timeStamp + ".mp4";
        // ffmpeg command copying the input streams into the output file
        ffmpegCommand = new String[]{"/data/data/cyvarix.zentertain.xvideostudio.videoeditor/ffmpeg",
                "-i", videoPath, "-c", "copy", outputPath};
        // Start Saving thread
        new SaveTask().execute();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(SaveActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        showInterstitialAd();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // getActionMasked drops the pointer index bits, so DOWN and UP compare correctly even with
        // multi-touch.
        int action = event.getActionMasked();
        // Only the four share buttons change their labels; any other view falls through with no
        // colour change.
        switch (v.getId()) {
            case R.id.ivshare1:
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        facebookLabel.setTextColor(getResources().getColor(R.color.light));
                        break;

                    case MotionEvent.ACTION_UP:
                        facebookLabel.setTextColor(getResources().getColor(R.color.grayy));
                        break;

                }
                break;
            case R.id.ivshare2:
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        whatsAppLabel.setTextColor(getResources().getColor(R.color.light));
                        break;

                    case MotionEvent.ACTION_UP:
                        whatsAppLabel.setTextColor(getResources().getColor(R.color.grayy));
                        break;

                }
                break;
            case R.id.ivshare3:
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        instagramLabel.setTextColor(getResources().getColor(R.color.light));
                        break;

                    case MotionEvent.ACTION_UP:
                        instagramLabel.setTextColor(getResources().getColor(R.color.grayy));
                        break;

                }
                break;
            case R.id.ivsharemore:
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        moreLabel.setTextColor(getResources().getColor(R.color.light));
                        break;

                    case MotionEvent.ACTION_UP:
                        moreLabel.setTextColor(getResources().getColor(R.color.grayy));
                        break;

                }
                break;

        }

        // The return value comes from the activity's onTouchEvent; when it is false, the button
        // keeps handling the touch and its click listener still fires.
        return super.onTouchEvent(event);
    }

    // Showing the saved video and enabling sharing
    private void showResultView() {
        // The loader is hidden and the player set up before the share buttons are enabled, so
        // sharing becomes possible only once the result view is in place.
        loadingFrame.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
        homeView.setVisibility(View.VISIBLE);
        setupVideoPlayer();
        // enabling share button
        facebookButton.setEnabled(true);
        whatsAppButton.setEnabled(true);
        instagramButton.setEnabled(true);
        moreButton.setEnabled(true);
    }

    // setting video view and seek bar value
    private void setupVideoPlayer() {
        homeView.setVisibility(View.VISIBLE);
        // The player is pointed at outputPath, so it plays the newly saved copy rather than the
        // input file.
        videoView.setVideoPath(outputPath);
        videoView.setOnClickListener(this);
        videoView.setOnPlayPauseListner(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Called when the media file is ready for playback.
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    // Seeking to 100 ms shows a frame slightly into the video instead of the very
                    // start.
                    mp.seekTo(100);
                    // This initial max is 500 ms short of the duration; progressRunnable replaces
                    // it with the full duration once updates run.
                    seekBar.setMax(mp.getDuration() - 500);
                    computeSeekPosition(mp.getDuration(), mp.getDuration());
                    leftTimeText.setText(formatTime(mp.getCurrentPosition()));
                    durationText.setText(formatTime(mp.getDuration()));

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
        videoView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playbackEnded = true;
                // Removing callbacks as well as setting the flag stops a tick that is already
                // queued from running after completion.
                handler.removeCallbacks(progressRunnable);
                leftTimeText.setText(formatTime(mp.getDuration()));
                durationText.setText(formatTime(mp.getDuration()));
                if (handler != null && progressRunnable != null) {
                    handler.removeCallbacks(progressRunnable);
                }
                // With fillAfter the button stays fully opaque after the 500 ms fade instead of
                // snapping back.
                Animation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(500);
                fadeIn.setFillAfter(true);
                playButton.startAnimation(fadeIn);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        playButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops playback while the activity is in the background.
        videoView.pause();
    }

    /**
     * Listener for when video is paused or being dragged by the user.
     */
    @Override
    public void showPlayButton() {
        // Stopping updates while paused keeps the runnable from moving the seek bar under the
        // user.
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        playButton.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onAnimationStart(Animation animation) {
                playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void hidePlayButton() {
        // Updates restart before the fade so the time labels move as soon as playback resumes.
        startProgressUpdates();
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);
        playButton.startAnimation(fadeOut);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Making the button visible at the start lets the fade-out be seen even if it was
                // hidden before.
                playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE hides the button but keeps its layout space, so the surrounding views
                // do not shift.
                playButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void startProgressUpdates() {
        try {
            // Removing first keeps a single chain; without it, each call would add another chain,
            // doubling the tick rate and how fast elapsedMillis grows.
            handler.removeCallbacks(progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(progressRunnable, 100);
    }


    // button event
    @Override
    public void onClick(View v) {
        // sharing video
        if (outputPath != null && !outputPath.isEmpty()) {
            // The intent is rebuilt on every click, play toggles included, so each share case uses
            // one pointing at the current outputPath.
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) +
                    " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());

            Uri uri;
            // From API 23 a content URI from FileProvider is used; the authority string must match
            // a provider declared in the manifest, or getUriForFile throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(this, "cyvarix.zentertain.xvideostudio.videoeditor.provider", new File(outputPath));
            } else {
                uri = Uri.fromFile(new File(outputPath));
            }


            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        }

        switch (v.getId()) {
            case R.id.btnvideoPlay:
            case R.id.list_item_video_clicker:
            case R.id.vvVideoView:
                // Starting clears playbackEnded so progressRunnable can loop again once updates
                // are restarted.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                    playbackEnded = false;
                }
                break;
            // Sharing to facebook
            case R.id.ivshare1:
                try {
                    // setPackage limits the intent to one app; if that app is absent,
                    // startActivity throws ActivityNotFoundException, which the catch turns into a
                    // toast.
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            // Sharing to Whatsapp
            case R.id.ivshare2:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            // Sharing to Instagram
            case R.id.ivshare3:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            // Sharing to other social app
            case R.id.ivsharemore:
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Updates stop while dragging so the runnable does not overwrite the thumb position.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressRunnable);
        currentPosition = computeSeekPosition(seekBar.getProgress(), videoView.getDuration());
        // The raw progress is used as milliseconds because the seek bar's max is the duration in
        // milliseconds.
        videoView.seekTo(seekBar.getProgress());
        if (videoView.isPlaying()) {
            // Updates resume only while playing; a paused video keeps the labels where the user
            // left them.
            startProgressUpdates();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Compute the seek position of the video when the user moves the seek bar
     *
     * @param rawSeekPosition - seek value of the seek bar
     * @param videoDuration   - video length
     * @return video seek position in milliseconds
     */
    public int computeSeekPosition(int rawSeekPosition, int videoDuration) {
        // The duration is divided by 1000 as an int and the cast comes before multiplying by 1000,
        // so the result is whole seconds: raw 50 with 125400 ms gives 0.5 × 125 = 62.5, cast to
        // 62, returned as 62000.
        return (int) (((double) rawSeekPosition / 100) * (videoDuration / 1000)) * 1000;
    }

    @Override
    public void onDestroy() {
        // Playback and pending ticks stop before super.onDestroy, so no tick touches views after
        // destruction.
        videoView.stopPlayback();
        handler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    /**
     * Given a time in ms, generate the standard string representation. e.g. 02:12
     *
     * @param time - time in ms
     * @return formatted string time representation
     */
    @SuppressLint("DefaultLocale")
    public static String formatTime(long time) {
        // Anything under one second, including negative values, prints as 00:00.
        if (time < 1000) {
            return String.format("%02d:%02d", 0, 0);
        }
        // For 3725000 ms: seconds 3725 % 60 = 5, minutes 62 % 60 = 2, hours 1, giving 01:02:05;
        // with no hours only mm:ss is printed, as in 02:12 for 132000 ms.
        long second = (time / 1000) % 60;
        long minute = (time / (1000 * 60)) % 60;
        long hour = time / (1000 * 60 * 60);

        if (hour == 0) {
            return String.format("%02d:%02d", minute, second);
        } else {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
    }

    /**
     * destroy the process
     *
     * @param process
     */
    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }

    /**
     * check if process is finished or not
     *
     * @param process
     * @return
     */
    public static boolean isProcessFinished(Process process) {
        if (process == null) {
            return true;
        }
        try {
            // exitValue throws IllegalThreadStateException while the process is still running,
            // which this catch turns into false.
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }

    private void runFfmpeg() {
        try {
            // exec starts the bundled binary directly with the argument array; an IOException here
            // leaves saved false.
            ffmpegProcess = Runtime.getRuntime().exec(ffmpegCommand);

            while (!isProcessFinished(ffmpegProcess)) {

                // Reading stderr drains ffmpeg's log output, so the child does not stall on a full
                // pipe; readLine blocks until the stream closes, which usually happens at exit.
                BufferedReader errorReader = new BufferedReader(new InputStreamReader(ffmpegProcess.getErrorStream()));
                String line = null;
                while (errorReader != null && (line = errorReader.readLine()) != null) {
                    // Each ffmpeg log line goes to logcat under the tag process.
                    Log.e("process", line);
                }
            }
            // Only a zero exit code means the output file was written.
            saved = ffmpegProcess.exitValue() == 0;
        } catch (IOException e) {
            // A failure in exec or while reading leaves saved at its previous value, false on a
            // first run, so onPostExecute takes the failure path.
            e.printStackTrace();
        } finally {
            // Runs even after a read error, ending ffmpeg if it is still running.
            destroyProcess(ffmpegProcess);
        }
    }

    String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";


    // Thread that run on background to save video
    class SaveTask extends AsyncTask<Void, Void, Void> {
        /**
         * A private constructor is still reachable from the enclosing activity, which is the only
         * code that creates this task.
         */
        private SaveTask() {
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The folder is created before ffmpeg runs, since ffmpeg writes the output file there.
            File file = new File(AppState.basePath + AppState.appFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Creating output video name
            timeStamp = DateFormat.format("hh_mm_ss_dd_MM_yyyy", new Date()).toString();
            // These values replace those set in startSaveTask, with a VEditor_ prefix and a fresh
            // timestamp, and they are the ones ffmpeg, the player and sharing use.
            outputPath = AppState.basePath + AppState.appFolder + "/VEditor_" + timeStamp + ".mp4";
            // ffmpeg command copying the input streams into the output file
            ffmpegCommand = new String[]{"/data/data/cyvarix.zentertain.xvideostudio.videoeditor/ffmpeg",
                    "-i", videoPath, "-c", "copy", outputPath};

            // ffmpeg runs here on the background thread, so the UI keeps showing the loader while
            // it works.
            runFfmpeg();
            System.out.println("input = " + ffmpegCommand);
            System.out.println("output = " + outputPath);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the UI thread, so views can be changed directly here.
            if (!saved) {
                // ffmpeg failed or could not start: there is nothing to play or share.
                loadingFrame.setVisibility(View.GONE);
                // On failure the home button is restored so the user can leave, while the share
                // buttons stay disabled.
                homeView.setVisibility(View.VISIBLE);
                Toast.makeText(SaveActivity.this, "Video not saved", Toast.LENGTH_LONG).show();
                return;
            }
            // Scanning registers the new file with the media store so gallery and other apps can
            // find it; the completion callback does nothing.
            MediaScannerConnection.scanFile(SaveActivity.this, new String[]{outputPath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }

            });

            loadingFrame.setVisibility(View.GONE);
            showResultView();
            // The temp folder is cleared only after a successful save; just its direct children
            // are deleted, so a subfolder that still holds files stays.
            File deleteFile = new File(AppState.basePath + AppState.appFolder + "/" + AppState.tempFolder);
            if (deleteFile.isDirectory()) {
                String[] children = deleteFile.list();
                for (int i = 0; i < children.length; i++) {
                    new File(deleteFile, children[i]).delete();
                }
            }
        }
    }

    public void loadInterstitialAd(Context context) {
        // An already loaded ad is kept; otherwise a new object replaces any previous one.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            return;
        }
        interstitialAd = new InterstitialAd(context);
        // The ad unit id comes from AdHelper, given the value SecureEnvironment stores under
        // admob_inter.
        interstitialAd.setAdUnitId(AdHelper.getAdUnitId(context, SecureEnvironment.getString("admob_inter")));
        // Every callback only forwards to the base listener, so ad events change no state here.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    public void loadAdRequest() {
        // A request is made only when an ad object exists and has not loaded yet.
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.AdRequestBuilder().build());
        }
    }

    public void showInterstitialAd() {
        // The global AdHelper.adsEnabled switch turns off every interstitial shown from this
        // screen.
        if (!AdHelper.adsEnabled) {
            return;
        }
        if (interstitialAd != null) {
            // If the ad has not loaded, nothing is shown, and no retry is scheduled.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

}
