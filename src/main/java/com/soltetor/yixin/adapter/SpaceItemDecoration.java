/*
 * Adds a fixed gap of mSpace pixels above, right of and below every item; the left offset stays at
 * the zero set by the base class.
 */
package com.soltetor.yixin.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        parent.getChildPosition(view);
    }

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }
}
