/*
 * Draws the line_divider drawable under each visible RecyclerView row except the last, across the
 * list's width inside its padding.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvadex.arsconsumerui.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private  Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Stops one short, so no line follows the last visible child. The line starts at the
        // child's bottom plus its bottom margin: a bottom of 200, a margin of 8 and a 2-pixel
        // drawable give bounds from 208 to 210.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }

    }
}
