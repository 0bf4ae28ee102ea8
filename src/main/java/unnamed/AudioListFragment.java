/*
 * Shows the audio files returned by AppState.listAudioFiles(AppState.rootDir) in a grid and
 * handles taps and long presses on them. A tap opens the file in another app with a view intent. A
 * long press asks for confirmation, deletes the file, and then rebuilds the adapter from a new
 * listing. Every handler looks up the file by position in a new listing, so positions line up with
 * the grid only while the folder holds the same files in the same order as when the adapter was
 * built.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;

import cyvarix.zentertain.xvideostudio.videoeditor.R;

public class AudioListFragment extends Fragment {

    private View rootView;
    private GridView audioGrid;
    /**
     * Static, so it is shared by every instance of this fragment. It is reset to false on each
     * onCreateView and set to true on each tap.
     */
    public static boolean itemClicked;
    private AudioListAdapter adapter;
    /**
     * A field rather than a local so the anonymous tap listener can assign it. It is written just
     * before it goes into the intent.
     */
    private Uri fileUri;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.audio_fragment, container, false);
        // Must run after rootView is inflated, because setupGrid looks up the grid inside it.
        setupGrid();
        itemClicked = false;
        return rootView;
    }

    public void setupGrid() {
        audioGrid = rootView.findViewById(R.id.lstfavouriteAudio);

        // With no files, the grid is made INVISIBLE, which keeps its layout space, and no adapter
        // is set. The listeners below are still attached.
        if (AppState.listAudioFiles(AppState.rootDir).size() == 0) {
            audioGrid.setVisibility(View.INVISIBLE);
        } else {
            adapter = new AudioListAdapter(getActivity(), AppState
                    .listAudioFiles(AppState.rootDir));
            audioGrid.setAdapter(adapter);
        }
        System.out.println("DD--" + AppState.listAudioFiles(AppState.rootDir));
        System.out.println("DD--" + AppState.listAudioFiles(AppState.rootDir).size());
        audioGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Index into a fresh listing; for example, position 2 is the third entry of the
                // directory as listed at tap time.
                String filePath = AppState.listAudioFiles(AppState.rootDir).get(position);
                itemClicked = true;
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_VIEW);
                File f = new File(filePath);
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                fileUri = FileProvider.getUriForFile(getActivity(),getActivity().getPackageName() + ".provider", f);
            } else {
                fileUri = Uri.fromFile(f);
            }
                shareIntent.setDataAndType(fileUri, "audio/*");
                // Lets the receiving app read the content URI without holding storage permission
                // of its own.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(shareIntent);

            }
        });

        audioGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                System.out.println("DDD-");
                final AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                adb.setMessage("Are you sure to delete ?.");
                adb.setCancelable(true);
                adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Runs only when Yes is chosen, so the position is resolved against the
                        // listing at confirmation time, not at press time.
                        final String filePath = AppState.listAudioFiles(AppState.rootDir).get(position);
                        File f = new File(filePath);
                        if (f.exists()) f.delete();
                        // Setting a new adapter makes the grid redraw from the post-delete
                        // listing.
                        audioGrid = rootView.findViewById(R.id.lstfavouriteAudio);
                        adapter = new AudioListAdapter(getActivity(), AppState
                                .listAudioFiles(AppState.rootDir));
                        audioGrid.setAdapter(adapter);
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
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }

        });
    }
}
