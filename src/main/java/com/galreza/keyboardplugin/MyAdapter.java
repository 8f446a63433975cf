/*
 * ViewPager adapter that splits the config's "styles" array into pages of up to nine items and
 * builds one nine-grid view per page in the constructor. Each grid forwards its AI text requests
 * to the single loadAiCallback set on the adapter. The page views are built once and reused:
 * instantiateItem adds the stored view to the container and destroyItem removes it.
 */
package com.galreza.keyboardplugin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solravex.imemodule.gridlayout.AbstractNineGridLayout;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends PagerAdapter {
    List<View> mListView = new ArrayList<>();  //View对象的数组，必须是View及其子类
    public PageIndicatorCallback pageIndicatorCallback;
    private loadAiCallback maiCallback;

    public void setPageIndicatorCallback(PageIndicatorCallback pageIndicatorCallback) {
        this.pageIndicatorCallback = pageIndicatorCallback;
    }

    public void setLoadAiCallback(loadAiCallback callback) {
        this.maiCallback = callback;
    }

    /**
     * With 20 styles there are ceil(20/9) = 3 pages, holding indices 0-8, 9-17 and 18-19. An empty
     * array gives no pages. A missing "styles" key makes size() throw, which is caught and
     * printed, leaving zero pages.
     */
    public MyAdapter(JSONObject mdata, Context context, View parentView) {
        try {
            List itemList = new ArrayList<>();
            JSONArray styles = mdata.getJSONArray("styles");
            int numPages = (int) Math.ceil((double) styles.size() / 9);
            for (int pageIndex = 0; pageIndex < numPages; pageIndex++) {
                int startIdx = pageIndex * 9;
                int endIdx = Math.min(startIdx + 9, styles.size());
                List pageItems = styles.subList(startIdx, endIdx);
                itemList.add(pageItems);
            }

            for (int i = 0; i < itemList.size(); i++) {
                List items = (List) itemList.get(i);
                AbstractNineGridLayout nineGridLayout = new AbstractNineGridLayout(parentView);
                nineGridLayout.setItemList(items);
                nineGridLayout.mdata = mdata;
                mListView.add(nineGridLayout);
                // These forwarders read maiCallback when they fire, not when they are registered.
                // setLoadAiCallback may therefore be called after construction, and a null
                // callback drops the request.
                nineGridLayout.setLoadAiCallback(new AbstractNineGridLayout.loadAiCallback() {
                    @Override
                    public void loadText(String needAiText) {
                        if (maiCallback != null) {
                            maiCallback.loadText(needAiText);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //页面数量
    @Override
    public int getCount() {
        return mListView.size();
    }

    //判断页面视图是否与对象对应
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the view itself, as instantiateItem returns it, so an identity
        // comparison matches them.
        return view == object;
    }

    //从容器中移除不再需要的页面
    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView(mListView.get(position));
    }

    //将页面加入容器并作为返回值返回
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same stored view is both attached and returned as the page key.
        container.addView(mListView.get(position), 0);
        return mListView.get(position);
    }

    public interface PageIndicatorCallback {
        void onPageChanged(int page, int count);
    }

    public interface loadAiCallback {
        void loadText(String needAiText);

        void clearText();
    }

    /**
     * Pushes the same text to every page. The cast holds because the constructor adds only
     * AbstractNineGridLayout views.
     */
    public void setNeedAiText(String text) {
        for (int i = 0; i < mListView.size(); i++) {
            AbstractNineGridLayout widget = (AbstractNineGridLayout) mListView.get(i);
            widget.setNeedAiText(text);
        }
    }

}
