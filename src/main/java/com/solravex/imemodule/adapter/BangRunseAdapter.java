/*
 * Pages the "styles" array of the init data passed in into groups of nine and builds one
 * BangRunseGridLayout per group. A ViewPager attaches and detaches those prebuilt views. Each
 * grid's text load and clear events are relayed to the adapter's single callback. setNeedAiText
 * hands one value to every grid.
 */
package com.solravex.imemodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.gridlayout.BangRunseGridLayout;
import com.solravex.imemodule.keyboard.InputView;

import java.util.ArrayList;
import java.util.List;

public class BangRunseAdapter extends PagerAdapter {
    /**
     * Filled once by the constructor, one grid per page in order; positions from the pager index
     * straight into it.
     */
    List<View>mListView=new ArrayList<>();
    public PageIndicatorCallback pageIndicatorCallback;
    public void setPageIndicatorCallback(PageIndicatorCallback pageIndicatorCallback) {
        this.pageIndicatorCallback = pageIndicatorCallback;
    }
    public interface PageIndicatorCallback {
        void onPageChanged(int position, int total);
    }
    /**
     * Read by the relays when an event fires, so it can be assigned after construction; while
     * null, events are silently dropped.
     */
    private loadAiCallback maiCallback;
    public void setLoadAiCallback(loadAiCallback loadAiCallback) {
        this.maiCallback = loadAiCallback;
    }
    public interface loadAiCallback {
        void loadText(String aiText);
        void clearText();
    }
    public BangRunseAdapter(JSONObject initData, Context context, InputView inputView){


        List<List<Object>> listData = new ArrayList<>();

        com.alibaba.fastjson.JSONArray runseStyles = initData.getJSONArray("styles");

        int pageSize = 9; // Number of items per page
        // Ceiling division keeps a short last page, e.g. 11 styles give ceil(11/9) = 2 pages of 9
        // and 2 items.
        int totalPages = (int) Math.ceil((double) runseStyles.size() / pageSize);

        // Paginate data
        for (int i = 0; i < totalPages; i++) {
            int start = i * pageSize;
            // Clamping to the array size stops the last page running past the end, e.g. start 9
            // with 11 styles gives end 11.
            int end = Math.min(start + pageSize, runseStyles.size());
            List<Object> page = runseStyles.subList(start, end);
            listData.add(page);
        }

        // Build one grid page per chunk
        for (int j = 0; j < listData.size(); j++) {
            List<Object> page = listData.get(j);
                BangRunseGridLayout gridLayout = new BangRunseGridLayout(inputView);
                gridLayout.setItemList(page);
                            mListView.add(gridLayout);
            // The relay checks maiCallback on every call, so grids built here still reach a
            // callback registered later.
            gridLayout.setLoadAiCallback(new BangRunseGridLayout.loadAiCallback() {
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
        // The stored view doubles as the page key returned to the pager, matching the identity
        // check in isViewFromObject.
        container.addView(mListView.get(position),0);
        return mListView.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only removed from the container and kept in mListView, so re-showing the
        // page reuses the same grid.
        container.removeView(mListView.get(position));
    }

    public void setNeedAiText(String value){
        for (int i = 0; i <mListView.size(); i++) {
            // Safe to cast since only BangRunseGridLayout instances are ever added to mListView.
            BangRunseGridLayout gridLayout=(BangRunseGridLayout)mListView.get(i);
            gridLayout.setNeedAiText(value);
        }
    }


}
