/*
 * Feeds a RecyclerView with one cell per style, labelled with the style's emoji followed by its
 * title. Which cell is chosen and whether the grid is busy are read from FloatKeyboard's static
 * index and Loading on every bind, so after changing either the caller must notify the adapter for
 * the cells to follow. A tap reports the holder's current adapter position to the listener, which
 * decides what the choice does.
 */
package com.galreza.keyboardplugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The floating panel's style grid: one cell per style ({title, emoji}). The cell at
 * FloatKeyboard.index is marked as chosen, and while FloatKeyboard.Loading the grid shows that it
 * is busy.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final JSONArray styles;
    private final OnItemClickListener listener;

    public CustomAdapter(Context context, JSONArray styles, OnItemClickListener listener) {
        this.context = context;
        this.styles = styles;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A style without an emoji shows only its title, rather than the text "null".
        JSONObject style = styles.getJSONObject(position);
        String emoji = style.getString("emoji");
        holder.label.setText((emoji == null ? "" : emoji) + style.getString("title"));
        // Only the cell equal to FloatKeyboard.index is chosen; an index of -1 or past the end
        // leaves every cell unchosen.
        boolean chosen = position == FloatKeyboard.index;
        holder.itemView.setSelected(chosen);
        holder.itemView.setBackgroundResource(chosen ? R.drawable.grid_item_bg2 : R.drawable.grid_item_bg);
        // While loading, every other cell dims to 0.4 and the chosen one stays at full opacity,
        // showing which style is being asked.
        holder.itemView.setAlpha(FloatKeyboard.Loading && !chosen ? 0.4f : 1f);
        // The position is read when the tap happens, not captured at bind time, so a cell moved
        // since binding reports its current place; during a layout change it can be NO_POSITION
        // (-1), which reaches the listener unchanged.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty grid instead of failing.
        return styles == null ? 0 : styles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.grid_item_label);
        }
    }
}
