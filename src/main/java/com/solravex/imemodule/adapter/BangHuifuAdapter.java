/*
 * Splits the "styles" array from the application's init data into pages of nine and builds one
 * BanghuifuGridLayout per page. A ViewPager then shows those prebuilt views by attaching and
 * detaching them. Text load and clear events from every grid are forwarded to the one callback set
 * on this adapter. setNeedAiText pushes a single value into every grid.
 */
package com.solravex.imemodule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.solravex.imemodule.application.ImeSdkApplication;
import com.solravex.imemodule.gridlayout.BanghuifuGridLayout;
import com.solravex.imemodule.keyboard.InputView;

import java.util.ArrayList;
import java.util.List;

public class BangHuifuAdapter extends PagerAdapter {
    /**
     * Holds one grid per page, in page order; it is filled once in the constructor and is what
     * getCount, instantiateItem and destroyItem index into.
     */
    List<View>mListView=new ArrayList<>();
    public PageIndicatorCallback pageIndicatorCallback;
    public void setPageIndicatorCallback(PageIndicatorCallback pageIndicatorCallback) {
        this.pageIndicatorCallback = pageIndicatorCallback;
    }
    public interface PageIndicatorCallback {
        void onPageChanged(int position, int total);
    }
     private boolean isRunse=false;
    public void setIsRunse(boolean isRunse){
        this.isRunse=isRunse;
    }
    public boolean getIsRunse(){
        return isRunse;
    }
    /**
     * The forwarding callbacks read this field each time an event arrives, so it may be set or
     * replaced after construction; events arriving while it is null are dropped.
     */
    private loadAiCallback maiCallback;
    public void setLoadAiCallback(loadAiCallback loadAiCallback) {
        this.maiCallback = loadAiCallback;
    }
    public interface loadAiCallback {
        void loadText(String aiText);
        void clearText();
    }
    public BangHuifuAdapter(Context context, InputView inputView){
        List<List<Object>> listData = new ArrayList<>();

        com.alibaba.fastjson.JSONArray huifuStyles = ImeSdkApplication.getInitData().getJSONArray("styles");

        int pageSize = 9; // Number of items per page
        // Rounds up so a partial last page still counts, e.g. 20 styles give ceil(20/9) = 3 pages
        // holding 9, 9 and 2; zero styles give no pages and an empty pager.
        int totalPages = (int) Math.ceil((double) huifuStyles.size() / pageSize);

        // Paginate data
        for (int i = 0; i < totalPages; i++) {
            int start = i * pageSize;
            // The end index is clamped to the array size, so the last page covers only what is
            // left, e.g. start 18 with 20 styles ends at 20, not 27.
            int end = Math.min(start + pageSize, huifuStyles.size());
            List<Object> page = huifuStyles.subList(start, end);
            listData.add(page);
        }

        // Build one grid page per chunk
        for (int j = 0; j < listData.size(); j++) {
            List<Object> page = listData.get(j);
                BanghuifuGridLayout gridLayout = new BanghuifuGridLayout(inputView);
                gridLayout.setItemList(page);
                            mListView.add(gridLayout);
            // The anonymous listener looks up maiCallback at call time rather than capturing it,
            // which is what lets setLoadAiCallback work after the grids exist.
            gridLayout.setLoadAiCallback(new BanghuifuGridLayout.loadAiCallback() {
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
        // The prebuilt view is inserted at index 0 and returned itself as the page key, which is
        // why isViewFromObject compares by identity.
        container.addView(mListView.get(position),0);
        return mListView.get(position);

    }

    @Override

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in mListView and is reattached as-is the next time this
        // position is instantiated, keeping its state.
        container.removeView(mListView.get(position));
    }

    public void setNeedAiText(String value){
        for (int i = 0; i <mListView.size(); i++) {
            // The cast holds because the constructor adds nothing but BanghuifuGridLayout
            // instances to mListView.
            BanghuifuGridLayout gridLayout=(BanghuifuGridLayout)mListView.get(i);
            gridLayout.setNeedAiText(value);
        }
    }


}
