/*
 * Works out each grid cell's offsets so that all gaps equal spacing pixels. The cell's column is
 * its adapter position modulo spanCount, which assumes every item spans one column. dpToPx
 * converts a dp size to pixels by the system display metrics.
 */
package com.allerex.funnyjokessms.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Even gaps around the cells of a grid with spanCount columns; includeEdge adds them at the outer
 * edges too.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 2 and spacing 16, column 0 gets left 16 and right 8, and column 1
            // gets left 8 and right 16, so the gaps beside and between the cells are all 16.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets a top gap; every later row gets its top gap from the bottom
            // gap of the row above.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spanCount 2 and spacing 16, column 0 gets left 0 and right 8, and column 1 gets
            // left 8 and right 0, so only the inner gap of 16 is left.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Every row after the first gets a top gap, which leaves the first row flush with the
            // top.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    public static int dpToPx(int dp) {
        // Uses the system display metrics, so no Context is needed; at density 2.0, dpToPx(8)
        // returns 16.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()));
    }
}
