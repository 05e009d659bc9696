/*
 * Shows the current user's orders as a paged list that loads more rows on demand and can reload
 * every row already shown. Requests go out through UIDataHelper.getWorkListByState with the user
 * id, an offset, a count, SynezoApplication.getOid() and the constant 4; replies come back through
 * the public updateView, which appends or replaces rows according to requestListType. start, len
 * and max track the next offset, the page size and the server's total, and initData resets them
 * before asking for the first page. Each row is drawn by InOrderDetailsHolder, which shows only
 * the "all" action panel and opens DetailsCandidateActivity from either of its two buttons.
 */
package com.synezo.timecollection.ui.fragment;

import android.os.Bundle;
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
import com.synezo.timecollection.ui.activity.DetailsCandidateActivity;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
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
 * 全部
 */
public class InOrderAllFragment extends BaseFragment {

    /**
     * Built in code rather than from a layout; initData gives it its adapter.
     */
    private XListView mSleeXListView;
    private InOrderAdapter mAdapter;
    /**
     * Backing rows handed to InOrderAdapter; updateView only changes this list in place and never
     * assigns a new one, then notifies the adapter.
     */
    private ArrayList<InOrderInfo> listOrder;
    /**
     * Offset of the next page, equal to the number of rows received so far.
     */
    private int start = 0;
    /**
     * Page size, and the smallest count a reload asks for.
     */
    private int len = 5;
    /**
     * Total row count reported by the server; initData seeds it with len so the first remaining
     * check passes.
     */
    private int max = -1;
    private int remaining = -1;
    /**
     * Set to 1 by getOrderAll and to 2 by reGetOrderAll; only the replace branch of updateView
     * sets it back to 0, so after a page reply it stays 1.
     */
    private int requestListType;

    @Override
    public View getRootView() {
        mSleeXListView = new XListView(UIUtils.getContext());
        mSleeXListView.setDividerHeight(5);
        return mSleeXListView;
    }

    @Override
    public void initData() {
        // Resetting the counters means the list starts again from offset 0 whenever initData runs;
        // with max = len the first remaining is 5, so the first page is requested.
        start = 0;
        len = 5;
        max = len;
        listOrder = new ArrayList<>();
        mAdapter = new InOrderAdapter(mSleeXListView, listOrder);
        mSleeXListView.setAdapter(mAdapter);

        getOrderAll();
    }

    /**
     * Returns true only when a request was sent. For example, with max=12: start=10 gives remaining=2,
     * so a page is requested; start=12 gives 0, so it returns false. Nothing is sent while a
     * reload awaits its reply. Type 1 makes updateView append.
     */
    private boolean getOrderAll() {
        LogUtils.d("getOrderAll is called.");
        remaining = max - start;
        if (remaining > 0 && requestListType != 2) {
            requestListType = 1;
            UIDataHelper.getInstance().getWorkListByState(SynezoApplication.getUid(), start,
                    len, SynezoApplication.getOid(), 4);
            return true;
        }
        return false;
    }

    /**
     * Asks for rows from offset 0 with at least len rows, covering everything shown so far. For
     * example, 3 rows shown requests 5 and 12 rows shown requests 12, so a single reply can
     * replace the whole list.
     */
    private void reGetOrderAll() {
        LogUtils.d("reGetOrderAll is called.");
        // Set before sending, so a load-more started while this reload is pending is refused by
        // getOrderAll.
        requestListType = 2;
        int count = listOrder.size();
        if (count < len)
            count = len;
        UIDataHelper.getInstance().getWorkListByState(SynezoApplication.getUid(), 0,
                count, SynezoApplication.getOid(), 4);
    }

    /**
     * requestListType holds the kind of the pending request; a reload's reply clears it, so a
     * page sent before the reload is replaced too. max is updated even when the list is null, and
     * in that case the rows stay as they were.
     */
    public void updateView(InOrderInfo.InOrderInfoList inOrderInfoList) {
        max = inOrderInfoList.getNum();
        ArrayList<InOrderInfo> inOrderInfos = inOrderInfoList.getInOrderInfos();
        if (inOrderInfos != null) {
            if (requestListType == 1) {
                listOrder.addAll(inOrderInfos);
                // Example: start 5 and 5 new rows make start 10, the offset of the next page.
                start += inOrderInfos.size();
            } else {
                listOrder.clear();
                listOrder.addAll(inOrderInfos);
                // start now counts the reloaded rows, so with 12 rows and max 12 the next
                // getOrderAll sends nothing.
                start = listOrder.size();
                requestListType = 0;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    class InOrderAdapter extends DefaultAdapter<InOrderInfo> {

        public InOrderAdapter(AbsListView mListView, List<InOrderInfo> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<InOrderInfo> getHolder() {
            return new InOrderDetailsHolder();
        }

        /**
         * Returns an empty list when a page request went out and null when none did; the rows
         * themselves arrive later through updateView.
         */
        @Override
        public List<InOrderInfo> myOnLoadMore() {
            ArrayList<InOrderInfo> list = null;
            if (getOrderAll())
                list = new ArrayList<>();
            return list;
        }

        @Override
        public List<InOrderInfo> myOnRefresh() {
            // The reload is sent first, then the base class's own refresh result is returned
            // unchanged.
            reGetOrderAll();
            return super.myOnRefresh();
        }
    }

    class InOrderDetailsHolder extends BaseHolder<InOrderInfo> {

        private TextView tvOrderDate;
        private TextView tvOrderState;
        private ImageView ivOrderPic;
        private TextView tvOrderName;
        private TextView tvOrderCategory;
        private TextView tvOrderTime;
        private TextView tvOrderLocation;
        private TextView tvOrderTotal;
        private RelativeLayout rlOrderAll;
        private TextView tvOrderAllIm;
        private TextView tvOrderAllSee;
        private RelativeLayout rlOrderStay;
        private TextView tvOrderStayRights;
        private TextView tvOrderStayCancel;
        private RelativeLayout rlOrderRefund;
        private TextView tvOrderRefundHave;
        private RelativeLayout rlOrderRefundAssess;
        private TextView tvOrderRefundTo;
        private InOrderOnClickListener onClickListener;

        @Override
        protected View initView() {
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
            tvOrderAllIm = (TextView) view.findViewById(R.id.tv_item_inorder_all_im);
            tvOrderAllSee = (TextView) view.findViewById(R.id.tv_item_inorder_all_see);

            rlOrderStay = (RelativeLayout) view.findViewById(R.id.rl_item_inorder_stay);
            tvOrderStayRights = (TextView) view.findViewById(R.id.tv_item_inorder_stay_rights);
            tvOrderStayCancel = (TextView) view.findViewById(R.id.tv_item_inorder_stay_cancel);

            rlOrderRefund = (RelativeLayout) view.findViewById(R.id.rl_item_inorder_refund);
            tvOrderRefundHave = (TextView) view.findViewById(R.id.tv_item_inorder_refund_have);

            rlOrderRefundAssess = (RelativeLayout) view.findViewById(R.id.rl_item_inorder_assess);
            tvOrderRefundTo = (TextView) view.findViewById(R.id.tv_item_inorder_assess_to);

            onClickListener = new InOrderOnClickListener();

            rlOrderStay.setVisibility(View.GONE);
            rlOrderRefund.setVisibility(View.GONE);
            rlOrderRefundAssess.setVisibility(View.GONE);

            rlOrderAll.setVisibility(View.VISIBLE);

            tvOrderAllIm.setOnClickListener(onClickListener);
            tvOrderAllSee.setOnClickListener(onClickListener);

            return view;
        }

        @Override
        public void refreshView() {
            InOrderInfo info = getData();

            OrderTime orderTime = info.times;
            // When times is present its time list must hold at least one entry, since only the
            // first Times is read; every date in listDate shares that one start and end.
            if (orderTime != null) {
                ArrayList<String> listDate = orderTime.getDate();
                ArrayList<Times> timeList = orderTime.getTime();
                Times times = timeList.get(0);
                String strStart = times.getStart();
                String strEnd = times.getEnd();

                long start = DateUtils.getLongValue(strStart);
                long end = DateUtils.getLongValue(strEnd);
                // 时长取一天之内的部分，换算成小时
                // Example: a start of 09:00 and an end of 17:30 give 30,600,000 ms, which is
                // within one day; dividing by 3,600,000 gives 8.5. An end before the
                // start runs into the next day, so 22:00 to 06:00 gives 8.0.
                double hours = DateUtils.getDaySpan(start, end) / 3.6E06;

                // With these settings 8.5 formats as 8.5, 8 as 8.0 and 8.25 as 8.3.
                NumberFormat nf = NumberFormat.getInstance();
                nf.setRoundingMode(RoundingMode.HALF_UP);//四舍五入
                nf.setMaximumFractionDigits(1);//小数点后保留一位
                nf.setMinimumFractionDigits(1);
                nf.setGroupingUsed(false);//去掉分组 12,365=>12365

                String format = nf.format(hours);

                // Hours and day count are added only for more than one date; for example 09:00 to
                // 17:30 over three dates reads 09:00--17:30【8.5小时x3天】.
                if (listDate != null && listDate.size() > 1) {
                    tvOrderTime.setText(strStart + "--" + strEnd + "【" + format + "小时x" + listDate.size() + "天】");
                } else {
                    tvOrderTime.setText(strStart + "--" + strEnd);
                }
                // Shows the first date, or empty text when the list is null or empty.
                tvOrderDate.setText(listDate != null && !listDate.isEmpty() ? listDate.get(0) : "");
            } else {
                tvOrderDate.setText("测试数据-----");
                tvOrderTime.setText("测试数据-----");
            }

            // Every row in this list gets the same state text.
            tvOrderState.setText("进行中");

            String pic = info.pic;
            if (StringUtils.isEmpty(pic)) {
                ivOrderPic.setImageResource(R.drawable.iv_pic);
            } else {
                mBitmapUtils.display(ivOrderPic, SynezoApplication.getUrlRes() + pic);
            }
            tvOrderName.setText(info.lName);
            tvOrderCategory.setText(info.type);
            tvOrderLocation.setText(StringUtils.getCityAddRess(info.location));
            tvOrderTotal.setText((info.total));
        }

        /**
         * Both buttons open DetailsCandidateActivity with the row's lid, lName and mid under the
         * candidate_to_details keys and state 7; only the tv_item_inorder_all_im button adds the
         * jim_tag extra.
         */
        class InOrderOnClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {

                // getData is read at click time, so if the holder is bound to another row, the
                // click uses the row it currently shows.
                InOrderInfo info = getData();
                LogUtils.d("info:" + info);
                Bundle bundle = null;
                switch (view.getId()) {
                    case R.id.tv_item_inorder_all_im:
                        bundle = new Bundle();
                        bundle.putInt("candidate_to_details_uid", info.getLid());
                        bundle.putString("candidate_to_details_name", info.lName);
                        bundle.putInt("candidate_to_details_wid", info.getMid());
                        bundle.putInt("candidate_to_details_state", 7);
                        bundle.putString("jim_tag", "jim_tag");
                        IntentUtils.skipActivity(getActivity(), DetailsCandidateActivity.class, bundle);
                        break;
                    case R.id.tv_item_inorder_all_see:
                        bundle = new Bundle();
                        bundle.putInt("candidate_to_details_uid", info.getLid());
                        bundle.putString("candidate_to_details_name", info.lName);
                        bundle.putInt("candidate_to_details_wid", info.getMid());
                        bundle.putInt("candidate_to_details_state", 7);
                        IntentUtils.skipActivity(getActivity(), DetailsCandidateActivity.class, bundle);
                        break;
                }
            }
        }
    }
}
