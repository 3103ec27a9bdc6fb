/*
 * Feeds a ViewPager with one DetailsVisitView per visit-detail record. replaceData builds and
 * fills every page view up front. instantiateItem and destroyItem then only add those prebuilt
 * views to the container or remove them from it. The data list and the view list share positions,
 * so page i shows data item i.
 */
package com.velveno.home.visit.institut.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.velveno.base.bean.visit.TgsVisitDetailData;
import com.velveno.home.visit.institut.itemview.DetailsVisitView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class DetailsPagerAdapter extends PagerAdapter {
    //切换布局
    private List<DetailsVisitView> myList = new ArrayList<>();

    private List<TgsVisitDetailData> data;

    public List<TgsVisitDetailData> getData() {
        return data;
    }

    @Override
    public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        container.removeView((View) object);
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        // Reuses the prebuilt view for this position, so position must be below getCount.
        DetailsVisitView detailsVisitView = myList.get(position);
        container.addView(detailsVisitView);
        return detailsVisitView;
    }

    @Override
    public int getCount() {
        return myList == null ? 0 : myList.size();
    }

    /**
     * Rebuilds every page view from the new list, which must not be null because the loop iterates
     * it directly. notifyDataSetChanged then makes the pager ask getCount again.
     */
    public void replaceData(Context context, ArrayList<TgsVisitDetailData> data) {
        this.data = data;
        myList.clear();
        for (TgsVisitDetailData tgsVisitDetailData : data) {
            DetailsVisitView detailsVisitView = new DetailsVisitView(context);
            detailsVisitView.setData(tgsVisitDetailData);
            myList.add(detailsVisitView);
        }
        notifyDataSetChanged();
    }

}
