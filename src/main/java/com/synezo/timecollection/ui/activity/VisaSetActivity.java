/*
 * Lists orders page by page through getUnSignOrder and lets the user set a row to 免签, or agree to
 * or refuse a pending 免签 request, each action going through setApplyOrderUnsign with code 3, 1 or
 * 2. Replies come back through updateView, told apart by the Bundle's "cmd": a successful action
 * reloads the whole list, and a list reply appends or replaces rows depending on requestListType.
 * getSetList, reGetSetList and updateView share start, max, requestListType and listVisa. initView
 * must bind the views before initData uses them, and each resume after the first reloads.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.VisaSetInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.widget.AlertDialog;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置免签
 * <p>
 * 布局：activity_nearby_order（与 VisaApplyActivity 相同）
 *
 * @see VisaApplyActivity
 */
public class VisaSetActivity extends BaseActivity {
    private TextView mTitleCenter;
    private RelativeLayout mTitleBack;

    private XListView mXlvVisaSet;
    private VisaSetAdapter mAdapter;

    /**
     * Paging state: start is the offset of the next page and equals the rows loaded, len is the
     * page size, max is the total last reported, and remaining is the gap last computed in
     * getSetList.
     */
    private int start = 0;
    private int len = 5;
    private int max = -1;
    private int remaining = -1;

    /**
     * This list is replaced in initData before the adapter is created.
     */
    private ArrayList<VisaSetInfo> listVisa = new ArrayList<>();
    /**
     * Lets the first onResume pass without a reload, because initData already asks for the first
     * page.
     */
    private boolean isFirst = true;
    /**
     * Read from the "main_freevisaset" intent extra and used only as the title text.
     */
    private String viewFlags;
    /**
     * Records whether the pending 3025 request appends a page or replaces the list; the reply to a
     * refresh sets 0.
     */
    private int requestListType;

    private int mPosition = -1;//listview点击的位置

    // 列表请求类型：加载更多 / 刷新
    private static final int REQUEST_TYPE_LOAD_MORE = 1;
    private static final int REQUEST_TYPE_REFRESH = 2;


    @Override
    public void initView() {
        setContentView(R.layout.activity_nearby_order);
        mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
        mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mXlvVisaSet = (XListView) findViewById(R.id.xlv_nearby_order);
    }

    @Override
    public void initData() {
        // max starts equal to len so the first getSetList sees 5 remaining and sends; the first
        // reply puts the real total in max.
        start = 0;
        len = 5;
        max = len;
        listVisa = new ArrayList<VisaSetInfo>();
        viewFlags = getIntent().getStringExtra("main_freevisaset");
        mTitleCenter.setText(viewFlags);
        mXlvVisaSet.setDividerHeight(5);
        // listVisa is not reassigned after this; updateView edits it in place and calls
        // notifyDataSetChanged.
        mAdapter = new VisaSetAdapter(mXlvVisaSet, listVisa);
        mXlvVisaSet.setAdapter(mAdapter);
        // Asks for offset 0 and 5 rows; they arrive later in updateView.
        getSetList();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setInterface(this);
        // Every resume after the first fetches the whole list again at its current size.
        if (!isFirst) {
            reGetSetList();
        } else {
            isFirst = false;
        }
    }

    /**
     * Sends a request only while max - start is positive. With a total of 7, start goes 0, 5, 7,
     * and the third call sends nothing, as does a call while a refresh awaits its reply. The return
     * value tells the adapter whether a request went out.
     */
    private boolean getSetList() {
        boolean load = false;
        remaining = max - start;
        if (remaining > 0 && requestListType != REQUEST_TYPE_REFRESH) {
            // Marking the type here makes the reply append and advance start.
            requestListType = REQUEST_TYPE_LOAD_MORE;
            UIDataHelper.getInstance().getUnSignOrder(SynezoApplication.getUid(), start, len);
            load = true;
        }
        return load;
    }

    /**
     * Reloads from 0 with a count of the larger of the loaded size and len, so 7 loaded rows come
     * back in one request of 7. Its reply sets start to the rows shown, so load-more continues
     * after them.
     */
    private void reGetSetList() {
        // Set before sending, so getSetList sends nothing until the reply arrives and the reply
        // replaces the rows.
        requestListType = REQUEST_TYPE_REFRESH;
        int count = listVisa.size();
        // An empty list still asks for 5 rows.
        if (count < len) count = len;
        UIDataHelper.getInstance().getUnSignOrder(SynezoApplication.getUid(), 0, count);
    }


    @Override
    public void addListener() {
        // Only the title back area is wired here; the row buttons get their listener in
        // VisaSetHolder.
        VisaOnClickListener listener = new VisaOnClickListener();
        mTitleBack.setOnClickListener(listener);
    }

    /**
     * Builds one list row: initView inflates lv_item_visaset and binds one listener to the set,
     * agree and refuse buttons, and refreshView fills the views from the row's VisaSetInfo.
     */
    public class VisaSetHolder extends BaseHolder<VisaSetInfo> {
        private TextView tvName;
        private TextView tvSincerity;
        private TextView tvNum;
        private ImageView ivPic;
        private TextView tvSetTo;
        private LinearLayout llApplyShow;
        private TextView tvSetTime;
        private TextView tvSetRefuse;
        private TextView tvSetAgree;

        private VisaSetInfo data;

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.lv_item_visaset);
            tvName = (TextView) ViewUtils.findViewById(view, R.id.iv_visa_set_name);
            tvSincerity = (TextView) ViewUtils.findViewById(view, R.id.iv_visa_set_sincerity);
            tvNum = (TextView) ViewUtils.findViewById(view, R.id.iv_visa_set_num);
            ivPic = (ImageView) ViewUtils.findViewById(view, R.id.iv_visa_set_pic);
            tvSetTo = (TextView) ViewUtils.findViewById(view, R.id.tv_visa_set_to);
            llApplyShow = (LinearLayout) ViewUtils.findViewById(view, R.id.ll_visa_set_apply_show);
            tvSetTime = (TextView) ViewUtils.findViewById(view, R.id.tv_visa_set_time);
            tvSetRefuse = (TextView) ViewUtils.findViewById(view, R.id.tv_visa_set_refuse);
            tvSetAgree = (TextView) ViewUtils.findViewById(view, R.id.tv_visa_set_agree);
            // The three buttons share this listener and are told apart by view id.
            ApplyOnClickListener listener = new ApplyOnClickListener();
            tvSetTo.setOnClickListener(listener);
            tvSetAgree.setOnClickListener(listener);
            tvSetRefuse.setOnClickListener(listener);
            return view;
        }

        @Override
        public void refreshView() {
            data = getData();
            tvName.setText(data.name);
            // A sincerity of 90 and a num of 3 show as "90分" and "3次".
            tvSincerity.setText(data.sincerity + "分");
            tvNum.setText(data.num + "次");
            String pic = data.pic;
            // An empty pic shows the bundled iv_pic drawable; otherwise pic is appended to
            // getUrlRes and loaded through mBitmapUtils.
            if (StringUtils.isEmpty(pic)) {
                ivPic.setImageResource(R.drawable.iv_pic);
            } else {
                mBitmapUtils.display(ivPic, SynezoApplication.getUrlRes() + pic);
            }
//            "0" -- 设置免签
//            "6" -- 申请免签
            String state = data.state;
            // "0" enables the set button and hides the agree/refuse block; "6" disables it and
            // shows the block; any other state leaves both as they were.
            if (StringUtils.isEquals("0", state)) {
                tvSetTo.setEnabled(true);
                llApplyShow.setVisibility(View.GONE);
            } else if (StringUtils.isEquals("6", state)) {
                tvSetTo.setEnabled(false);
                llApplyShow.setVisibility(View.VISIBLE);
            }
        }

        class ApplyOnClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // The row is looked up for all three buttons; refuse and agree send at once with
                // oid parsed as an int, while set goes through the confirmation dialog.
                mPosition = getPosition();
                VisaSetInfo visaSetInfo = listVisa.get(mPosition);
                final String oid = visaSetInfo.oid;
                switch (v.getId()) {
                    case R.id.tv_visa_set_to://设置
                        showVisaSet(getPosition());
                        break;
                    case R.id.tv_visa_set_refuse://2--拒绝
                        UIDataHelper.getInstance().setApplyOrderUnsign(Integer.parseInt(oid), 2);
                        break;
                    case R.id.tv_visa_set_agree://1--同意
                        UIDataHelper.getInstance().setApplyOrderUnsign(Integer.parseInt(oid), 1);
                        break;
                }
            }
        }
    }

    /**
     * 确认设置免签
     */
    private void showVisaSet(int position) {
        // Remembers the row, then asks for confirmation; only the positive button sends the
        // request.
        mPosition = position;
        VisaSetInfo visaSetInfo = listVisa.get(mPosition);
        final String name = visaSetInfo.name;
        final String oid = visaSetInfo.oid;
        final String time = visaSetInfo.getOrderTime();
        AlertDialog dialog = new AlertDialog(this).builder();
        dialog.setTitle("免签设置");
        // The message names the row's name twice, around the order time from getOrderTime.
        dialog.setMsg("您正在对 “" + name + "进行" + time + "免签设置；设置成功后，" + name + "将不用进行签到，您确认设置吗？");
        dialog.setPositiveButton("设为免签", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3--设为免签
                UIDataHelper.getInstance().setApplyOrderUnsign(Integer.parseInt(oid), 3);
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
     * Connects DefaultAdapter's load-more and refresh hooks to getSetList and reGetSetList; rows
     * arrive later in updateView.
     */
    class VisaSetAdapter extends DefaultAdapter<VisaSetInfo> {

        public VisaSetAdapter(AbsListView mListView, List<VisaSetInfo> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<VisaSetInfo> getHolder() {
            return new VisaSetHolder();
        }

        @Override
        public List<VisaSetInfo> myOnLoadMore() {
            // Returns an empty list when a page request went out and null when none did.
            List<VisaSetInfo> temp = null;
            boolean load = getSetList();
            if (load) {
                temp = new ArrayList<>();
            }
            return temp;
        }

        @Override
        public List<VisaSetInfo> myOnRefresh() {
            // Sends the reload, then leaves the return value to DefaultAdapter.
            reGetSetList();
            return super.myOnRefresh();
        }
    }

    @Override
    public void updateView(Bundle data) {
        super.updateView(data);
        int interfaceType = data.getInt("cmd");
        int state = data.getInt("state");
        String msg = data.getString("msg");
        switch (interfaceType) {
            case UIServiceConstans.SET_APPLY_ORDER_UNSIGN://设置免签
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    // After any successful action the whole list is reloaded rather than one row
                    // edited, so each row shows its new state from the server.
                    reGetSetList();
                    ToastUtils.show("设置成功");
                } else {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_UNSIGN_ORDER://待签列表
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    VisaSetInfo.VisaSetInfoList visaVisaSetInfoList = (VisaSetInfo.VisaSetInfoList) data.getSerializable("data");
                    if (visaVisaSetInfoList != null) {
                        ArrayList<VisaSetInfo> listVisaInfos = visaVisaSetInfoList.getVisaSetInfos();
                        if (listVisaInfos != null) {
                            // Here max is updated only when the reply has a row list.
                            max = visaVisaSetInfoList.getTotal();
                            // An appended page advances start. A refresh replaces the rows and
                            // sets start to their count.
                            if (requestListType == REQUEST_TYPE_LOAD_MORE) {
                                // With a total of 7, start goes from 5 to 7 after a page of 2
                                // rows, and getSetList then stops.
                                start += listVisaInfos.size();
                                listVisa.addAll(listVisaInfos);
                            } else {
                                listVisa.clear();
                                listVisa.addAll(listVisaInfos);
                                start = listVisa.size();
                                // Clearing the type lets getSetList send load-more requests again.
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
