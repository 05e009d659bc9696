/*
 * Lists the user's NearbyInfo orders fetched with getReceivedOrder, paged five at a time. initData
 * asks UIDataHelper for the first page, and updateView receives every reply. requestListType, set
 * by getMySellOrder or reGetMySellOrder, decides whether a reply is appended or replaces all rows.
 * Rows use NearbyOrderHolder in its MYORDERSELL display state.
 */
package com.synezo.timecollection.ui.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.NearbyInfo;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.holder.NearbyOrderHolder;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Job（发布中）
 */
public class LeftMySellOrderFragment extends BaseFragment {

    /**
     * Backing list shared with the adapter; updateView changes it in place, then notifies.
     */
    private ArrayList<NearbyInfo> listNearby;
    private MySellOrderAdapter mAdapter;
    private XListView mSleeXListView;
    /**
     * Paging state: start is the next offset, len is the page size, and max is the total the
     * last reply gave.
     */
    private int start = 0;
    private int len = 5;
    private int max = -1;
    /**
     * Holds max - start from the last getMySellOrder call.
     */
    private int remaining = -1;
    /**
     * 0 means idle, 1 means a next-page request is pending, and 2 means a full reload is pending.
     */
    private int requestListType;//执行数据请求类型
    @Override
    public View getRootView() {
        mSleeXListView = new XListView(UIUtils.getContext());
        mSleeXListView.setDividerHeight(3);
        return mSleeXListView;
    }


    @Override
    public void initData() {
        // Seeding max with len lets the first page through; each reply then sets the total.
        start = 0;
        max = len;
        listNearby = new ArrayList<>();
        mAdapter = new MySellOrderAdapter(mSleeXListView, listNearby);
        mSleeXListView.setAdapter(mAdapter);
        getMySellOrder();
    }

    /**
     * 接到订单列表的返回：上拉追加，下拉替换
     */
    public void updateView(NearbyInfo.NearbyInfoList list) {
        // The reply's total is taken even when its row list is null, and a null list leaves the
        // rows and requestListType unchanged.
        max = list.getTotal();
        ArrayList<NearbyInfo> tmpList = list.getNearbyInfos();
        if (tmpList != null) {
            if (requestListType == 1) {
                // With 10 rows loaded, a page of 5 moves start to 15; a total of 15 then stops
                // further load-more requests.
                start += tmpList.size();
            } else {
                // A reload reply replaces the rows, sets start to their count and clears the type
                // so paging can resume.
                listNearby.clear();
                start = tmpList.size();
                requestListType = 0;
            }
            listNearby.addAll(tmpList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取订单
     * Nothing is sent while a refresh awaits its reply.
     */
    private boolean getMySellOrder() {
        boolean result = false;
        remaining = max - start;
        if (remaining > 0 && requestListType != 2) {
            requestListType = 1;
            // Requests len rows from offset start for the current uid.
            UIDataHelper.getInstance().getReceivedOrder(SynezoApplication.getInstance().getUid(), start, len);
            result = true;
        }
        return result;
    }

    /**
     * 重新获取完整数据列表，刷新
     */
    private void reGetMySellOrder() {
        requestListType = 2;
        // Reloads all shown rows from offset 0, but at least one page: 2 shown asks for 5, 8 shown
        // asks for 8.
        int count = listNearby.size();
        if (count < len) {
            count = len;
        }
        UIDataHelper.getInstance().getReceivedOrder(SynezoApplication.getInstance().getUid(), 0, count);
    }
    /**
     * 创建ListView的适配器
     */
    class MySellOrderAdapter extends DefaultAdapter<NearbyInfo> {
        public MySellOrderAdapter(AbsListView mListView, List<NearbyInfo> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<NearbyInfo> getHolder() {
            NearbyOrderHolder holder = new NearbyOrderHolder();
            // Each holder is set to the MYORDERSELL display state before the adapter uses it.
            holder.viewShowState = NearbyOrderHolder.MYORDERSELL;
            return holder;
        }

        @Override
        public List<NearbyInfo> myOnLoadMore() {
            // Returns an empty list when a request went out and null when none was sent; the rows
            // arrive later via updateView.
            List<NearbyInfo> moreData = null;
            if (getMySellOrder()) {
                moreData = new ArrayList<>();
            }
            return moreData;
        }


        @Override
        public List<NearbyInfo> myOnRefresh() {
            // The reload goes out before DefaultAdapter finishes the refresh; its reply replaces
            // the rows in updateView.
            reGetMySellOrder();

            return super.myOnRefresh();
        }
    }

}
