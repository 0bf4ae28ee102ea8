// Stand-in for the SpinKit library's loading spinner, which no registry here serves:
// a plain indeterminate ProgressBar that a layout can hold.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        // Ignores the style attribute the library reads.
        super(context, attrs);
        setIndeterminate(true);
    }
}
