/*
 * Shows a paged list of nearby orders and opens an order's detail screen when a row is tapped.
 * initData sends the first page request, the adapter's load-more and refresh hooks call
 * getNearOrder and reGetNearOrder, and updateView receives each server reply and merges it into
 * listNearby, the same list the adapter displays. The fields start, max and requestListType carry
 * the paging state from one request to its reply: the offset of the next page, the total reported
 * by the server, and whether the pending reply should be appended or should replace the list.
 * After the first onResume, each later onResume sends a refresh.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.NearbyInfo;
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.Times;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.holder.NearbyOrderHolder;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.lidroid.xutils.util.LogUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近订单
 */
public class NearbyOrderActivity extends BaseActivity{

    private TextView mTite;
    private RelativeLayout mBack;
    private XListView mXlvNearbyOrder;
    /**
     * Offset of the next page to request; len is the page size, so load-more asks for 5 items at a
     * time.
     */
    private int start = 0;
    private int len = 5;
    /** 总条目数 */
    private int max = -1;
    /** 需要请求的条目数 */
    private int remaining = -1;
    private NearbyOrderAdapter mAdapter;
    /**
     * 0 means idle, 1 means a load-more reply is pending and 2 means a refresh reply is pending;
     * getNearOrder sends nothing while it is 2.
     */
    private int requestListType;
    private ArrayList<NearbyInfo> listNearby;
    /**
     * Lets the onResume that follows creation skip the refresh, because initData has already
     * requested the first page.
     */
    private boolean isFirst = true;

    @Override
    public void initView() {
        start = 0;
        len = 5;
        // Seeding max with len makes the first getNearOrder see remaining = 5 - 0 = 5, so it sends a
        // request before any total is known.
        max = len;
        setContentView(R.layout.activity_nearby_order);
        mTite = (TextView) findViewById(R.id.tv_title_center);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mXlvNearbyOrder = (XListView) findViewById(R.id.xlv_nearby_order);
        listNearby = new ArrayList<NearbyInfo>();
    }

    @Override
    public void initData() {
        mTite.setText(getString(R.string.nearby_order));
        mAdapter = new NearbyOrderAdapter(mXlvNearbyOrder,listNearby);
        mXlvNearbyOrder.setAdapter(mAdapter);

        getNearOrder();
        // Set after the first request so that the next onResume only clears the flag and the first
        // page is not fetched twice.
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setInterface(this);
        if (!isFirst) {
            reGetNearOrder();
        } else {
            isFirst = false;
        }
    }

    /** 获取附近的订单列表 */
    private boolean getNearOrder(){
        boolean result = false;
        // remaining counts the items still on the server; once start reaches the reported total, or while
        // a refresh awaits its reply, no request is sent and false is returned.
        remaining = max - start;
        if (remaining > 0 && requestListType != 2) {
            requestListType = 1;
            UIDataHelper.getInstance().getNearOrder(SynezoApplication.getUid(), SynezoApplication.getInstance().getLon(),
                    SynezoApplication.getInstance().getLat(),start,len);
            result = true;
        }
        return result;
    }

    /** 重新获取附近的订单列表 */
    private void reGetNearOrder(){
        // Blocks getNearOrder until updateView handles this reply and sets the type back to 0.
        requestListType = 2;
        // 当前已经存在的，刷新前的条目数
        int count = listNearby.size();
        // The refresh re-requests at least as many items as are already shown, from offset 0. For
        // example, with 12 loaded it fetches 12, and with 2 loaded it fetches a full page of 5.
        if (count < len) {
            count = len;
        }
        UIDataHelper.getInstance().getNearOrder(SynezoApplication.getUid(), SynezoApplication.getInstance().getLon(),
                SynezoApplication.getInstance().getLat(),0,count);
    }

    @Override
    public void addListener() {
        NearbyOrderOnClickListener clickListener = new NearbyOrderOnClickListener();
        mBack.setOnClickListener(clickListener);
    }

    @Override
    public void updateView(Bundle bundle) {
        super.updateView(bundle);
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        switch (cmd) {
            case UIServiceConstans.GET_NEAR_ORDER:
                if (state == ViewUpdateHelper.ON_SUCCESS) {

                    NearbyInfo.NearbyInfoList nearbyInfoList = (NearbyInfo.NearbyInfoList) bundle
                            .getSerializable("data");
                    if (nearbyInfoList != null) {
                        // Taken from every reply, so the next getNearOrder compares start with the
                        // latest total. For example, with a total of 12, start goes to 5, 10 and
                        // then 12, after which remaining is 0 and no request is sent.
                        max = nearbyInfoList.getTotal();
                        ArrayList<NearbyInfo> nearbyInfos = nearbyInfoList.getNearbyInfos();
                        if (nearbyInfos != null) {
                            // Type 1 (load more) appends and advances start; type 2 (refresh)
                            // replaces the whole list, sets start to its new size and clears the
                            // type.
                            if (requestListType == 1) {
                                start += nearbyInfos.size();// 更新极限值(既当前已经加载的条目数)
                                listNearby.addAll(nearbyInfos);
                            } else {
                                listNearby.clear();
                                listNearby.addAll(nearbyInfos);
                                start = listNearby.size();
                                requestListType = 0;
                            }
                            mAdapter.notifyDataSetChanged();
                        }


                    }
                } else {
                    ToastUtils.show(msg);
                }
                break;

            default:
                break;
        }
    }

    class NearbyOrderAdapter extends DefaultAdapter<NearbyInfo>{

        public NearbyOrderAdapter(AbsListView mListView, List<NearbyInfo> mDatas) {
            super(mListView, mDatas);
        }
        @Override
        public BaseHolder<NearbyInfo> getHolder() {
            return new NearbyOrderHolder();
        }

        @Override
        public List<NearbyInfo> myOnLoadMore() {
            List<NearbyInfo> list = null;
            // An empty list means a request was sent and null means there was nothing left to
            // load; the items themselves arrive later through updateView.
            if (getNearOrder())
                list = new ArrayList<NearbyInfo>();
            return list;
        }

        @Override
        public List<NearbyInfo> myOnRefresh() {
            reGetNearOrder();
            // Only sends the request; the refreshed rows replace listNearby when updateView
            // handles the type 2 reply.
            return super.myOnRefresh();
        }

        @Override
        public void onItemClickInner(int position) {
            super.onItemClickInner(position);
            // The position indexes listNearby directly, the list the adapter was built on.
            NearbyInfo info = listNearby.get(position);
            if (info != null) {
                int oId = info.oId;
                Bundle bundle = new Bundle();
                OrderTime mOrderTime = info.times;
                if (mOrderTime != null) {
                    ArrayList<Times> timeList = mOrderTime.getTime();
                    // Only the first time slot is used to work out the hours shown.
                    Times times = timeList.get(0);
                    ArrayList<String> listDate = mOrderTime.getDate();
                    //格式化时间
                    String strStart = times.getStart();
                    String strEnd = times.getEnd();

                    long start = DateUtils.getLongValue(strStart);
                    long end = DateUtils.getLongValue(strEnd);
                    // 跨过零点时结束时间早于开始时间，取一天内的正时长
                    double hours = DateUtils.getDaySpan(start, end)/3.6E06;
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setRoundingMode(RoundingMode.HALF_UP);
                    nf.setMaximumFractionDigits(1);
                    nf.setMinimumFractionDigits(1);
                    // 是否以逗号隔开,默认true以逗号隔开
                    nf.setGroupingUsed(false);
                    // Always gives exactly one decimal, rounded half-up and without grouping; for
                    // example, 7200000 ms formats as "2.0".
                    String format = nf.format(hours);
                    // For example, 2.5 hours on 3 dates gives "【2.5小时x3天】".
                    bundle.putString("ordertime", "【"+format+"小时x"+listDate.size()+"天】");
                    bundle.putStringArrayList("ordercalendar", listDate);
                }
                bundle.putInt("pushorderdetail",oId);
                bundle.putString("orderdetail", "orderdetail");
                bundle.putString("ordertitlename", info.name);
                bundle.putString("orderlabel", info.label);
                // The audit state is passed only for orders whose orderType is 2.
                if (info.orderType == 2) {
                    bundle.putString("orderemployerstate", info.auditState);
                }
                IntentUtils.skipActivity(NearbyOrderActivity.this,
                        OrderdetailActivity.class, bundle);
            } else {
                LogUtils.e("nearbyInfo is null.");
            }
        }
    }

    class NearbyOrderOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title_back://返回
                    exitActivity(NearbyOrderActivity.this);
                    break;
            }
        }
    }
}
