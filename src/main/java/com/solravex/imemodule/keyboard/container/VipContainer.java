/*
 * Builds the membership purchase panel shown in the keyboard. It reads a JSON plan list stored in
 * shared preferences, turns up to three plans into themed item views, and lets the user pick one
 * and press buy. init inflates a fresh panel and replaces any earlier one, and initMemberView
 * fills it and wires the item, close and buy clicks. The item clicks and the buy click share two
 * fields: selectedMemberView and the parsed memberships list. The buy click looks the plan up by
 * its shown name.
 */
package com.solravex.imemodule.keyboard.container;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.R;
import com.solravex.imemodule.application.ImeSdkApplication;
import com.solravex.imemodule.data.theme.Theme;
import com.solravex.imemodule.data.theme.ThemeManager;
import com.solravex.imemodule.entity.Membership;
import com.solravex.imemodule.entity.keyboard.SoftKey;
import com.solravex.imemodule.keyboard.InputView;
import com.solravex.imemodule.prefs.behavior.SkbMenuMode;
import com.solravex.imemodule.utils.ClipBoardUtil;
import com.solravex.imemodule.utils.DevicesUtils;
import com.solravex.imemodule.utils.ShapeFactory;

import java.util.ArrayList;

public class VipContainer extends BaseContainer {

    private View memberView;

    private Context mContext;

    /**
     * Item view that now carries the accent border. It is null until a plan item is built and
     * stays null when the list is empty, which the buy click checks.
     */
    private View selectedMemberView = null;

    /**
     * Plans parsed on the last build, in list order. The buy click searches it by name, so when
     * two plans share a name the earlier one is bought.
     */
    private ArrayList<com.solravex.imemodule.entity.Membership> memberships;
    private GradientDrawable pressKeyBackground;
    private Theme theme = null;
    private JSONObject initData;

    private InputView homeView;
    /**
     * The panel is built at once, so the container has its content as soon as it exists.
     */
    public VipContainer(Context context,InputView inputView) {
        super(context, inputView);
        mContext = context;
        homeView = inputView;

        init();
    }

    /**
     * Re-reads the active theme and init data on every run. Any exception while building is
     * printed and not rethrown, so a failure leaves the container without the new panel.
     */
    public void init(){
        try {
            theme = ThemeManager.INSTANCE.getActiveTheme();
            initData = ImeSdkApplication.getInitData();

            // A panel from an earlier call is taken out before the new one is built.
            if (memberView != null) {
                removeView(memberView);
            }
            // Inflated with no root, so its layout params come from the addView call below.
            memberView = LayoutInflater.from(mContext).inflate(R.layout.membership, null, false);

            pressKeyBackground = new GradientDrawable();
            // This field gets a colour and a rounded shape only when key borders are on; otherwise
            // it stays a drawable with no colour set.
            if (ThemeManager.INSTANCE.getPrefs().getKeyBorder().getValue()) {
                float radius = ThemeManager.INSTANCE.getPrefs().getKeyRadius().getValue().intValue();
                pressKeyBackground.setColor(ThemeManager.INSTANCE.getActiveTheme().getKeyPressHighlightColor());
                pressKeyBackground.setShape(GradientDrawable.RECTANGLE);
                pressKeyBackground.setCornerRadius(radius);
            }

            initMemberView(memberView);
            TextView vipTitle = memberView.findViewById(R.id.member_title);
            vipTitle.setTextColor(theme.getKeyTextColor());
            // addView throws if the view already has a parent, so it is detached first.
            if (memberView.getParent() != null) {
                ((ViewGroup)memberView.getParent()).removeView(memberView);
            }
            addView(memberView, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the whole panel, picking up a new stored config or theme and resetting the
     * selection to the first plan.
     */
    public void setVipView(){
        init();
    }

    public void initMemberView(View memberView) {
        Theme CurrentTheme = ThemeManager.INSTANCE.getActiveTheme();
        float radius = 20; // 圆角的半径
        float strokeWidth = 3; // 边框宽度
        // The selected item gets an accent-coloured stroke. Unselected items use a stroke in the
        // fill colour, so no border shows while the stroke width stays the same.
        GradientDrawable pressKeyBackground = ShapeFactory.createRoundedRectWithStroke(mContext,CurrentTheme.getKeyBackgroundColor(), radius, CurrentTheme.getAccentKeyBackgroundColor(), strokeWidth);
        GradientDrawable keyBackground = ShapeFactory.createRoundedRectWithStroke(mContext,CurrentTheme.getKeyBackgroundColor(), radius, CurrentTheme.getKeyBackgroundColor(), strokeWidth);
        GradientDrawable discountBackground = ShapeFactory.createRoundedRectangle(mContext,CurrentTheme.getKeyBackgroundColor(), 10);

        LinearLayout membershipsLayout = memberView.findViewById(R.id.memberships_layout);

        // 从SharedPreferences中获取数据
        SharedPreferences prefs = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        // The stored value is read as a JSON object whose list array holds objects with id,
        // level_name, price and cost.
        String jsonString = prefs.getString("member_config", null);
        // Without a stored config no plan is listed, and the close and buy buttons still work.
        if (jsonString == null) {
            jsonString = "{\"list\":[]}";
        }

        // 解析JSON数据列表
        memberships = new ArrayList<>();
        JSONObject jsonObject = JSONObject.parseObject(jsonString);
        JSONArray jsonArray = jsonObject.getJSONArray("list");
        for (int i = 0; i < jsonArray.size(); i++) {
            // Only the first three entries become plans; later ones are skipped.
            if(i <= 2){

                JSONObject member = jsonArray.getJSONObject(i);
                int id = member.getIntValue("id");
                String name = member.getString("level_name");
                float price = member.getFloat("price");
                float originPrice = member.getFloat("cost");
                // Both values truncate. Price 18 and cost 30 give a decrement of 12 and a discount
                // of (int)(1800/30) = 60, so the labels show a reduction of 12 and a saving of
                // 40%.
                int decrement = (int) (originPrice - price);
                int discount = (int) (100 * price / originPrice);
                String discountString = "立减" + decrement;
                String discountPrice = "立省" + (100 - discount) + "%";
                memberships.add(new com.solravex.imemodule.entity.Membership(name, discountString, price, discountPrice, id));
            }

        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        selectedMemberView = null;
        for (Membership membership : memberships) {

            View itemView = inflater.inflate(R.layout.membership_item, membershipsLayout, false);

            TextView discountView = itemView.findViewById(R.id.prodcut_discount);
            TextView nameView = itemView.findViewById(R.id.prodcut_name);
            TextView priceView = itemView.findViewById(R.id.prodcut_price);
            TextView saveView = itemView.findViewById(R.id.prodcut_save);

            discountView.setText(membership.getDiscount());
            discountView.setBackground(discountBackground);
            discountView.setTextColor(CurrentTheme.getKeyTextColor());
            nameView.setText(membership.getName());
            nameView.setTextColor(CurrentTheme.getKeyTextColor());

            // Price is a float, so a price of 18 shows as ¥18.0.
            priceView.setText("¥" + membership.getPrice());
            priceView.setTextColor(CurrentTheme.getKeyTextColor());

            saveView.setText(membership.getSave());
            saveView.setTextColor(CurrentTheme.getKeyTextColor());

            // The first item of this panel becomes selected.
            if(selectedMemberView == null){
                itemView.setBackground(pressKeyBackground);
                selectedMemberView = itemView;
            }else{
                itemView.setBackground(keyBackground);
            }
            // The old selection falls back to the plain background before this item takes the
            // accent one, so only one item shows it at a time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH, "话术", "SEARCH"));
                    DevicesUtils.tryVibrate(v);
                    if(selectedMemberView != null){
                        selectedMemberView.setBackground(keyBackground);
                    }
                    itemView.setBackground(pressKeyBackground);
                    selectedMemberView = itemView;
                }
            });

            // membershipsLayout belongs to the freshly inflated panel, so a rebuild never adds to
            // items from an earlier build.
            membershipsLayout.addView(itemView);
        }

        Button closeButton = memberView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setAlpha(0.5f);
                // 透明0.1秒。
                DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH, "话术", "SEARCH"));
                DevicesUtils.tryVibrate(v);
                // new Handler() binds to the looper of the clicking thread, so the alpha reset
                // runs there.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setAlpha(1f);
                    }
                }, 100);
                // GONE keeps the panel in the container, and it stays hidden until init builds a
                // new one.
                memberView.setVisibility(View.GONE);
            }
        });

        Button buyButton = memberView.findViewById(R.id.member_buy);
        buyButton.setBackground(ShapeFactory.createRoundedRectangle(getContext(),CurrentTheme.getAccentKeyBackgroundColor(), 10));
        buyButton.setTextColor(CurrentTheme.getAccentKeyTextColor());
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 音效
                DevicesUtils.tryPlayKeyDown(new SoftKey(KeyEvent.KEYCODE_SEARCH, "话术", "SEARCH"));
                DevicesUtils.tryVibrate(v);// 提示
                v.setAlpha(0.5f);
                // 透明0.1秒。
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setAlpha(1f);
                    }
                }, 100);
                // With no plan listed there is nothing to buy.
                if (selectedMemberView == null) {
                    return;
                }
                // The plan is matched by the name text shown in the selected item, not by its
                // position.
                TextView title = selectedMemberView.findViewById(R.id.prodcut_name);
                String name = title.getText().toString();
                Membership membership = null;
                for (Membership member : memberships) {
                    if(name.equals(member.getName())){
                        membership = member;
                        break;
                    }
                }
                if(membership == null)
                {
                    return;
                }else{
                    int id = membership.getId();
                    // A failure to clear the clipboard is ignored, so the buy request is still
                    // sent.
                    try {
                        ClipBoardUtil.clear(mContext);
                    } catch (Exception e) {
                    }
                    // Passes the plan id both as a number and as its text.
                    ClipBoardUtil.backApp(mContext, "buy", id, String.valueOf(id));
                }
            }
        });

    }

    @Override
    public SkbMenuMode getMenuMode() {
        return SkbMenuMode.Vip;
    }

}
