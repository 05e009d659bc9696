/*
 * Shows a paged list of order rows fetched with state code 3, each with a button that opens
 * OrderAssessActivity for that row. initData resets paging and sends the first page request. The
 * adapter's load-more hook calls getOrderAssess, and its refresh hook calls reGetOrderAssess,
 * which fetches everything loaded so far again from offset 0. Replies reach updateView, which
 * appends to or replaces listOrder (the list the adapter was given) and moves start and max.
 * requestListType links a request to its reply and decides whether the rows are added or replaced.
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
import com.synezo.timecollection.ui.activity.OrderAssessActivity;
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

public class InOrderAssessFragment extends BaseFragment {
    private XListView mSleeXListView;

    private InOrderAdapter mAdapter;

    /**
     * Offset of the next page. Each reply leaves it equal to listOrder.size().
     */
    private int start = 0;
    /**
     * Page size, and also the smallest row count a reload asks for.
     */
    private int len = 5;

    private ArrayList<InOrderInfo> listOrder;
    /**
     * Set to 1 by each page request and left at 1 after that reply. Set to 2 by a reload and reset
     * to 0 only when a reply takes the replace branch. While it is 2, no page request is sent.
     */
    private int requestListType;
    /**
     * Total row count from the last reply. initData seeds it with len so that the first request
     * passes the remaining check before any total is known.
     */
    private int max = -1;
    private int remaining = -1;

    private int type = 1;


    @Override
    public View getRootView() {
        // The divider height is in pixels.
        mSleeXListView = new XListView(UIUtils.getContext());
        mSleeXListView.setDividerHeight(6);
        return mSleeXListView;
    }

    @Override
    public void initData() {

        // Resets paging so that a repeated initData starts over. With max = len and start = 0,
        // remaining is 5 and the first request is sent.
        start = 0;
        len = 5;
        max = len;

        listOrder = new ArrayList<InOrderInfo>();
        // The adapter receives listOrder itself. updateView only changes that list in place and
        // then notifies the adapter.
        mAdapter = new InOrderAdapter(mSleeXListView, listOrder);

        mSleeXListView.setAdapter(mAdapter);
        getOrderAssess();
    }

    /**
     * Requests the next page at offset start only while rows remain and no reload awaits its
     * reply. It returns false without sending anything once start >= max. Type 1 makes updateView
     * append.
     */
    private boolean getOrderAssess() {
        LogUtils.d("getOrderAssess is called.");
        boolean isHaveData = false;
        // For example, if the first reply reports 12 in total and returns 5 rows, then max is 12,
        // start is 5 and remaining is 7, so offset 5 is requested. Once start reaches 12,
        // remaining is 0 and nothing is sent.
        remaining = max - start;
        if (remaining > 0 && requestListType != 2) {
            requestListType = 1;
            UIDataHelper.getInstance().getWorkListByState(SynezoApplication.getUid(), start, len, SynezoApplication.getOid(), 3);
            isHaveData = true;
        }
        return isHaveData;
    }

    /**
     * Fetches from offset 0 as many rows as are loaded, but at least len, so the list keeps its
     * length. 12 loaded rows ask for 12, and 2 loaded rows ask for 5. Setting type 2 blocks
     * getOrderAssess until the reply arrives and makes updateView replace the list.
     */
    private void reGetOrderAssess() {
        LogUtils.d("reGetOrderAssess is called.");
        requestListType = 2;
        int count = listOrder.size();
        if (count < len) {
            count = len;
        }
        UIDataHelper.getInstance().getWorkListByState(SynezoApplication.getUid(), 0, count, SynezoApplication.getOid(), 3);
    }


    /**
     * Handles one reply. The reported total updates max even when the row list is null and nothing
     * else changes.
     */
    public void updateView(InOrderInfo.InOrderInfoList inOrderInfoList) {
        max = inOrderInfoList.getNum();
        ArrayList<InOrderInfo> inOrderInfos = inOrderInfoList.getInOrderInfos();
        if (inOrderInfos != null) {
            // The branch depends on the pending request; a reload's reply clears it, so a page sent
            // before the reload also replaces the rows.
            if (requestListType == 1) {
                listOrder.addAll(inOrderInfos);
                // Adding the received count, not len, keeps start equal to the list size even
                // after a short last page.
                start += inOrderInfos.size();
            } else {
                // In the replace branch, start becomes the new list size. Returning
                // requestListType to 0 allows page requests again.
                listOrder.clear();
                listOrder.addAll(inOrderInfos);
                start = listOrder.size();
                requestListType = 0;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Connects the list's load-more and refresh hooks to the fragment's request methods and
     * supplies InOrderDetailsHolder as the row holder.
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
            // The returned list never carries rows. It is empty when a page request was sent, and
            // null when nothing remains or a reload is pending. The rows arrive later through
            // updateView.
            List<InOrderInfo> list = null;
            if (getOrderAssess()) {
                list = new ArrayList<InOrderInfo>();
            }
            //list是根据当前页的position的数据的条数决定是否加载更多
            return list;
        }

        @Override
        public List<InOrderInfo> myOnRefresh() {
            // Sends the reload first, then returns whatever the superclass returns for a refresh.
            reGetOrderAssess();
            return super.myOnRefresh();
        }
    }

    /**
     * Binds one order row. The shared row layout has four action bars, and this holder shows only
     * the assess bar.
     */
    class InOrderDetailsHolder extends BaseHolder<InOrderInfo> {

        private TextView tvOrderDate;
        private TextView tvOrderState;
        private ImageView ivOrderPic;
        private TextView tvOrderName;
        private TextView tvOrderCategory;
        private TextView tvOrderTime;
        private TextView tvOrderLocation;
        private TextView tvOrderTotal;
        private TextView tvOrderAllIm;
        private TextView tvOrderAllSee;
        private TextView tvOrderStayRights;
        private TextView tvOrderStayCancel;
        private TextView tvOrderRefundHave;
        private TextView tvOrderRefundTo;
        private RelativeLayout rlOrderAll;
        private RelativeLayout rlOrderStay;
        private RelativeLayout rlOrderRefund;
        private RelativeLayout rlOrderRefundAssess;
        private InOrderOnClickListener onClickListener;
        /**
         * The row last bound by refreshView. The click listener reads it, so a reused holder opens
         * the row it shows now.
         */
        private InOrderInfo info;

        @Override
        protected View initView() {
            View convertView = UIUtils.inflate(R.layout.lv_item_order_details);
            tvOrderDate = (TextView) convertView.findViewById(R.id.tv_item_inorder_date);
            tvOrderState = (TextView) convertView.findViewById(R.id.tv_item_inorder_state);
            ivOrderPic = (ImageView) convertView.findViewById(R.id.iv_item_inorder_pic);
            tvOrderName = (TextView) convertView.findViewById(R.id.tv_item_inorder_name);
            tvOrderCategory = (TextView) convertView.findViewById(R.id.tv_item_inorder_category);
            tvOrderTime = (TextView) convertView.findViewById(R.id.tv_item_inorder_time);
            tvOrderLocation = (TextView) convertView.findViewById(R.id.tv_item_inorder_location);
            tvOrderTotal = (TextView) convertView.findViewById(R.id.tv_item_inorder_total);

            rlOrderAll = (RelativeLayout) convertView.findViewById(R.id.rl_item_inorder_all);
            tvOrderAllIm = (TextView) convertView.findViewById(R.id.tv_item_inorder_all_im);
            tvOrderAllSee = (TextView) convertView.findViewById(R.id.tv_item_inorder_all_see);

            rlOrderStay = (RelativeLayout) convertView.findViewById(R.id.rl_item_inorder_stay);
            tvOrderStayRights = (TextView) convertView.findViewById(R.id.tv_item_inorder_stay_rights);
            tvOrderStayCancel = (TextView) convertView.findViewById(R.id.tv_item_inorder_stay_cancel);

            rlOrderRefund = (RelativeLayout) convertView.findViewById(R.id.rl_item_inorder_refund);
            tvOrderRefundHave = (TextView) convertView.findViewById(R.id.tv_item_inorder_refund_have);

            rlOrderRefundAssess = (RelativeLayout) convertView.findViewById(R.id.rl_item_inorder_assess);
            tvOrderRefundTo = (TextView) convertView.findViewById(R.id.tv_item_inorder_assess_to);

            onClickListener = new InOrderOnClickListener();

            // Exactly one bar stays visible, and its button is the only view given the listener.
            rlOrderAll.setVisibility(View.GONE);
            rlOrderStay.setVisibility(View.GONE);
            rlOrderRefund.setVisibility(View.GONE);
            rlOrderRefundAssess.setVisibility(View.VISIBLE);


            tvOrderRefundTo.setOnClickListener(onClickListener);

            return convertView;
        }

        @Override
        public void refreshView() {
            //获取holder里面的数据，一样的getData，父类里面的info
            info = getData();
            //数据处理
            OrderTime orderTime = info.times;
            // When times is null, both the date and the time fields get fixed placeholder text
            // instead.
            if (orderTime != null) {
                ArrayList<String> listDate = orderTime.getDate();
                ArrayList<Times> timeList = orderTime.getTime();
                // Only the first time slot is shown. An empty slot list throws here.
                Times times = timeList.get(0);
                String strStart = times.getStart();
                String strEnd = times.getEnd();
                //换算出来多少小时
                long start = DateUtils.getLongValue(strStart);
                long end = DateUtils.getLongValue(strEnd);
                // Hours within one day. For example, an end 30,600,000 ms after the start gives
                // 8.5. An end before the start runs into the next day.
                double hours = DateUtils.getDaySpan(start, end) / (1000.0 * 60.0 * 60.0);
                // One decimal place, rounded half-up, with no grouping. So 8.25 becomes 8.3 and 8
                // becomes 8.0, and the decimal separator follows the default locale.
                NumberFormat nf = NumberFormat.getInstance();
                nf.setRoundingMode(RoundingMode.HALF_UP);
                nf.setMaximumFractionDigits(1);
                nf.setMinimumFractionDigits(1);
                nf.setGroupingUsed(false);
                String format = nf.format(hours);
                // With more than one date, the hours per day and the date count are added; three
                // dates at 8.5 hours add 【8.5小时x3天】. With one date or none, only the start--end
                // range is shown.
                if (listDate != null && listDate.size() > 1) {
                    tvOrderTime.setText(strStart + "--" + strEnd + "【" + format + "小时x" + listDate.size() + "天" + "】");
                } else {
                    tvOrderTime.setText(strStart + "--" + strEnd);
                }
                // Shows the first date, or an empty string when the date list is null or empty.
                tvOrderDate.setText(listDate != null && !listDate.isEmpty() ? listDate.get(0) : "");
            } else {
                tvOrderDate.setText("测试数据-----");
                tvOrderTime.setText("测试数据-----");
            }
            tvOrderState.setText("订单完成");
            String pic = info.pic;
            // An empty pic shows the bundled default image. Otherwise mBitmapUtils loads it from
            // the resource base URL with pic appended.
            if (StringUtils.isEmpty(pic)) {
                ivOrderPic.setImageResource(R.drawable.iv_pic);
            } else {
                mBitmapUtils.display(ivOrderPic, SynezoApplication.getUrlRes() + pic);
            }
            tvOrderName.setText(info.lName);
            tvOrderCategory.setText(info.type);
            tvOrderLocation.setText(StringUtils.getCityAddRess(info.location));
            tvOrderTotal.setText(info.total);

        }

        class InOrderOnClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // Only the assess button has this listener, so only its id is handled. It passes
                // the bound row under the key "to_assess" to OrderAssessActivity.
                switch (v.getId()) {
                    case R.id.tv_item_inorder_assess_to:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("to_assess", info);
                        IntentUtils.skipActivity(getActivity(), OrderAssessActivity.class, bundle);
                        break;
                }
            }
        }
    }

}
