/*
 * Adds spacing around RecyclerView items, using the leftRight and topBottom values from the
 * constructor as insets. The trailing edge along the scroll axis gets an inset only on the last
 * item, so gaps between items are not doubled.
 */
package com.galreza.keyboardplugin;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int leftRight;
    private int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        super.onDraw(c, parent, state);
    }

    /**
     * 给所有的子View添加距离
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The layout manager must be a LinearLayoutManager or a subclass, or this cast throws.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)parent.getLayoutManager();
        if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL){
            // With topBottom 8, each gap is 8 from the next item's top inset, and only the last
            // item adds 8 below itself.
            if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount()-1){//子View是最后一个
                outRect.bottom = topBottom;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.right = leftRight;
        }else {
            // This is the horizontal form of the same rule, applied to the right edge.
            if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount()-1){//子View是最后一个
                outRect.right = leftRight;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.bottom = topBottom;
        }
    }
}
