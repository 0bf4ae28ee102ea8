/*
 * Shows three lists of the user's files. The video grid is filled here from a fresh listing of
 * rootDir, and the image and audio lists come from two fragments placed in their own containers.
 */
package cyvarix.zentertain.xvideostudio.videoeditor.edit_activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import cyvarix.zentertain.xvideostudio.videoeditor.R;
import unnamed.AppState;
import unnamed.AudioListFragment;
import unnamed.ImageListFragment;
import unnamed.VideoListAdapter;

/**
 * The user's creations: saved videos, images and audio.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GridView videoGrid = findViewById(R.id.grid_video);
        videoGrid.setAdapter(new VideoListAdapter(this, AppState.listVideoFiles(AppState.rootDir)));
        // Fragments are added only on first creation. After a recreation the fragment manager
        // restores them, and adding them again would stack a second copy in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.image_container, new ImageListFragment())
                    .add(R.id.audio_container, new AudioListFragment())
                    .commit();
        }
    }
}
