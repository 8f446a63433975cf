/*
 * Shows one row per JSON item with its "content" text, and passes the tapped row's position to the
 * listener, which decides what a tap does. A null array gives an empty list, and an item without
 * "content" shows an empty row.
 */
package com.galreza.keyboardplugin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;

/**
 * The floating panel's suggestion list: one row per item's "content"; tapping a row copies it.
 */
public class CustomAdapter2 extends RecyclerView.Adapter<CustomAdapter2.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick2(int position);
    }

    private final JSONArray items;
    private final OnItemClickListener listener;

    public CustomAdapter2(JSONArray items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated from the parent's context, so the rows take the RecyclerView's theme.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.content.setText(items.getJSONObject(position).getString("content"));
        // The position is read at click time rather than bind time, so it follows inserts and
        // removals made after binding.
        holder.itemView.setOnClickListener(v -> listener.onItemClick2(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.item_name);
        }
    }
}
