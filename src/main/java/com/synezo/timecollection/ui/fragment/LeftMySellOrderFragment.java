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

    private ArrayList<NearbyInfo> listNearby;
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
        // Fills the list with 10 generated rows and sends no request.
        listNearby = new ArrayList<>();
        NearbyInfo nearbyInfo = null;
        for (int i = 0; i < 10; i++) {
            nearbyInfo = new NearbyInfo();
            nearbyInfo.position = "示例市示例区示例大厦A座11楼-"+i+"";
            nearbyInfo.label = "程序员-"+i+"";
            // peoPrice is built by string concatenation, so row 3 gets "253", not 28. totalPrice
            // is numeric: 300+i.
            nearbyInfo.peoPrice = "25"+i+"";
            nearbyInfo.totalPrice = 300+i;
            nearbyInfo.auditState = "0";
            nearbyInfo.name = "麦当劳-1";
            nearbyInfo.pic = "";

            listNearby.add(nearbyInfo);
        }

        mAdapter = new MySellOrderAdapter(mSleeXListView, listNearby);
        mSleeXListView.setAdapter(mAdapter);

    }

    /**
     * 获取订单
     */
    private boolean getMySellOrder() {
        boolean result = false;
        // While max is -1, tmp is never positive, so load-more sends nothing and returns false.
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
    private void reGetMySellOrder() {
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
    class MySellOrderAdapter extends DefaultAdapter<NearbyInfo> {
        public MySellOrderAdapter(AbsListView mListView, List<NearbyInfo> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<NearbyInfo> getHolder() {
            NearbyOrderHolder holder = new NearbyOrderHolder();
            holder.viewShowState = 0;
            return holder;
        }

        @Override
        public List<NearbyInfo> myOnLoadMore() {
            // Null means no request was sent; an empty list means one was.
            List<NearbyInfo> moreData = null;
            if (getMySellOrder()) {
                moreData = new ArrayList<>();
            }
            return moreData;
        }


        @Override
        public List<NearbyInfo> myOnRefresh() {
            reGetMySellOrder();

            return super.myOnRefresh();
        }
    }

}
