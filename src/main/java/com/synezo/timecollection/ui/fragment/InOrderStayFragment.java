/*
 * Shows a pageable list of in-progress orders, where each row lets the user apply for rights
 * protection or confirm completion. initData resets the paging state and asks UIDataHelper for the
 * first page. Replies come back through updateView, which either appends a page or replaces every
 * row, depending on requestListType. Pulling up calls getOrderStay for the next page, while
 * pulling down or updateUI calls reGetOrderStay to reload all shown rows from offset 0.
 * InOrderDetailsHolder draws each row and handles its two buttons.
 */
package com.synezo.timecollection.ui.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.InOrderInfo;
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.Times;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.ui.activity.ApplyRightsActivity;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.widget.AlertDialog;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.util.LogUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 待维权（进行中）
 */
public class InOrderStayFragment extends BaseFragment {

    /**
     * Backing list shared with the adapter; updateView changes it in place and then notifies, so
     * this instance must stay in use after initData.
     */
    private ArrayList<InOrderInfo> listOrder;
    private InOrderAdapter mAdapter;
    /**
     * Created in getRootView, which must run before initData because the adapter is bound to it
     * there.
     */
    private XListView mSleeXListView;
    /**
     * Offset of the next page; after each reply it equals the number of rows loaded.
     */
    private int start = 0;
    /**
     * Page size; it is also the smallest reload size in reGetOrderStay.
     */
    private int len = 5;
    private int max = -1;
    /**
     * Holds max - start from the last getOrderStay call; nothing else here reads it.
     */
    private int remaining = -1;
    /**
     * 0 means idle, 1 means a next-page request is pending, and 2 means a full reload is pending;
     * updateView reads it to choose append or replace.
     */
    private int requestListType;//执行数据请求类型
    private int type = 1;//雇佣类型Job订单工作类型
    @Override
    public View getRootView() {
        // The list is built in code and returned as the whole root view.
        mSleeXListView = new XListView(UIUtils.getContext());
        mSleeXListView.setDividerHeight(5);
        return mSleeXListView;
    }


    @Override
    public void initData() {
        // Every call resets the paging state and binds a new adapter, so calling it again drops
        // the loaded rows and restarts from offset 0.
        start = 0;
        len = 5;
        // max starts equal to len so the first getOrderStay sees remaining = 5 - 0 > 0 and sends a
        // request; updateView then replaces max with the real total.
        max = len;
        listOrder = new ArrayList<>();
        mAdapter = new InOrderAdapter(mSleeXListView, listOrder);
        mSleeXListView.setAdapter(mAdapter);
        LogUtils.d("initData is called.");
        getOrderStay();
    }

    /**
     * 获取订单
     */
    private boolean getOrderStay() {
        LogUtils.d("getOrderStay is called.");
        boolean result = false;
        // A request is sent only while rows remain and no reload awaits its reply. With 15 of 15
        // loaded, remaining is 0, nothing is sent and false is returned.
        remaining = max - start;
        if (remaining > 0 && requestListType != 2) {
            requestListType = 1;
            // Always asks for state 1 with the uid and oid from the application; start and len
            // pick the slice, e.g. 5 rows from offset 10 for the third page.
            UIDataHelper.getInstance().getWorkListByState(SynezoApplication.getUid(), start, len, SynezoApplication.getOid(), 1);
            result = true;
        }
        return result;
    }

    /**
     * 重新获取完整数据列表，刷新
     */
    private void reGetOrderStay() {
        LogUtils.d("reGetOrderStay is called.");
        requestListType = 2;
        // Reloads from offset 0 as many rows as are shown, at least one page: 12 loaded asks for
        // 12, 3 loaded asks for 5. start is set when the reply arrives.
        int count = listOrder.size();
        if (count < len) {
            count = len;
        }
        UIDataHelper.getInstance().getWorkListByState(SynezoApplication.getUid(), 0, count, SynezoApplication.getOid(), 1);
    }
    public void updateView(InOrderInfo.InOrderInfoList inOrderInfoList) {
        // The reply's total replaces max even when its row list is null, so the next getOrderStay
        // tests against the server's count.
        max = inOrderInfoList.getNum();
        ArrayList<InOrderInfo> inOrderInfos = inOrderInfoList.getInOrderInfos();
        // A null row list leaves rows, start and requestListType as they are, so a pending reload
        // keeps blocking paging until a reply with rows arrives.
        if (inOrderInfos != null) {
            // The pending request's type decides this. A reload's reply clears it, so a page sent
            // before the reload also replaces the rows, and the reload's own reply follows.
            if (requestListType == 1) {
                listOrder.addAll(inOrderInfos);
                // Append case: with 5 rows loaded and a page of 5 arriving, start moves from 5 to
                // 10.
                start += inOrderInfos.size();
            } else {
                listOrder.clear();
                listOrder.addAll(inOrderInfos);
                // Replace case: a reload of 12 rows sets start to 12, and resetting the type to 0
                // lets paging resume.
                start = listOrder.size();
                requestListType = 0;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Each UI update from the base class reloads the shown rows rather than appending to them.
        reGetOrderStay();
    }
    /**
     * 创建ListView的适配器
     */
    class InOrderAdapter extends DefaultAdapter<InOrderInfo> {
        public InOrderAdapter(AbsListView mListView, List<InOrderInfo> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<InOrderInfo> getHolder() {
            return new InOrderDetailsHolder();
        }

        @Override
        public List<InOrderInfo> myOnLoadMore() {
            // Returns an empty list when a page request went out and null when nothing was sent;
            // the rows themselves arrive later through updateView.
            List<InOrderInfo> moreData = null;
            if (getOrderStay()) {
                moreData = new ArrayList<>();
            }
            return moreData;
        }


        @Override
        public List<InOrderInfo> myOnRefresh() {
            // Sends the reload first, then lets DefaultAdapter finish the refresh with its own
            // result; the new rows replace the list when updateView gets the reply.
            reGetOrderStay();

            return super.myOnRefresh();
        }
    }

    /**
     *待维权
     */
    class InOrderDetailsHolder extends BaseHolder<InOrderInfo> {
        /**
         * Panels for the other order states; initView hides all of them except rlOrderStay, so
         * this holder only shows the stay actions.
         */
        private RelativeLayout rlOrderAll;
        private RelativeLayout rlOrderStay;
        private RelativeLayout rlOrderRefund;
        private RelativeLayout rlOrderRefundAssess;

        private TextView tvOrderStayRights;
        private TextView tvOrderStayCancel;

        private TextView tvOrderState;
        private TextView tvOrderDate;
        private TextView tvOrderTime;
        private TextView tvOrderLocation;
        private TextView tvOrderTotal;

        private TextView tvOrderName;
        private TextView tvOrderCategory;
        private ImageView ivOrderPic;
        /**
         * Row bound by the last refreshView; the click listener reads its pid.
         */
        private InOrderInfo info;
        /**
         * Chooses between the claim-in-progress labels and the default labels in refreshView, and
         * which action each button takes in onClick.
         */
        private boolean isRights;
        /**
         * One listener serves both buttons and tells them apart by view id.
         */
        private InOrderOnClickListener onClickListener;

        @Override
        protected View initView() {
            // The shared order-row layout is inflated, and the panels below are switched to the
            // stay state once per holder.
            View view = UIUtils.inflate(R.layout.lv_item_order_details);

            tvOrderDate = (TextView) view.findViewById(R.id.tv_item_inorder_date);
            tvOrderState = (TextView) view.findViewById(R.id.tv_item_inorder_state);
            ivOrderPic = (ImageView) view.findViewById(R.id.iv_item_inorder_pic);
            tvOrderName = (TextView) view.findViewById(R.id.tv_item_inorder_name);
            tvOrderCategory = (TextView) view.findViewById(R.id.tv_item_inorder_category);
            tvOrderTime = (TextView) view.findViewById(R.id.tv_item_inorder_time);
            tvOrderLocation = (TextView) view.findViewById(R.id.tv_item_inorder_location);
            tvOrderTotal = (TextView) view.findViewById(R.id.tv_item_inorder_total);

            rlOrderAll = (RelativeLayout) view.findViewById(R.id.rl_item_inorder_all);
            rlOrderStay = (RelativeLayout) view.findViewById(R.id.rl_item_inorder_stay);
            tvOrderStayRights = (TextView) view.findViewById(R.id.tv_item_inorder_stay_rights);
            tvOrderStayCancel = (TextView) view.findViewById(R.id.tv_item_inorder_stay_cancel);

            rlOrderRefund = (RelativeLayout) view.findViewById(R.id.rl_item_inorder_refund);
            rlOrderRefundAssess = (RelativeLayout) view.findViewById(R.id.rl_item_inorder_assess);

            onClickListener = new InOrderOnClickListener();
            rlOrderAll.setVisibility(View.GONE);
            rlOrderRefund.setVisibility(View.GONE);
            rlOrderRefundAssess.setVisibility(View.GONE);

            rlOrderStay.setVisibility(View.VISIBLE);
            tvOrderStayRights.setOnClickListener(onClickListener);
            tvOrderStayCancel.setOnClickListener(onClickListener);

            return view;
        }


        @Override
        public void refreshView() {

            info = getData();
            OrderTime orderTime = info.times;
            if (orderTime != null) {
                ArrayList<String> listDate = orderTime.getDate();
                ArrayList<Times> timeList = orderTime.getTime();
                // Only the first time range is shown, even when several dates are listed.
                Times times = timeList.get(0);
                String strStart = times.getStart();
                String strEnd = times.getEnd();
                // Both ends are parsed to millisecond values before DateUtils takes the span.
                long start = DateUtils.getLongValue(strStart);
                long end = DateUtils.getLongValue(strEnd);
                // 一天之内的时长，换算为小时
                double hours = (DateUtils.getDaySpan(start, end) / (60.0 * 60.0 * 1000.0));
                // The span in ms is divided by 3,600,000 to give hours, then formatted with
                // exactly one decimal, half-up rounding and no grouping: 9,000,000 ms gives 2.5,
                // and 5,430,000 ms (1.508 h) gives 1.5. The decimal separator follows the default
                // locale.
                NumberFormat nf = NumberFormat.getInstance();//得到一个NumberFormat的实例
                nf.setRoundingMode(RoundingMode.HALF_UP);//对数值执行舍入策略
                nf.setMaximumFractionDigits(1);//最大小数位数
                nf.setMinimumFractionDigits(1);//最小小数位数
                nf.setGroupingUsed(false);//去掉分组
                String format = nf.format(hours);
                // With more than one date, the label adds the hours per day and the day count,
                // e.g. start--end【2.5小时x3天】 for three dates; with one date or none it shows only
                // the range.
                if (listDate != null && listDate.size() > 1) {
                    tvOrderTime.setText("" + strStart + "--" + strEnd + "【" + format + "小时x" + listDate.size() + "天" + "】");
                } else {
                    tvOrderTime.setText("" + strStart + "--" + strEnd);
                }
                // Shows the first listed date; a null or empty date list gives an empty label.
                tvOrderDate.setText(listDate != null && !listDate.isEmpty() ? listDate.get(0) : "");
            } else {
                tvOrderDate.setText("测试数据-----");
                tvOrderTime.setText("测试数据-----");
            }
            // The state label is the same fixed text for every row.
            tvOrderState.setText("待确认");


            String pic = info.pic;
            // Without a picture name the bundled placeholder is shown; otherwise the name is
            // appended to the resource base URL and loaded by mBitmapUtils.
            if (StringUtils.isEmpty(pic)) {
                ivOrderPic.setImageResource(R.drawable.iv_pic);
            } else {
                mBitmapUtils.display(ivOrderPic, SynezoApplication.getUrlRes() + pic);
            }

            tvOrderName.setText(info.lName);
            tvOrderCategory.setText(info.type);
            tvOrderLocation.setText(StringUtils.getCityAddRess(info.location));
            tvOrderTotal.setText(info.total);

            // Claim in progress: the rights button is disabled and the second button offers
            // cancelling the claim; otherwise the rights button is active and the second button
            // confirms completion.
            if (isRights) {
                tvOrderStayRights.setEnabled(false);
                tvOrderStayRights.setText("维权中");
                tvOrderStayCancel.setText("取消维权");
            } else {
                tvOrderStayRights.setEnabled(true);
                tvOrderStayRights.setText("申请维权");
                tvOrderStayCancel.setText("确认完成");
            }

        }

        class InOrderOnClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_item_inorder_stay_rights:
                        if (!isRights) {
                            // Opens the rights application screen only when no claim is in
                            // progress; the call passes no order data.
                            IntentUtils.skipActivity(getActivity(), ApplyRightsActivity.class);
                        }
                        break;
                    case R.id.tv_item_inorder_stay_cancel:
                        if (isRights) {
                            // Cancelling a claim needs confirmation. Choosing 确认 only resets this
                            // row's labels and redraws the list, with no request sent, and
                            // choosing 不取消 does nothing further.
                            new AlertDialog(getActivity()).builder()
                                    .setMsg("取消维权后，款项会转入对方账户")
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            tvOrderStayRights.setEnabled(true);
                                            tvOrderStayRights.setText("申请维权");
                                            tvOrderStayCancel.setText("确认完成");
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    })
                                    .setNegativeButton("不取消", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                        } else {
                            // Without a claim, the second button confirms completion by sending
                            // the row's pid with the uid and oid; the list is not reloaded here.
                            UIDataHelper.getInstance().confirmPayment(SynezoApplication.getUid(), SynezoApplication.getOid(), info.getPid());
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    }
}
