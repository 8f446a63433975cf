/*
 * Shows chat-script search results as a scrolling list inside the input method's keyboard view.
 * Each list row renders a highlighted title line followed by one row per message. Tapping a
 * message's copy button commits its text into the current input. Locked cases get a blurred
 * paywall overlay whose button opens the VIP menu. Paging data is appended with addData and reset
 * with clearData. Copy and purchase clicks go through one static InputView that setInputView must
 * supply before any button is tapped.
 */
package com.solravex.imemodule.adapter;

import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solravex.imemodule.R;
import com.solravex.imemodule.entity.SearchChatCase;
import com.solravex.imemodule.entity.SearchChatMessage;
import com.solravex.imemodule.entity.keyboard.SoftKey;
import com.solravex.imemodule.keyboard.InputView;
import com.solravex.imemodule.prefs.behavior.SkbMenuMode;
import com.solravex.imemodule.utils.ClipBoardUtil;
import com.solravex.imemodule.utils.DevicesUtils;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.List;

public class SearchChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so one InputView is shared by every adapter instance and read by every click
     * listener across all rows.
     */
    private static InputView inputView;
    private List<SearchChatCase> dataList = new ArrayList<>();
    /**
     * Paging flags exposed to callers; clearData restores isLoading to false and hasMore to true.
     */
    public boolean isLoading = false;
    public boolean hasMore = true;

    public void setInputView(InputView inputView) {
        SearchChatAdapter.inputView = inputView;
    }

    /**
     * Appends to the end and notifies only the new range, e.g. 10 existing plus 5 new notifies an
     * insert at position 10 with count 5.
     */
    public void addData(List<SearchChatCase> newData) {
        int oldSize = dataList.size();
        dataList.addAll(newData);
        notifyItemRangeInserted(oldSize, newData.size());
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * There is a single view type, so every row uses the same layout and holder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_chat_case, parent, false);
        return new ChatCaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatCaseViewHolder) {
            SearchChatCase chatCase = dataList.get(position);
            ((ChatCaseViewHolder) holder).bind(chatCase);
        }
    }


    /**
     * Rewrites each <tag>…</tag> pair as an inline colored span, parses the HTML, then recolors
     * every ForegroundColorSpan to tagColor. For example, "a<tag>b</tag>" becomes the text "ab"
     * with tagColor on the range 1 to 2. Returns without touching the view when either argument is
     * null.
     */
    public static void setHtmlTextWithTagHighlight(TextView textView, String fullHtml, int tagColor) {

        if (fullHtml == null || textView == null) return;

        // 先把语义标签转换成真正的颜色 Span
        String htmlWithColor = fullHtml
                .replaceAll("<tag>", "<span style=\"color:red;\">")
                .replaceAll("</tag>", "</span>");

        // 解析 HTML
        Spanned spanned;
        // Android N and above need the flags overload; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(htmlWithColor, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(htmlWithColor);
        }


        // 把所有颜色 Span 替换成指定颜色
        SpannableString ss = new SpannableString(spanned);
        // This collects all foreground color spans, so colors already present in the input HTML
        // are replaced too, not just the tag ranges.
        ForegroundColorSpan[] spans = ss.getSpans(0, ss.length(), ForegroundColorSpan.class);

        for (ForegroundColorSpan span : spans) {
            int start = ss.getSpanStart(span);
            int end = ss.getSpanEnd(span);

            // The old span is removed before the new one is added so the range carries only
            // tagColor.
            ss.removeSpan(span);
            ss.setSpan(
                    new ForegroundColorSpan(tagColor),
                    start,
                    end,
                    0
            );
        }

        textView.setText(ss);
    }

    /**
     * Clears the whole list with a full refresh and resets both paging flags for a new search.
     */
    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
        isLoading = false;
        hasMore = true;
    }


    /**
     * Caches the row's container, the VIP overlay pieces and the copy-count label once, so bind
     * only changes content and visibility.
     */
    static class ChatCaseViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout chatContainer;
        private FrameLayout vipOverlay;
        private LinearLayout premiumTag;
        private Button btnPurchase;
        private BlurView blurOverlay;
        private FrameLayout chat_case_container;
        private TextView vip_text_user_copy;

        public ChatCaseViewHolder(@NonNull View itemView) {
            super(itemView);
            chatContainer = itemView.findViewById(R.id.chat_message_container);
            vipOverlay = itemView.findViewById(R.id.vip_overlay);
            premiumTag = itemView.findViewById(R.id.img_premium_flag);
            btnPurchase = itemView.findViewById(R.id.btn_purchase_vip);
            blurOverlay = itemView.findViewById(R.id.blur_overlay);
            chat_case_container = itemView.findViewById(R.id.chat_case_container);
            vip_text_user_copy = itemView.findViewById(R.id.vip_text_user_copy);
        }

        /**
         * Rebuilds the row from scratch because recycled holders still hold child views from their
         * previous case.
         */
        public void bind(SearchChatCase chatCase) {
            // 清空之前的消息视图（避免复用错乱）
            chatContainer.removeAllViews();

            //渲染标题，标题在顶部

            View titleView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.search_chat_message, chatContainer, false);
            TextView messageText = titleView.findViewById(R.id.message_text);
            Button btnCopy = titleView.findViewById(R.id.btn_copy);
            ImageView avatar = titleView.findViewById(R.id.avatar);


            // The title row reuses the message layout but must not be copyable.
            btnCopy.setVisibility(View.GONE);
            //高亮显示
            String title = chatCase.getTitle();

            // Title highlights always use red here, regardless of the color the HTML asks for.
            SearchChatAdapter.setHtmlTextWithTagHighlight(messageText, title, Color.RED);

            //设置头像
            if (chatCase.getGender() == 2) {
                avatar.setImageResource(R.drawable.ic_icon_man);  //设置头像图片
                //设置头像在右
                ((LinearLayout) titleView).setGravity(Gravity.END);
            } else {
                avatar.setImageResource(R.drawable.ic_icon_woman);  //设置头像图片
                //设置头像在左
                ((LinearLayout) titleView).setGravity(Gravity.START);
            }

            chatContainer.addView(titleView);


            // Each message gets its own inflated row, appended after the title in list order.
            for (SearchChatMessage msg : chatCase.getMessages()) {
                // 动态inflate每条消息布局
                View messageView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.search_chat_message, chatContainer, false);
                TextView msgText = messageView.findViewById(R.id.message_text);
                Button msgCopyButton = messageView.findViewById(R.id.btn_copy);
                ImageView msgAvatar = messageView.findViewById(R.id.avatar);

                // 绑定发信人头像、文本和复制按钮
                msgText.setText(msg.getContent());


                // The listener captures this message and case, so it copies the right text even
                // after later binds on other holders.
                msgCopyButton.setOnClickListener(view -> {
                    //提示
                    DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH, "人设", "COPY"));
                    DevicesUtils.tryVibrate(view);

                    // Hidden cases block copying and open the VIP menu instead; only visible cases
                    // commit the message text through the input service.
                    if (chatCase.isHidden()) {
                        ClipBoardUtil.customToast(inputView, "请先解锁VIP会员哦");
                        inputView.onSettingsMenuClick(SkbMenuMode.Vip, "");
                    } else {
                        //复制

                        ClipBoardUtil.customToast(inputView, "已复制");
                        DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_COPY, "复制", "COPY"));
                        DevicesUtils.tryVibrate(view);

                        inputView.getService().commitText(msg.getContent());
                    }
                });

                //显示头像
                if (msg.getGender() == 1) {
                    msgAvatar.setImageResource(R.drawable.ic_icon_man);  //设置头像图片
                    //设置头像在右
                    ((LinearLayout) messageView).setGravity(Gravity.END);
                } else {
                    msgAvatar.setImageResource(R.drawable.ic_icon_woman);  //设置头像图片
                    //设置头像在左
                    ((LinearLayout) messageView).setGravity(Gravity.START);
                }


                //将消息view添加到chatContainer中
                chatContainer.addView(messageView);
            }


            // 设置 VIP
            if (chatCase.isHidden()) {
                vipOverlay.setVisibility(View.VISIBLE);
                vip_text_user_copy.setText("已经有 " + chatCase.getCopyCum() + " 人使用");
                // Only counts above 1000 show the premium tag, so a count of exactly 1000 takes
                // the else branch.
                if (chatCase.getCopyCum() > 1000) {
                    premiumTag.setVisibility(View.VISIBLE);
                    blurOverlay.setBackgroundColor(Color.parseColor("#99F3B659"));
                } else {
                    premiumTag.setVisibility(View.GONE);
                    blurOverlay.setBackgroundColor(Color.parseColor("#99999999"));
                }

                // The overlay blurs the message rows beneath it and redraws as they change, using
                // the case container's background as the clear color.
                blurOverlay
                        .setupWith(chatContainer)
                        .setFrameClearDrawable(chat_case_container.getBackground())
                        .setBlurAutoUpdate(true)
                        .setBlurRadius(40f);

                // Posted so the rounded clip is applied after bind returns, and the outline uses
                // the view's current size each time it is computed.
                blurOverlay.post(() -> {
                    blurOverlay.setClipToOutline(true);
                    blurOverlay.setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 40f);
                        }
                    });
                });

                //开通VIP按钮点击之后的监听
                btnPurchase.setOnClickListener(view -> {
                    ClipBoardUtil.customToast(inputView, "开通VIP会员享受无限次搜索话术");
                    inputView.onSettingsMenuClick(SkbMenuMode.Vip, "");
                });

            } else {
                // Visible cases hide both the overlay and the premium tag, so a recycled holder
                // from a locked case does not keep showing them.
                premiumTag.setVisibility(View.GONE);
                vipOverlay.setVisibility(View.GONE);
            }
        }
    }
}
