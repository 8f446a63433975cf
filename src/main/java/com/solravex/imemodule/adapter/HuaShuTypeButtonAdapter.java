/*
 * Binds a list of button entries to a RecyclerView of themed rounded buttons, drawing exactly one
 * position, curPosition, with the theme's key press highlight color. A tap plays a key-down sound,
 * vibrates, dims the button for 50 ms, records its position as current, reports it to the listener
 * and redraws the whole list. notice selects position 0 the same way but without the sound,
 * vibration or dimming.
 */
package com.solravex.imemodule.adapter;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solravex.imemodule.R;
import com.solravex.imemodule.data.theme.Theme;
import com.solravex.imemodule.data.theme.ThemeManager;
import com.solravex.imemodule.entity.HuaShuTypeButtonData;
import com.solravex.imemodule.entity.keyboard.SoftKey;
import com.solravex.imemodule.utils.DevicesUtils;

import java.util.List;

public class HuaShuTypeButtonAdapter extends RecyclerView.Adapter<HuaShuTypeButtonAdapter.ButtonViewHolder> {
    private List<HuaShuTypeButtonData> buttonDataList;
    private OnButtonClickListener onButtonClickListener;
    public interface OnButtonClickListener {
        void onButtonClick(int position);
    }
    /**
     * Index of the highlighted button; it starts at 0 so the first button is highlighted before
     * any tap.
     */
    private int curPosition=0;
    public HuaShuTypeButtonAdapter(List<HuaShuTypeButtonData> buttonDataList) {
        this.buttonDataList = buttonDataList;
    }

    @NonNull
    @Override
    public ButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.huashu_type_button, parent, false);
        return new ButtonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ButtonViewHolder holder, int position) {
        HuaShuTypeButtonData buttonData = buttonDataList.get(position);
        // A new rounded rectangle is built on every bind, so each button gets its own background
        // and colors follow whatever theme is active when it is bound.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(10);
        Theme theme = ThemeManager.INSTANCE.getActiveTheme();
        // Only the background differs between the selected button and the rest; text uses the key
        // text color in both branches.
        if (curPosition == position) {
            gd.setColor(theme.getKeyPressHighlightColor());
            holder.button.setTextColor(theme.getKeyTextColor());
        } else {
            gd.setColor(theme.getKeyBackgroundColor());
            holder.button.setTextColor(theme.getKeyTextColor());
        }
        holder.button.setBackground(gd);
        holder.button.setText(buttonData.getButtonText());
    }

    @Override
    public int getItemCount() {
        return buttonDataList.size();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
    /**
     * Only swaps the list reference and makes no notify call, so the shown buttons change only
     * when something later triggers a redraw.
     */
    public void setDataList(List<HuaShuTypeButtonData> buttonDataList) {
        this.buttonDataList = buttonDataList;
    }
    /**
     * Reports position 0 to the listener, highlights it and redraws. With no listener it does
     * nothing, not even the redraw.
     */
    public void notice() {
        if(this.onButtonClickListener==null) return;
        this.onButtonClickListener.onButtonClick(0);
        curPosition=0;
        notifyDataSetChanged();
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Button button;
        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.huashu_type_button);
            // The holder handles its own clicks, so the listener is attached once per created view
            // rather than on every bind.
            button.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            v.setAlpha(0.5f);
            // getAdapterPosition gives the item's position at click time, which is the value
            // recorded as current and reported to the listener.
            int position = getAdapterPosition();
            curPosition=position;

            // 播放按键音
            SoftKey softKey=new SoftKey(KeyEvent.KEYCODE_SEARCH,"话术","SEARCH");
            DevicesUtils.tryPlayKeyDown(softKey);
            DevicesUtils.tryVibrate(v);
            // The no-argument Handler posts to the current thread's Looper, so alpha goes back to
            // 1 about 50 ms after the tap on that same thread.
            new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        v.setAlpha(1f);
                    }
                },
                50);

            if (onButtonClickListener != null) {
                onButtonClickListener.onButtonClick(position);
            }
            // Redraws every item so the previous selection loses its highlight and the tapped one
            // gains it.
            notifyDataSetChanged();
        }
    }
}
