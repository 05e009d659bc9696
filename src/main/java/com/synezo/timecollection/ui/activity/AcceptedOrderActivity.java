/*
 * Shows the orders the current user has received as a paged list and opens the detail screen for a
 * tapped row. initData sets up the adapter and asks for the first page. The adapter's load-more
 * and refresh hooks call getNearOrder and reGetNearOrder, and every reply comes back through
 * updateView, which appends or replaces rows according to requestListType. start, max and
 * listNearby are shared by these paths: start counts the rows held and max is the total the server
 * reported. After the first resume, each later onResume reloads all rows already shown.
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
 * 接到的订单
 */
public class AcceptedOrderActivity extends BaseActivity {
    private TextView mTite;
    private AcceptedAdapter mAdapter;
    private XListView mXlvAcceptedOrder;
    //==========数据变量==========
    private ArrayList<NearbyInfo> listNearby;
    /**
     * Offset of the next page to ask for, kept equal to the number of rows loaded; len is the page
     * size.
     */
    private int start = 0;
    private int len = 5;

    /**
     * Total rows reported by the server; initData sets it to len so the very first remaining check
     * is 5 - 0 > 0 and a page is requested.
     */
    private int max = -1;

    /**
     * Rows not yet loaded, recomputed on every getNearOrder call.
     */
    private int remaining = -1;
    private RelativeLayout mBack;
    /**
     * 记录请求列表的类型：1上拉2下拉
     */
    private int requestListType;

    /**
     * 判断是不是初次初始化
     */
    private boolean isFirst = true;


    @Override
    public void initView() {
        setContentView(R.layout.activity_nearby_order);
        mTite = (TextView) findViewById(R.id.tv_title_center);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mXlvAcceptedOrder = (XListView) findViewById(R.id.xlv_nearby_order);
    }

    @Override
    public void initData() {
        start = 0;
        len = 5;
        max = len;
        listNearby = new ArrayList<NearbyInfo>();
        mTite.setText(getString(R.string.accepted_order));
        mAdapter = new AcceptedAdapter(mXlvAcceptedOrder, listNearby);
        mXlvAcceptedOrder.setAdapter(mAdapter);

        // isFirst makes the first onResume skip its reload, so the request sent here is not
        // repeated straight away.
        getNearOrder();

        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setInterface(this);

        // Later resumes reload every row already loaded so the list shows orders that changed
        // while the screen was hidden.
        if (!isFirst) {
            reGetNearOrder();
        } else {
            isFirst = false;
        }
    }

    /**
     * 加载下一页订单
     *
     * @return 是否还有更多数据需要请求
     */
    private boolean getNearOrder() {
        boolean result = false;
        // With a total of 12 and 10 rows loaded, remaining = 2 and one more page is asked for; at 12
        // nothing is sent, nor while a refresh awaits its reply.
        remaining = max - start;
        // Setting the type to 1 while a refresh is pending would make the refresh reply be
        // appended as a page, so no page is requested until that reply arrives.
        if (remaining > 0 && requestListType != 2) {
            requestListType = 1;
            UIDataHelper.getInstance().getReceivedOrder(SynezoApplication.getInstance().getUid(), start, len);
            result = true;
        }
        return result;
    }

    /**
     * 重新获取订单列表
     */
    private void reGetNearOrder() {
        //重新获取
        requestListType = 2;
        //至少请求一页的数量
        int count = listNearby.size();
        // Asks for as many rows as are shown, but never less than a page: with 3 rows loaded it
        // asks for 5, with 12 loaded it asks for rows 0 to 12, so a refresh keeps the same number
        // of rows.
        if (count < len) {
            count = len;
        }
        UIDataHelper.getInstance().getReceivedOrder(SynezoApplication.getInstance().getUid(), 0, count);
    }

    /**
     * 添加监听
     */
    @Override
    public void addListener() {
        AcceptedOrderOnClickListener clickListener = new AcceptedOrderOnClickListener();
        mBack.setOnClickListener(clickListener);
    }

    /**
     * 更新UI
     *
     * @param bundle
     */
    @Override
    public void updateView(Bundle bundle) {
        super.updateView(bundle);
        Object data = null;
        //0.获取数据
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        //1.根据CMD处理数据
        switch (cmd) {
            //查询接到订单的列表
            case UIServiceConstans.GET_RECEIVED_ORDER:
                // Any state other than success shows the server message and leaves the rows and
                // counters unchanged.
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    data = bundle.getSerializable("data");
                    if (data != null) {
                        NearbyInfo.NearbyInfoList list = (NearbyInfo.NearbyInfoList) data;
                        // max is updated before the rows are merged so the next getNearOrder
                        // compares start with the latest total.
                        max = list.getTotal();
                        ArrayList<NearbyInfo> tmpList = list.getNearbyInfos();
                        if (tmpList != null) {
                            // Pull-up appends and advances start; refresh replaces the list, sets
                            // start to its new size and clears the type.
                            if (requestListType == 1) {
                                //上拉
                                start += tmpList.size();
                                listNearby.addAll(tmpList);
                            } else {
                                //下拉
                                listNearby.clear();
                                listNearby.addAll(tmpList);
                                start = listNearby.size();
                                // Clearing the type lets getNearOrder request pages again.
                                requestListType = 0;
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtils.show(msg);
                }

                break;
        }
    }

    /**
     * 接到订单列表Adapter
     */
    class AcceptedAdapter extends DefaultAdapter<NearbyInfo> {
        public AcceptedAdapter(AbsListView mListView, List<NearbyInfo> mDatas) {
            super(mListView, mDatas);
        }

        /**
         * 获得ListViewHolder
         *
         * @return
         */
        @Override
        public BaseHolder<NearbyInfo> getHolder() {
            return new NearbyOrderHolder();
        }

        @Override
        public List<NearbyInfo> myOnLoadMore() {
            List<NearbyInfo> newDatas = null;
            // Returns an empty list when a page request went out and null when nothing is left or
            // a refresh is pending; the rows themselves arrive later through updateView.
            if (getNearOrder()) {
                newDatas = new ArrayList<NearbyInfo>();
            }
            return newDatas;
        }

        @Override
        public List<NearbyInfo> myOnRefresh() {
            // This only sends the request; its rows replace the list when the reply reaches
            // updateView.
            reGetNearOrder();
            return super.myOnRefresh();
        }

        @Override
        public void onItemClickInner(int position) {
            super.onItemClickInner(position);
            // position对应的javabean
            NearbyInfo nearbyInfo = listNearby.get(position);
            if (nearbyInfo != null) {
                int oId = nearbyInfo.oId;
                //传递ID
                Bundle bundle = new Bundle();
                //生成时间文本
                OrderTime mOrderTime = nearbyInfo.times;
                if (mOrderTime != null) {
                    // Only the first time slot sets the hours shown; the day count is the size of
                    // the date list.
                    ArrayList<Times> timeList = mOrderTime.getTime();
                    //获取到每天得订单时间段，尝试获取首个
                    Times times = timeList.get(0);
                    //获取工作日期
                    ArrayList<String> listDate = mOrderTime.getDate();
                    //取首个时段的起止时间
                    String strStart = times.getStart();
                    String strEnd = times.getEnd();
                    long start = DateUtils.getLongValue(strStart);
                    long end = DateUtils.getLongValue(strEnd);
                    //计算工作小时数
                    double hours = DateUtils.getDaySpan(start, end) / 3.6E06;
                    // Exactly one decimal, half-up, no grouping: 7.5 shows as "7.5", 8 as "8.0",
                    // 2.25 as "2.3".
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setRoundingMode(RoundingMode.HALF_UP);
                    nf.setMaximumFractionDigits(1);
                    nf.setMinimumFractionDigits(1);
                    nf.setGroupingUsed(false);
                    String format = nf.format(hours);
                    bundle.putString("ordertime", strStart + "-" + "-" + strEnd + "【" + format + "小时x" + listDate.size() + "天" + "】");
                    //设置格式化的日历的数据（去除时段条件）
                    bundle.putStringArrayList("ordercalendar", listDate);
                }
                // Only orderType 2 carries the audit state; other types leave that key out of the
                // bundle.
                if (nearbyInfo.orderType == 2) {
                    //短工类型时设置审核状态
                    bundle.putString("orderemployerstate", nearbyInfo.auditState);
                }
                //设置ID
                bundle.putInt("pushorderdetail", oId);
                //设置订单类型标识
                bundle.putString("orderdetail", "acceptedorderflag");
                //设置详情的标题数据（姓名）
                bundle.putString("ordertitlename", nearbyInfo.name);
                //设置标签数据
                bundle.putString("orderlabel", nearbyInfo.label);
                // Every extra the detail screen gets travels in this one bundle, with
                // "acceptedorderflag" marking that it was opened from this list.
                IntentUtils.skipActivity(AcceptedOrderActivity.this, OrderdetailActivity.class, bundle);
            } else {
                LogUtils.e("nearbyInfo is null.");
            }
        }
    }


    /**
     * 点击事件
     */
    class AcceptedOrderOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title_back://退出
                    exitActivity();
                    break;
                default:
                    break;
            }
        }
    }
}
