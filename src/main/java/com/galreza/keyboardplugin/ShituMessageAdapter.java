/*
 * Backs the recognition window's reply list with an in-memory list that callers change through
 * getDataList and updateMessage. getCurIndex equals the list's size, which is the index the next
 * appended message will have, so a caller can later replace that row with updateMessage when its
 * reply arrives.
 */
package com.galreza.keyboardplugin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The recognition window's message list: a row per reply, the style with its emoji, then the
 * reply (empty while it is being asked).
 */
public class ShituMessageAdapter extends RecyclerView.Adapter<ShituMessageAdapter.ViewHolder> {
    private final List<ShituMessage> dataList = new ArrayList<>();

    /** The index the next message takes. */
    public int getCurIndex() {
        return dataList.size();
    }

    /**
     * Returns the live list, not a copy; the caller must notify the adapter after adding through
     * it.
     */
    public List<ShituMessage> getDataList() {
        return dataList;
    }

    public void updateMessage(int index, ShituMessage message) {
        // Replaces an existing row only; an index past the end throws IndexOutOfBoundsException.
        // The whole list is redrawn.
        dataList.set(index, message);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shitu_messages, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShituMessage message = dataList.get(position);
        String title = message.getTitle();
        // The emoji is prefixed only when the title doesn't already start with it; an empty emoji
        // always matches, which leaves the title as it is.
        holder.title.setText(title.startsWith(message.getEmoji()) ? title : message.getEmoji() + title);
        // Null or empty content shows the waiting text in place of the reply.
        boolean waiting = message.getContent() == null || message.getContent().isEmpty();
        holder.content.setText(waiting ? "正在分析截图..." : message.getContent());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.message_text_view);
        }
    }
}
