/*
 * Supplies a ViewPager with fragments and tab titles taken from two parallel lists, which are set
 * by addTitlesAndFragments and must be set before the pager asks for its count.
 */
package com.zeus.gamecenter.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class GameServiceFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles; //页卡标题集合
    private List<Fragment> fragments; //页卡视图集合


    public GameServiceFragmentPagerAdapter(FragmentManager fm){
        super(fm);
    }

    /**
     * 初始化添加标题和对应fragment
     */
    public void addTitlesAndFragments(List<String> titles, List<Fragment> fragments){
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from titles, so fragments needs at least as many entries.
        return titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        //生成页卡标题
        return this.titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //不要调用父类的销毁。
    }
}
