/*
 * Feeds a grid one row per audio path, each row showing only the file's name. The list passed in
 * is held as it is, not copied, so getCount reads its current size after any removal by its owner.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import cyvarix.zentertain.xvideostudio.videoeditor.R;

/**
 * Grid adapter over audio file paths; each row shows the file's name. Taps and long presses are
 * handled by AudioListFragment.
 */
public class AudioListAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    ArrayList<String> audioPaths;
    Context context;

    public AudioListAdapter(Activity context, ArrayList<String> audioPaths) {
        this.audioPaths = audioPaths;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return audioPaths.size();
    }

    public Object getItem(int position) {
        // getItem and getItemId both return the position rather than the path.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View vi, ViewGroup parent) {
        vi = inflater.inflate(R.layout.list_audio, null);
        TextView nameText = vi.findViewById(R.id.textView1);
        // Only the last path segment is shown, so "/x/VEditor/a.wav" appears as "a.wav".
        nameText.setText(new File(audioPaths.get(position)).getName());
        return vi;
    }
}
