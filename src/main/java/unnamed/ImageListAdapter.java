/*
 * Adapter that renders one row per image path, with a name, a Glide thumbnail and two actions. The
 * "more" area shares the image through a chooser once MediaScannerConnection has scanned the file
 * and returned a media URI. The delete area opens a custom confirmation dialog sized to the screen
 * width. On confirmation, the file is removed from disk and from the list the adapter was given,
 * and the adapter refreshes. markSelected records the last action and row, and redraws.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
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
import java.util.ArrayList;

import com.bumptech.glide.Glide;

import cyvarix.zentertain.xvideostudio.videoeditor.R;

public class ImageListAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater = null;
    /**
     * The same list object the caller passed in, so the removals made on delete are visible to the
     * caller too.
     */
    ArrayList<String> imagePaths;
    Context context;
    /**
     * -1 means no row is marked; it is set back to -1 after a delete completes.
     */
    private int selectedIndex = -1;
    private int selectedAction;
    private Dialog deleteDialog;

    public class ImageViewHolder {
        ImageView thumbView;
        ImageView deleteButton;
        public TextView nameText;
        ImageView shareButton;
        TextView share5Text;
        TextView share4Text;
        LinearLayout moreLayout;
        LinearLayout deleteLayout;

    }

    public ImageListAdapter(Activity context, ArrayList<String> imagePaths) {

        this.imagePaths = imagePaths;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return imagePaths.size();
    }

    /**
     * Returns the position itself as a boxed Integer, not the path.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View vi, ViewGroup parent) {

        // A new row and holder are built on every call, so the listeners below always capture the
        // position this call was made for.
        final ImageViewHolder holder = new ImageViewHolder();
        vi = inflater.inflate(R.layout.list_image, null);
        holder.nameText = vi.findViewById(R.id.textView1);
        holder.thumbView = vi.findViewById(R.id.imageView1);
        holder.moreLayout = vi.findViewById(R.id.ivMore);
        holder.deleteLayout = vi.findViewById(R.id.ivDelete);
        holder.shareButton = vi.findViewById(R.id.btnShare);
        holder.deleteButton = vi.findViewById(R.id.btnDelete);
        holder.share4Text = vi.findViewById(R.id.tvshare4);
        holder.share5Text = vi.findViewById(R.id.tvshare5);
        // Captured once per row, so share uses the path as it was when the row was drawn.
        final String path = imagePaths.get(position);
        String vname = new File(path).getName();


        holder.nameText.setText(vname);

        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Action code 0 marks a share and 1 marks a delete.
                markSelected(0, position);
                shareImage("Image", path);
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                markSelected(1, position);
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
                        // Deletes the disk file first, then removes the entry at this position,
                        // which shifts later entries down by one. notifyDataSetChanged then
                        // rebuilds rows so their captured positions match again.
                        File f = new File(imagePaths.get(position));
                        if (f.exists()) f.delete();
                        imagePaths.remove(position);
                        ImageListAdapter.this.notifyDataSetChanged();
                        // An empty list after the removal gets a toast; the grid itself just shows
                        // zero rows.
                        if (imagePaths.size() == 0) {
                            Toast.makeText(context, "No Images Found..", Toast.LENGTH_LONG).show();
                        }
                        // Clears the selection only after the list has changed; this triggers one
                        // more refresh.
                        markSelected(-1, position);
                        deleteDialog.dismiss();
                    }
                });
                // The window attributes are adjusted after show(), overriding the MATCH_PARENT
                // layout set above.
                deleteDialog.show();
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = deleteDialog.getWindow();
                lp.copyFrom(window.getAttributes());

                //This makes the dialog take up 7/8 of the screen width
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

                int screenWidth = metrics.widthPixels;

                // Integer division truncates; for example, widthPixels 1080 gives 1080 - 135 =
                // 945.
                lp.width = screenWidth - (screenWidth / 8);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                window.setAttributes(lp);
            }
        });
        Glide.with(context).load(path).centerCrop().into(holder.thumbView);
        return vi;
    }

    //creates intent to share image
    public void shareImage(String subject, final String filePath) {

        // Scans the file first so the share gets a media URI from the scanner callback instead of
        // a file path. The chooser is started from inside that callback, after the scan.
        MediaScannerConnection.scanFile(context,
                new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");

                        // The same text is sent as both subject and title.
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                        shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, subject);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
                    }
                });


    }

    /**
     * Stores the row and action, then calls notifyDataSetChanged, which redraws every visible row
     * through getView.
     */
    private void markSelected(int action, int index) {
        selectedIndex = index;
        selectedAction = action;
        notifyDataSetChanged();
    }

}
