/*
 * Lists orders for which the user can ask for a 免签 exemption, fetched page by page through
 * getNeedSignOrder, and lets the user send that request for one order through applyOrderUnsign
 * after a confirmation dialog. Requests go out from getApplyList, reGetApplyList and the dialog,
 * and every reply comes back through updateView, told apart by the "cmd" value in its Bundle.
 * Those methods share start, max, requestListType and listVisa to decide what to fetch and whether
 * a reply appends or replaces rows. initView must bind the views before initData uses them, and
 * each resume after the first reloads the list.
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
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.Times;
import com.synezo.timecollection.app.model.VisaApplyInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.widget.AlertDialog;
import com.synezo.timecollection.ui.widget.MarqueeTextView;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请免签
 * <p>
 * 布局：activity_nearby_order（与 VisaSetActivity 相同）
 *
 * @see VisaSetActivity
 */
public class VisaApplyActivity extends BaseActivity {

    /**
     * Compared with each row's applyState; a successful request also writes it into the clicked
     * row so that row shows 申请中 without a reload.
     */
    public static final String VISAAPPLYSTATE = "6";//申请免签状态

    private TextView mTitleCenter;
    private RelativeLayout mTitleBack;

    private XListView mXlvVisaApply;
    private VisaApplyAdapter mAdapter;

    /**
     * Paging state: start is the offset of the next page and equals the rows loaded, len is the
     * page size, max is the total last reported by the server, and remaining is the gap last
     * computed in getApplyList.
     */
    private int start = 0;
    private int len = 5;
    private int max = -1;
    private int remaining = -1;

    private ArrayList<VisaApplyInfo> listVisa;
    /**
     * Lets the first onResume pass without a reload, because initData already asks for the first
     * page; every later onResume reloads.
     */
    private boolean isFirst = true;
    /**
     * Read from the "main_freevisaset" intent extra and used only as the title text.
     */
    private String viewFlags;
    /**
     * Records whether the pending list request appends a page or refreshes everything, so the 4017
     * response knows whether to append or replace; the reply to a refresh sets 0.
     */
    private int requestListType;
    // 列表请求类型：加载更多 / 刷新
    private static final int REQUEST_TYPE_LOAD_MORE = 1;
    private static final int REQUEST_TYPE_REFRESH = 2;

    /**
     * Set by showVisaApply and read by the APPLY_ORDER_UNSIGN reply; while it is -1 a success
     * reply changes no row.
     */
    private int mPosition = -1;//listview点击的位置


    @Override
    public void initView() {
        setContentView(R.layout.activity_nearby_order);
        mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
        mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mXlvVisaApply = (XListView) findViewById(R.id.xlv_nearby_order);
    }

    @Override
    public void initData() {
        // Resets paging; max starts equal to len so the first getApplyList sees 5 remaining and
        // sends, and the first reply puts the real total in max.
        start = 0;
        len = 5;
        max = len;
        viewFlags = getIntent().getStringExtra("main_freevisaset");
        listVisa = new ArrayList<>();
        mTitleCenter.setText(viewFlags);
        mXlvVisaApply.setDividerHeight(5);
        // listVisa is never reassigned after this; updateView edits it in place and then calls
        // notifyDataSetChanged on this adapter.
        mAdapter = new VisaApplyAdapter(mXlvVisaApply, listVisa);
        mXlvVisaApply.setAdapter(mAdapter);
        // Asks for offset 0 and 5 rows; the rows arrive later in updateView.
        getApplyList();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setInterface(this);
        // Every resume after the first fetches the whole list again at its current size, so the
        // rows match the server's current data.
        if (!isFirst) {
            reGetApplyList();
        } else {
            isFirst = false;
        }
    }

    /**
     * Requests the next page only while rows remain. With a total of 12, start goes 0, 5, 10, 12,
     * and the fourth call sends nothing and returns false, as does a call while a refresh awaits
     * its reply. The return value tells the adapter whether a request was sent.
     */
    private boolean getApplyList() {
        boolean load = false;
        remaining = max - start;
        if (remaining > 0 && requestListType != REQUEST_TYPE_REFRESH) {
            // Marking the type here makes the reply append and advance start.
            requestListType = REQUEST_TYPE_LOAD_MORE;
            UIDataHelper.getInstance().getNeedSignOrder(SynezoApplication.getUid(), start, len);
            load = true;
        }
        return load;
    }

    /**
     * Reloads from offset 0 with a count of at least len and at least the rows already loaded, so
     * 12 loaded rows are replaced by one request for 12. Its reply sets start to the rows shown, so
     * a later load-more continues after those rows.
     */
    private void reGetApplyList() {
        // Set before sending, so getApplyList sends nothing until the reply arrives, and the reply
        // replaces the rows instead of appending.
        requestListType = REQUEST_TYPE_REFRESH;
        int count = listVisa.size();
        // An empty list still asks for a full page of 5.
        if (count < len) {
            count = len;
        }
        UIDataHelper.getInstance().getNeedSignOrder(SynezoApplication.getUid(), 0, count);
    }

    @Override
    public void addListener() {
        // Only the title back area is wired here; each row's button gets its listener in
        // VisaApplyHolder.
        VisaOnClickListener listener = new VisaOnClickListener();
        mTitleBack.setOnClickListener(listener);
    }

    /**
     * Builds one list row: initView inflates lv_item_visaapply and binds the button listener once,
     * and refreshView fills the views from the row's VisaApplyInfo.
     */
    public class VisaApplyHolder extends BaseHolder<VisaApplyInfo> {
        private TextView tvTime;
        private MarqueeTextView tvLocation;
        private TextView tvCategory;
        private TextView tvUser;
        private TextView tvApplyState;
        private VisaApplyInfo data;

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.lv_item_visaapply);
            tvTime = (TextView) ViewUtils.findViewById(view, R.id.tv_item_visa_time);
            tvLocation = (MarqueeTextView) ViewUtils.findViewById(view, R.id.tv_item_visa_location);
            tvCategory = (TextView) ViewUtils.findViewById(view, R.id.tv_item_visa_category);
            tvUser = (TextView) ViewUtils.findViewById(view, R.id.tv_item_visa_user);
            tvApplyState = (TextView) ViewUtils.findViewById(view, R.id.tv_item_visa_apply_state);
            // The listener reads getPosition when clicked, so it acts on the row this holder shows
            // at that moment.
            ApplyOnClickListener listener = new ApplyOnClickListener();
            tvApplyState.setOnClickListener(listener);
            return view;
        }

        @Override
        public void refreshView() {
            data = getData();

            OrderTime orderTime = data.time;
            // When time is null this block is skipped and tvTime keeps its earlier text.
            if (orderTime != null) {
                ArrayList<Times> times = orderTime.getTime();
                // Only the first Times entry is shown; the day count comes from the size of the
                // date list.
                Times time = times.get(0);
                ArrayList<String> date = orderTime.getDate();
                String start = time.getStart();//订单时间
                String end = time.getEnd();
                long startL = DateUtils.getLongValue(start);
                long endL = DateUtils.getLongValue(end);
                // Gives the hours of one day's shift: the span within one day, into the next day
                // when the end is before the start, divided by 3,600,000. For example, 34,200,000 ms gives 9.5. The day count is the number of
                // dates.
                double hours = DateUtils.getDaySpan(startL, endL) / (1.0 * 60 * 60 * 1000);
                // With start and end 9.5 hours apart and three dates the suffix reads 【9.5小时x3天】;
                // hours is a double, so a whole number prints as 8.0, and a null date list gives
                // 0天.
                tvTime.setText(start + "--" + end + "【" + hours + "小时x" + (date == null ? 0 : date.size()) + "天】");
            }
            tvLocation.setText(StringUtils.getCityAddRess(data.position));
            tvCategory.setText(data.category);
            tvUser.setText(data.name);
            String state = data.applyState;
            // Both branches set the enabled flag and the text, so the button depends only on the
            // current row's state.
            if (StringUtils.isEquals(VISAAPPLYSTATE, state)) {
                tvApplyState.setEnabled(false);
                tvApplyState.setText("申请中");
            } else {
                tvApplyState.setEnabled(true);
                tvApplyState.setText("申请免签");
            }
        }

        class ApplyOnClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_item_visa_apply_state:
                        showVisaApply(getPosition());
                        break;
                }
            }
        }
    }

    /**
     * Remembers the row in mPosition for the reply, then asks for confirmation; only the positive
     * button sends, and an empty pId shows a toast instead of a request.
     */
    private void showVisaApply(int position) {
        mPosition = position;
        VisaApplyInfo visaApplyInfo = listVisa.get(mPosition);
        final String name = visaApplyInfo.name;
        String location = visaApplyInfo.position;
        final String pId = visaApplyInfo.pId;
        AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setTitle("申请免签");
        // The order's position string and name are joined with no separator.
        dialog.setMsg("您将对" + location + name + "的订单进行免签申请吗？商家同意后，平台将为您购买人身意外险，保障您工作开始后的人身安！");
        dialog.setPositiveButton("确认申请", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(pId)) {
                    ToastUtils.show("订单ID错误");
                } else {
                    UIDataHelper.getInstance().applyOrderUnsign(SynezoApplication.getUid(), Integer.parseInt(pId));
                }
            }
        });
        // The negative handler is empty.
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Connects DefaultAdapter's load-more and refresh hooks to the paging methods; neither hook
     * returns rows itself, since rows arrive later in updateView.
     */
    class VisaApplyAdapter extends DefaultAdapter<VisaApplyInfo> {

        public VisaApplyAdapter(AbsListView mListView, List<VisaApplyInfo> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<VisaApplyInfo> getHolder() {
            return new VisaApplyHolder();
        }

        @Override
        public List<VisaApplyInfo> myOnLoadMore() {
            // Returns an empty list when a page request was sent and null when none was, as after
            // the last page or while a refresh awaits its reply.
            List<VisaApplyInfo> temp = null;
            boolean load = getApplyList();
            if (load) {
                temp = new ArrayList<VisaApplyInfo>();
            }
            return temp;
        }

        @Override
        public List<VisaApplyInfo> myOnRefresh() {
            // Sends the reload, then leaves the return value to DefaultAdapter.
            reGetApplyList();
            return super.myOnRefresh();
        }
    }

    @Override
    public void updateView(Bundle data) {
        super.updateView(data);
        // Each reply carries the request type under "cmd", the result under "state" and an error
        // text under "msg".
        int interfaceType = data.getInt("cmd");
        int state = data.getInt("state");
        String msg = data.getString("msg");
        switch (interfaceType) {
            case UIServiceConstans.APPLY_ORDER_UNSIGN://申请免签
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    // Only the row picked in showVisaApply is marked, in memory, so no reload
                    // follows a successful request.
                    if (mPosition != -1) {
                        listVisa.get(mPosition).applyState = VISAAPPLYSTATE;
                        mAdapter.notifyDataSetChanged();
                        ToastUtils.show("设置成功");
                    }
                } else {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_NEED_SIGN_ORDER://待申请免签列表
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    VisaApplyInfo.VisaApplyInfoList visaVisaApplyInfoList = (VisaApplyInfo.VisaApplyInfoList) data.getSerializable("data");
                    if (visaVisaApplyInfoList != null) {
                        ArrayList<VisaApplyInfo> listVisaInfos = visaVisaApplyInfoList.getVisaApplyInfoList();
                        // max is updated before the row list is checked, so a new total applies
                        // even when the reply has no rows.
                        max = visaVisaApplyInfoList.getTotal();
                        if (listVisaInfos != null) {
                            // An appended page advances start. A refresh replaces the rows and
                            // sets start to their count.
                            if (requestListType == REQUEST_TYPE_LOAD_MORE) {
                                // With start at 5 and a page of 5 rows, start becomes 10 and the
                                // rows join the end of the list.
                                start += listVisaInfos.size();
                                listVisa.addAll(listVisaInfos);
                            } else {
                                // Any type other than load-more, including 0, takes this branch
                                // and replaces the list.
                                listVisa.clear();
                                listVisa.addAll(listVisaInfos);
                                start = listVisa.size();
                                // Clearing the type lets getApplyList send load-more requests
                                // again.
                                requestListType = 0;
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A failed reply only shows msg; the list and paging stay as they were.
                    ToastUtils.show(msg);
                }
                break;
        }
    }

    /**
     * Handles only the title back area, which leaves through exitActivity.
     */
    class VisaOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title_back:
                    exitActivity();
                    break;
            }
        }
    }
}
