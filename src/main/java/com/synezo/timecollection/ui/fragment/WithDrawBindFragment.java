/*
 * Supplies no view of its own: getRootView returns null.
 */
package com.synezo.timecollection.ui.fragment;

import android.view.View;

import com.synezo.timecollection.base.BaseFragment;

public class WithDrawBindFragment extends BaseFragment {

    @Override
    public View getRootView() {

        return null;
    }
}
