/*
 * Pages a given styles array into groups of nine and builds one HuaShuGridLayout per group,
 * handing each the keyboard view and init data. A ViewPager then attaches and detaches those
 * prebuilt pages. Every grid's text load and clear events funnel into the one callback set on this
 * adapter.
 */
package com.solravex.imemodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.gridlayout.HuaShuGridLayout;

import java.util.ArrayList;
import java.util.List;

public class HuashuAdapter extends PagerAdapter {
    List<View>mListView=new ArrayList<>();
    private loadAiCallback maiCallback;
    public void setLoadAiCallback(loadAiCallback loadAiCallback) {
        this.maiCallback = loadAiCallback;
    }
    public interface loadAiCallback {
        void loadText(String aiText);
        void clearText();
    }
    public HuashuAdapter(JSONArray huashuStyles, JSONObject initData, Context context, View keyboardView){

        // A null array makes the constructor return early, leaving mListView empty so getCount is
        // 0 and the pager shows no pages.
        if (huashuStyles == null) {
            return;
        }
        List<List<Object>> listData = new ArrayList<>();
        int pageSize = 9; // Number of items per page
        // e.g. 10 styles give ceil(10/9) = 2 pages, holding 9 and 1 items; an empty array gives
        // none.
        int totalPages = (int) Math.ceil((double) huashuStyles.size() / pageSize);

        // Paginate data
        for (int i = 0; i < totalPages; i++) {
            int start = i * pageSize;
            int end = Math.min(start + pageSize, huashuStyles.size());
            List<Object> page = huashuStyles.subList(start, end);
            listData.add(page);
        }

        // Build one grid page per chunk
        for (int j = 0; j < listData.size(); j++) {
            List<Object> page = listData.get(j);
                HuaShuGridLayout gridLayout = new HuaShuGridLayout(keyboardView, initData);
                gridLayout.setItemList((List) page);
                 mListView.add(gridLayout);
            // The forwarder checks maiCallback at call time, so a callback set later still gets
            // events and none are delivered while it is null.
            gridLayout.setLoadAiCallback(new HuaShuGridLayout.loadAiCallback() {
                @Override
                public void loadText(String t) {
                    if (maiCallback != null) {
                        maiCallback.loadText(t);
                    }
                }
                @Override
                public void clearText() {
                    if (maiCallback != null) {
                        maiCallback.clearText();
                    }
                }
            });

        }

    }

    @Override
    public int getCount() {
        return mListView.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The stored view is added at index 0 and returned as its own page key, which the identity
        // check in isViewFromObject relies on.
        container.addView(mListView.get(position),0);
        return mListView.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching leaves the grid in mListView, so the same instance returns when the pager
        // shows this page again.
        container.removeView(mListView.get(position));
    }

}
