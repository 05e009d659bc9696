/*
 * Lists orders the user hired for that have ended, paged five at a time. initData asks
 * UIDataHelper for the first page, and updateView receives every reply. requestListType, set by
 * getMyBuyOrder or reGetMyBuyOrder, tells updateView whether to append the reply or replace all
 * rows. PersonInOrdersHolder draws each row.
 */
package com.synezo.timecollection.ui.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.PersonInOrdersInfo;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.holder.PersonInOrdersHolder;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我雇佣过的，已结束
 */
public class LeftMyBuyOrderFragment extends BaseFragment {

    private ArrayList<PersonInOrdersInfo> listOrder;
    private MyBuyOrderAdapter mAdapter;
    private XListView mSleeXListView;
    /**
     * Paging state: start is the next offset, len is the page size, and max is the total the
     * last reply gave.
     */
    private int start = 0;
    private int len = 5;
    private int max = -1;
    /**
     * Holds max - start from the last getMyBuyOrder call.
     */
    private int remaining = -1;
    /**
     * 0 means idle, 1 means a next-page request is pending, and 2 means a full reload is pending.
     */
    private int requestListType;//执行数据请求类型
    /**
     * Sent unchanged with every request, both paging and reload.
     */
    private int type = 1;//雇佣类型Job订单工作类型    必须字段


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
        listOrder = new ArrayList<>();
        mAdapter = new MyBuyOrderAdapter(mSleeXListView, listOrder);
        mSleeXListView.setAdapter(mAdapter);
        getMyBuyOrder();
    }

    /**
     * 雇主订单列表的返回：上拉追加，下拉替换
     */
    public void updateView(PersonInOrdersInfo.PersonList personList) {
        // The reply's total is taken even when its row list is null, and a null list leaves the
        // rows and requestListType unchanged.
        max = personList.getCount();
        ArrayList<PersonInOrdersInfo> infos = personList.getPersonInOrdersInfos();
        if (infos != null) {
            if (requestListType == 1) {
                // With 5 rows loaded, a page of 4 gives start 9; with a total of 9, the next
                // load-more sends nothing.
                start += infos.size();
            } else {
                // A reload reply replaces the rows, sets start to their count and clears the type
                // so paging can resume.
                listOrder.clear();
                start = infos.size();
                requestListType = 0;
            }
            listOrder.addAll(infos);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取订单
     * Nothing is sent while a refresh awaits its reply.
     */
    private boolean getMyBuyOrder() {
        boolean result = false;
        remaining = max - start;
        if (remaining > 0 && requestListType != 2) {
            requestListType = 1;
            // Requests len rows from offset start for the fixed type.
            UIDataHelper.getInstance().getEmployOrderList(SynezoApplication.getInstance().getUid(), type, start, len);
            result = true;
        }
        return result;
    }

    /**
     * 重新获取完整数据列表，刷新
     */
    private void reGetMyBuyOrder() {
        requestListType = 2;
        // Reloads all shown rows from offset 0, but at least one page: 3 shown asks for 5, 12
        // shown asks for 12.
        int count = listOrder.size();
        if (count < len) {
            count = len;
        }
        UIDataHelper.getInstance().getEmployOrderList(SynezoApplication.getInstance().getUid(), type, 0, count);
    }

    /**
     * 创建ListView的适配器
     */
    class MyBuyOrderAdapter extends DefaultAdapter<PersonInOrdersInfo> {
        public MyBuyOrderAdapter(AbsListView mListView, List<PersonInOrdersInfo> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<PersonInOrdersInfo> getHolder() {
            return new PersonInOrdersHolder();
        }

        @Override
        public List<PersonInOrdersInfo> myOnLoadMore() {
            // Returns an empty list when a request went out and null when none was sent; the rows
            // arrive later via updateView.
            List<PersonInOrdersInfo> moreData = null;
            if (getMyBuyOrder()) {
                moreData = new ArrayList<>();
            }
            return moreData;
        }


        @Override
        public List<PersonInOrdersInfo> myOnRefresh() {
            // The reload goes out before DefaultAdapter finishes the refresh; its reply replaces
            // the rows in updateView.
            reGetMyBuyOrder();

            return super.myOnRefresh();
        }
    }

}
