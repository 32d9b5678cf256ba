package com.beltevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner as wide as its selected item, not its widest one (the composer's prefix, the theme
 * picker in the toolbar), and which hands back the adapter it was given.
 */
public class DynamicWidthSpinner extends AppCompatSpinner {
    private SpinnerAdapter baseAdapter;

    public DynamicWidthSpinner(Context context) {
        super(context);
    }

    public DynamicWidthSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        baseAdapter = adapter;
        super.setAdapter(adapter);
    }

    /** The adapter set with setAdapter (AppCompatSpinner wraps it for the drop-down). */
    public SpinnerAdapter getBaseAdapter() {
        return baseAdapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured like a spinner, then narrowed to the selected view plus the padding.
        if (getChildCount() > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = getChildAt(0).getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            // Never wider than the normal measure. A 120 px item with 8 + 32 padding gives 160, so
            // a spinner measured at 200 becomes 160.
            setMeasuredDimension(Math.min(width, getMeasuredWidth()), getMeasuredHeight());
        }
    }
}
