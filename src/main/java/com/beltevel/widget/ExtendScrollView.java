package com.beltevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the composer's fields and of the text-size dialog: a ScrollView that gives
 * its single child at least its own height (the message field grows into the free space).
 */
public class ExtendScrollView extends ScrollView {
    public ExtendScrollView(Context context) {
        super(context);
    }

    public ExtendScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the child to the view's height when its content is shorter, so the message
        // field can fill the free space.
        setFillViewport(true);
    }
}
