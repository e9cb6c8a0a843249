// Stand-in for the UserGuideView library view (com.zhl.userguideview), which is not served here:
// a plain view; the app only finds it in fragment_main.
package com.zhl.userguideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class UserGuideView extends View {

    public UserGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
