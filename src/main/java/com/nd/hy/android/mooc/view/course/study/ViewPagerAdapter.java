package com.nd.hy.android.mooc.view.course.study;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Connects an IPageGenerate to a ViewPager. Pages are built only when the pager requests them. A
 * null generator gives an empty pager with no pages and no titles.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private IPageGenerate pagerGenerate;

    public ViewPagerAdapter(FragmentManager fm, IPageGenerate pagerGenerate) {
        super(fm);
        this.pagerGenerate = pagerGenerate;
    }

    @Override
    public Fragment getItem(int position) {
        // The generator's Object result is cast to Fragment. A generator that returns any other
        // type throws ClassCastException here.
        return this.pagerGenerate != null ? (Fragment) this.pagerGenerate.generate(position) : null;
    }

    public IPageGenerate getPagerGenerate() {
        return this.pagerGenerate;
    }

    @Override
    public int getCount() {
        // The pager treats a null generator as zero pages, so getItem and getPageTitle are never
        // reached in that case.
        return this.pagerGenerate != null ? this.pagerGenerate.getCount() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.pagerGenerate != null ? this.pagerGenerate.getTitle(position) : null;
    }
}
