/*
 * PagerAdapter with exactly two pages, built from two views passed in, shown in reverse order:
 * page 0 is secondView and page 1 is firstView. Each page's key object is the view itself, so
 * isViewFromObject compares by identity and destroyItem just removes that view from the container.
 */
package com.dalrilor.mind.mc.clean.lock;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ViewPairPagerAdapter extends PagerAdapter {
    private View firstView;
    private View secondView;

    public ViewPairPagerAdapter(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * A view that already has a parent cannot be added again, so destroyItem must remove a page
     * before the pager creates it again. Positions other than 0 and 1 return null, but getCount
     * keeps the pager to those two.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case 0:
                container.addView(secondView);
                view = secondView;
                break;
            case 1:
                container.addView(firstView);
                view = firstView;
                break;
        }
        return view;
    }
}
