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

    private ArrayList<PersonInOrdersInfo> listNearby;
    private MySellOrderAdapter mAdapter;
    private XListView mSleeXListView;
    /**
     * Paging state: start is the next offset, len is the page size, and max is the total. max
     * stays -1 unless something else sets it.
     */
    private int start = 0;
    private int len = 5;
    private int max = -1;
    private int tmp = -1;
    private int requestListType;//执行数据请求类型
    private int type = 1;//雇佣类型Job订单工作类型    必须字段


    @Override
    public View getRootView() {
        mSleeXListView = new XListView(UIUtils.getContext());
        mSleeXListView.setDividerHeight(3);
        return mSleeXListView;
    }


    @Override
    public void initData() {
        // Fills the list with 10 generated rows and sends no request. Row i gets min_price 25+i,
        // total 400+i and num 10+i, so row 3 has 28, 403 and 13.
        listNearby = new ArrayList<>();
        PersonInOrdersInfo info = null;
        for (int i = 0; i < 10; i++) {
            info = new PersonInOrdersInfo();
            info.position = "示例市示例区示例路示例大厦A座" + i;
            info.boss_job_label = "服务员" + i;
            info.min_price = 25 + i;
            info.total = 400 + i;
            info.num = 10 + i;
            listNearby.add(info);
        }

        mAdapter = new MySellOrderAdapter(mSleeXListView, listNearby);
        mSleeXListView.setAdapter(mAdapter);

    }


    /**
     * 获取订单
     */
    private boolean getMyBuyOrder() {
        boolean result = false;
        // While max is -1, tmp = -1 - start is never positive, so no request is sent and false is
        // returned.
        tmp = max - start;
        if (tmp > 0) {
            requestListType = 1;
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
        // Refresh asks for offset 0 and at least one page: 10 rows shown asks for 10, fewer than 5
        // asks for 5.
        int temp = listNearby.size();
        if (temp < len) {
            temp = len;
        }
        UIDataHelper.getInstance().getEmployOrderList(SynezoApplication.getInstance().getUid(), type, 0, temp);
    }

    /**
     * 创建ListView的适配器
     */
    class MySellOrderAdapter extends DefaultAdapter<PersonInOrdersInfo> {
        public MySellOrderAdapter(AbsListView mListView, List<PersonInOrdersInfo> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<PersonInOrdersInfo> getHolder() {
            PersonInOrdersHolder holder = new PersonInOrdersHolder();
            return holder;
        }

        @Override
        public List<PersonInOrdersInfo> myOnLoadMore() {
            // Null means no request was sent; an empty list means one was.
            List<PersonInOrdersInfo> moreData = null;
            if (getMyBuyOrder()) {
                moreData = new ArrayList<>();
            }
            return moreData;
        }


        @Override
        public List<PersonInOrdersInfo> myOnRefresh() {
            reGetMyBuyOrder();

            return super.myOnRefresh();
        }
    }

}
