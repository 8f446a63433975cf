/*
 * Callbacks for moving one RecyclerView item holder onto another, returning a boolean, or
 * dismissing one.
 */
package com.solravex.imemodule.libs.recyclerview.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemMoveListener {
    boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);
    void onItemDismiss(RecyclerView.ViewHolder srcHolder);
}
