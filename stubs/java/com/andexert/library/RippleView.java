/*
 * Stand-in for com.andexert.library.RippleView (the RippleEffect library, not served by any
 * registry here): a RelativeLayout that a layout can inflate. The app uses it only as a container
 * of the episode row, so it draws no ripple.
 */
package com.andexert.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {

    public RippleView(Context context) {
        super(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
