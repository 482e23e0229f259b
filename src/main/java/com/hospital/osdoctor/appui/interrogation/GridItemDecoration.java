/*
 * Adds a left gap of space pixels to every grid item. When a column count is given, it also adds a
 * right gap to the item in the last column of each row.
 */
package com.hospital.osdoctor.appui.interrogation;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int count;

    public GridItemDecoration(int space) {
        this(space, 0);
    }

    public GridItemDecoration(int space, int count) {
        this.space = space;
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        if (count <= 0) {
            return;
        }
        int index = parent.getChildLayoutPosition(view);
        // With count 3, positions 2, 5 and 8 get the right gap. A count of 0 from the one-argument
        // constructor returns early above, which avoids a modulo by zero.
        if (index % count == count - 1) {
            outRect.right = space;
        }
    }
}
