package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import com.bumptech.glide.Glide;

import cyvarix.zentertain.xvideostudio.videoeditor.R;

public class VideoListAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater = null;
    /**
     * The caller's list object itself; deletes remove entries from it in place.
     */
    ArrayList<String> paths;
    Context context;
    /**
     * -1 means no row is marked; it is reset to -1 after a delete.
     */
    private int selectedIndex = -1;
    private int selectedAction;
    private Dialog deleteDialog;

    public class VideoViewHolder {
        ImageView thumbView;
        ImageView deleteButton;
        TextView nameText;
        TextView durationText;
        TextView sizeText;
        ImageView shareButton;
        TextView share5Text;
        TextView share4Text;
        LinearLayout moreLayout;
        LinearLayout deleteLayout;
        ImageView playButton;

    }

    public VideoListAdapter(Activity context, ArrayList<String> paths) {
        this.paths = paths;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return paths.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View vi, ViewGroup parent) {

        // A new row and holder are made on every call, so each listener captures this call's
        // position.
        final VideoViewHolder holder = new VideoViewHolder();

        vi = inflater.inflate(R.layout.list_favouritevideo, null);
        holder.nameText = vi.findViewById(R.id.textView1);
        holder.durationText = vi.findViewById(R.id.txtTime);
        holder.sizeText = vi.findViewById(R.id.txtSize);
        holder.thumbView = vi.findViewById(R.id.imageView1);
        holder.playButton = vi.findViewById(R.id.ivPlay);

        holder.moreLayout = vi.findViewById(R.id.ivMore);
        holder.deleteLayout = vi.findViewById(R.id.ivDelete);
        holder.shareButton = vi.findViewById(R.id.btnShare);
        holder.deleteButton = vi.findViewById(R.id.btnDelete);
        holder.share4Text = vi.findViewById(R.id.tvshare4);
        holder.share5Text = vi.findViewById(R.id.tvshare5);
        final String path = paths.get(position);
        String vname = new File(path).getName();
        // Size comes from integer KB, truncated twice. For example, 3,500,000 bytes gives 3417 KB,
        // which shows as "3MB". Exactly 1,048,576 bytes gives 1024 KB, which is not above 1024, so
        // it shows as "1024KB".
        int size = (int) (new File(path).length() / 1024);

        if (size > 1024) {
            holder.sizeText.setText(size / 1024 + "MB");
        } else {
            holder.sizeText.setText(size + "KB");
        }

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Allow file:// URIs to be passed to other apps on Android N and later
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    // A failed reflective call is only printed, and the intent is still sent.
                    e.printStackTrace();
                }
            }
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                // Reads the path from the list at tap time, not the captured path.
                intent.setDataAndType(Uri.fromFile(new File(paths.get(position))), "video/*");
                context.startActivity(intent);
            }
        });

        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The share starts an asynchronous scan, so markSelected(3, …) normally runs
                // before the chooser appears.
                shareVideo("Share Video", paths.get(position));
                markSelected(3, position);
            }
        });


        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Action code 3 marks a share and 4 marks a delete.
                markSelected(4, position);
                deleteDialog = new Dialog(context);
                deleteDialog.setContentView(R.layout.delete_dialog);
                deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                deleteDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                TextView cancel = deleteDialog.findViewById(R.id.txt_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                TextView ok = deleteDialog.findViewById(R.id.txt_ok);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Deletes the disk file, then removes the entry at this position, shifting
                        // later paths down. notifyDataSetChanged then redraws rows with corrected
                        // positions.
                        File f = new File(paths.get(position));
                        if (f.exists()) f.delete();
                        paths.remove(position);
                        VideoListAdapter.this.notifyDataSetChanged();
                        if (paths.size() == 0) {
                            Toast.makeText(context, "No Video Found..", Toast.LENGTH_LONG).show();
                        }
                        markSelected(-1, position);
                        deleteDialog.dismiss();
                    }
                });
                // Attributes are changed after show(), replacing the MATCH_PARENT layout set
                // above.
                deleteDialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = deleteDialog.getWindow();
                lp.copyFrom(window.getAttributes());

                //This makes the dialog take up 7/8 of the screen width
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

                int screenWidth = metrics.widthPixels;

                // For example, a screen 720 pixels wide gives 720 - 90 = 630.
                lp.width = screenWidth - (screenWidth / 8);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                window.setAttributes(lp);
            }
        });

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            // Any failure here, from opening the source to parsing the duration, is caught below.
            // Long.parseLong throws NumberFormatException if no duration is found.
            retriever.setDataSource(context, Uri.parse(path));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//in milliseconds
            long timeInmillisec = Long.parseLong(duration);
            holder.durationText.setText(AppState.formatDuration(timeInmillisec));
        } catch (Exception e) {
            // Failed rows show a zero duration instead of staying blank.
            holder.durationText.setText("00:00");
            e.printStackTrace();
        } finally {
            try {
                // Runs whether or not extraction succeeded; release is declared to throw
                // IOException, hence the inner catch.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        holder.nameText.setText(vname);
        Glide.with(context).load(path).centerCrop().into(holder.thumbView);

        return vi;
    }

    /**
     * Stores the row and action code, then calls notifyDataSetChanged, which rebuilds the visible
     * rows.
     */
    private void markSelected(int action, int index) {
        selectedIndex = index;
        selectedAction = action;
        notifyDataSetChanged();
    }

    //creates intent to share video
    public void shareVideo(String subject, final String filePath) {


        // The chooser is started only from the scan callback, with the media URI that the scanner
        // supplies.
        MediaScannerConnection.scanFile(context,
                new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                        shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, subject);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
                    }
                });


    }

}
