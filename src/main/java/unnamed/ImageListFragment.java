/*
 * Lists the image files in AppState.rootDir/AppState.folderName in a grid through
 * ImageListAdapter. A tap shows the image full screen in an untitled dialog. A long press asks for
 * confirmation, deletes the file and rebuilds the adapter from a new listing. Each handler lists
 * the folder again and indexes it by position, so it relies on the listing order matching the
 * order the adapter received.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cyvarix.zentertain.xvideostudio.videoeditor.R;

public class ImageListFragment extends Fragment {

    private View rootView;
    private GridView imageGrid;
    private ImageListAdapter adapter;
    /**
     * Static flag shared by all instances, reset on each onCreateView and set to true once a
     * snapshot dialog has been opened.
     */
    public static boolean imageClicked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_fragment, container, false);
        setupGrid();
        imageClicked = false;
        return rootView;
    }

    public void setupGrid() {
        imageGrid = rootView.findViewById(R.id.grid_image);

        // Builds the absolute path of the image folder; with no images, the grid is hidden and no
        // adapter is set, but the listeners are still attached.
        if (

                AppState.listImageFiles(new File(AppState.rootDir, AppState.folderName).getAbsolutePath()).size() == 0) {
            imageGrid.setVisibility(View.INVISIBLE);
        } else {
            adapter = new ImageListAdapter(getActivity(), AppState
                    .listImageFiles(new File(AppState.rootDir, AppState.folderName).getAbsolutePath()));
            imageGrid.setAdapter(adapter);
        }
        System.out.println("DD--" + AppState.listImageFiles(new File(AppState.rootDir, AppState.folderName).getAbsolutePath()));
        System.out.println("DD--" + AppState.listImageFiles(new File(AppState.rootDir, AppState.folderName).getAbsolutePath()).size());
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Resolved when tapped from a fresh listing of the same folder the adapter was
                // built from.
                final String filePath = AppState.listImageFiles(new File(AppState.rootDir, AppState.folderName).getAbsolutePath()).get(position);

                // custom dialog
                final Dialog dialog = new Dialog(getActivity());
                // The title must be removed before setContentView, or requestWindowFeature throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_snapshot);
                Window window = dialog.getWindow();
                // Full-screen window with the background dimming turned off.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ImageView imgSnapshot = dialog.findViewById(R.id.imgSnapshot);
                // Glide bypasses both its disk and memory caches here, so the image is decoded
                // from the file as it is now.
                dialog.show();
                // The image loads after the dialog is shown.
                Glide.with(getActivity()).load(filePath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgSnapshot);
                imageClicked = true;

            }

        });

        imageGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                System.out.println("DDD-");
                final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                adb.setMessage("Are you sure to delete ?.");
                adb.setCancelable(true);
                adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Resolved at confirmation time; the adapter is then replaced by one built
                        // from a new listing, so the grid redraws without the deleted file.
                        final String filePath = AppState.listImageFiles(new File(AppState.rootDir, AppState.folderName).getAbsolutePath()).get(position);
                        File f = new File(filePath);
                        if (f.exists()) f.delete();
                        imageGrid = rootView.findViewById(R.id.grid_image);
                        adapter = new ImageListAdapter(getActivity(), AppState
                                .listImageFiles(new File(AppState.rootDir, AppState.folderName).getAbsolutePath()));
                        imageGrid.setAdapter(adapter);
                    }
                });
                adb.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog ad = adb.create();
                ad.show();
                // Consumes the long press so no tap dialog opens as well.
                return true;
            }

        });


    }
}
