/*
 * Fragment base whose onCreateView ignores the inflater and container, takes the view from
 * getRootView, then runs initData and addListener in that order before returning it. The
 * IFragmentOperate hooks default to empty bodies, so subclasses override only the ones they need.
 */
package com.synezo.timecollection.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synezo.timecollection.inter.IFragmentOperate;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements IFragmentOperate {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getRootView();
        initData();
        addListener();
        return view;
    }

    /** 创建界面 */
    public abstract View getRootView();

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }

    @Override
    public void updateUI() {

    }
}
