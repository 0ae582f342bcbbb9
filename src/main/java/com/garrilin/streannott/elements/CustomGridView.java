/*
 * GridView whose key listener, attached by every constructor, makes D-pad focus wrap. Right at the
 * end of a row moves to the next item and left at the start of a row moves to the previous one.
 * Right or down on the last item, or left on the first, jumps to the other end.
 */
package com.garrilin.streannott.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

public class CustomGridView extends GridView {

    public CustomGridView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        setOnKeyListener(getOnKeyListener());
    }

    public CustomGridView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setOnKeyListener(getOnKeyListener());
    }

    public CustomGridView(Context context) {
        super(context, null);
        setOnKeyListener(getOnKeyListener());
    }

    private OnKeyListener getOnKeyListener() {
        OnKeyListener keyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; key-up events and every case not matched below
                // return false, so GridView's own navigation runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // With 3 columns and 7 items: right on position 6 wraps to 0, right on
                        // position 2 moves to 3 on the next row, and right on position 4 returns
                        // false so the grid moves normally.
                        if (getSelectedItemPosition() + 1 == getCount()) {
                            setSelection(0);
                            return true;
                        } else if ((getSelectedItemPosition() + 1) % getNumColumns() == 0) {
                            setSelection(getSelectedItemPosition() + 1);
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Left on position 0 wraps to the last item; left on a first-column
                        // position such as 3 moves to 2, the end of the previous row.
                        if (getSelectedItemPosition() == 0) {
                            setSelection(getCount() - 1);
                            return true;
                        } else if (getSelectedItemPosition() % getNumColumns() == 0) {
                            setSelection(getSelectedItemPosition() - 1);
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down only wraps from the last item; every other down press, including
                        // one on a partial last row, is left to GridView.
                        if (getSelectedItemPosition() + 1 == getCount()) {
                            setSelection(0);
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        return keyListener;
    }
}
