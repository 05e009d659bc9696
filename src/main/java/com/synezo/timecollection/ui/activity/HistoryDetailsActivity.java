/*
 * Shows a paged list of candidates in an XListView and tracks which of them are selected. initData
 * reads the intent extra to set collectionState and the title, resets paging and asks for the
 * first page. Load-more calls getWorkerList, while pull-to-refresh and every resume after the
 * first call reGetWorkerList. Requests go out only when collectionState is true. Replies come back
 * through updateView, which uses requestListType to decide whether to append a page or replace the
 * list, and updates start, max, listCandidate and postDataList. postDataList is the selection that
 * onChangePay counts on the bottom bar, and each row's CheckBox adds or removes its own item
 * there.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.CandidateInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.common.ThreadManager;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is Description 历史收藏详情
 *
 */
public class HistoryDetailsActivity extends BaseActivity {
    private RelativeLayout mTitleBack;
    private TextView mTitleCenter;
    private XListView mXlvHistoryDetails;
    private TextView mTvSelectPerson;
    private TextView mTvSelectMake;
    private HistoryDetailsOnClickListener clickListener;
    private HistoryDetailsAdapter mAdapter;
    /**
     * Passed to the adapter in initData; updateView changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<CandidateInfo> listCandidate;
    /**
     * Every row that arrives in a reply is added here as well, so onChangePay counts it. A row's
     * CheckBox adds or removes only its own item.
     */
    private ArrayList<CandidateInfo> postDataList;
    /**
     * Read from SynezoApplication in initData and sent with every list request.
     */
    private int oid;
    public boolean collectionState = false;//请选择action:1,我的收藏:0
    private int start = 0;//每次访问的下标
    private int len = 5;//每次访问的数量
    /**
     * Total row count from the last successful reply. initData sets it to len, so the first
     * getWorkerList sees remaining 5 - 0 = 5.
     */
    private int max = -1;
    /**
     * Recomputed as max - start on each getWorkerList call; no other code reads it.
     */
    private int remaining = -1;
    /**
     * Lets onResume skip the first resume, so it does not repeat the page that initData already
     * requested.
     */
    private boolean isFirst = true;

    @Override
    public void initView() {
        setContentView(R.layout.activity_order_candidate);
        mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
        mXlvHistoryDetails = (XListView) findViewById(R.id.xlv_nearby_order);
        RelativeLayout mRlorder = (RelativeLayout) findViewById(R.id.rl_order_pay_bg);
        mRlorder.setVisibility(View.GONE);
        LinearLayout mLlHistory = (LinearLayout) findViewById(R.id.ll_history_select);
        mTvSelectPerson = (TextView) findViewById(R.id.tv_select_person);
        mTvSelectMake = (TextView) findViewById(R.id.tv_select_make);
        mLlHistory.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // The literal value "historyordernum" selects the favourites view, with collectionState
        // false and no requests sent. Any other non-empty value is an order number: it goes into
        // the title and turns requests on. An empty or missing extra leaves collectionState false
        // and the title unchanged.
        String historyordernum = getIntent().getStringExtra("historyordernum");
        if (!StringUtils.isEmpty(historyordernum)) {
            if (StringUtils.isEquals(historyordernum, "historyordernum")) {
                collectionState = false;
                mTitleCenter.setText("我的收藏");
            } else {
                collectionState = true;
                mTitleCenter.setText("订单编号" + historyordernum);
            }
        }
        start = 0;
        len = 5;
        // Seeds max so that paging can start. For example, start 0 and max 5 give remaining 5,
        // which passes the check in getWorkerList.
        max = len;
        oid = SynezoApplication.getOid();
        listCandidate = new ArrayList<>();
        postDataList = new ArrayList<>();
        mAdapter = new HistoryDetailsAdapter(mXlvHistoryDetails, listCandidate);
        mXlvHistoryDetails.setAdapter(mAdapter);
        getWorkerList();
        isFirst = true;
    }

    /**
     * Returns true while rows remain (remaining > 0) and no reload awaits its reply, even when
     * collectionState is false and nothing was requested. Callers read true as "more may follow".
     */
    private boolean getWorkerList() {
        boolean result = false;
        //分页检查
        remaining = max - start;
        // requestListType 2 means a reload is still waiting for its reply, so no page request is
        // sent during that time. For example, max 12 and start 10 give remaining 2, so the request
        // asks for offset 10 with len 5.
        if (remaining > 0 && requestListType != 2) {
            // Set even when collectionState is false and nothing is sent.
            requestListType = 1;
            if (collectionState) {
                UIDataHelper.getInstance().getWorkerList(SynezoApplication.getUid(), oid, start, len);
            }
            result = true;
        }

        return result;
    }

    /**
     * 0 after a reload reply, 1 once a page request has passed the check, and 2 while a reload is
     * pending. updateView reads it to choose between appending and replacing. An append reply does
     * not reset it.
     */
    private int requestListType;

    /**
     * Reloads from row 0 with enough length to cover every row already shown, so the reply can
     * replace the list in place. Example: 13 rows loaded asks for 0..12; 2 rows loaded still asks
     * for 5. Its reply sets start to the rows shown.
     */
    private void reGetWorkerList() {
        int count = listCandidate.size();
        if (count < len) {
            count = len;
        }
        if (collectionState) {
            // Set before the request, so every getWorkerList call made before the reply skips
            // paging.
            requestListType = 2;
            UIDataHelper.getInstance().getWorkerList(SynezoApplication.getUid(), oid, 0, count);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setInterface(this);
        // Later resumes, for example coming back from HistoryDetailsPersonActivity, reload the
        // rows already shown.
        if (!isFirst) {
            //更新数据
            reGetWorkerList();
        } else {
            isFirst = false;
        }
    }

    @Override
    public void addListener() {
        clickListener = new HistoryDetailsOnClickListener();
        mTitleBack.setOnClickListener(clickListener);
        mTvSelectMake.setOnClickListener(clickListener);
    }

    class HistoryDetailsOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title_back://title-返回
                    exitActivity();
                    break;
                case R.id.tv_select_make://指定预约

                    // Waits one second on a pool thread so the UI thread is not blocked, then
                    // passes exitActivity back through UIUtils.post. No other work is done for
                    // this button.
                    ThreadManager.getLongPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(1000);
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    exitActivity();
                                }
                            });
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 显示选定人数
     */
    public void onChangePay() {
        int size = postDataList.size();
        // The button is enabled and turns orange only when at least one candidate is selected;
        // with none it is grey and disabled.
        if (size > 0) {
            mTvSelectMake.setText("指定预约");
            mTvSelectMake.setEnabled(true);
            mTvSelectMake.setBackgroundResource(R.drawable.shape_orange_radius);
            mTvSelectPerson.setText("选定：" + size + "人");
        } else {
            mTvSelectMake.setText("请选择");
            mTvSelectMake.setEnabled(false);
            mTvSelectMake.setBackgroundResource(R.color.gray_text);
            mTvSelectPerson.setText("选定：0人");
        }
    }

    @Override
    public void updateView(Bundle bundle) {
        super.updateView(bundle);
        // Only GET_WORKER_LIST is handled; every other cmd falls through the switch unchanged.
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        switch (cmd) {
            case UIServiceConstans.GET_WORKER_LIST:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    CandidateInfo.CandidateInfoList data = (CandidateInfo.CandidateInfoList) bundle.getSerializable("data");
                    if (data != null) {
                        ArrayList<CandidateInfo> candidateInfos = data.getCandidateInfos();
                        // max is set from every successful reply before the max > 0 check. A count
                        // of 0 leaves both lists untouched, but it makes the next getWorkerList
                        // see remaining <= 0 and stop paging.
                        max = data.getCount();
                        if (max > 0) {
                            if (requestListType == 1) {//添加
                                // start advances by the rows actually received. For example, start
                                // 5 plus a 5-row reply gives 10, so the next page is requested
                                // from offset 10.
                                start += candidateInfos.size();
                                listCandidate.addAll(candidateInfos);
                                postDataList.addAll(candidateInfos);
                            } else {//更新
                                // A refresh reply replaces both the rows and the selection, and
                                // paging goes on after its rows. Checks made before the refresh
                                // are dropped.
                                postDataList.clear();
                                listCandidate.clear();
                                postDataList.addAll(candidateInfos);
                                listCandidate.addAll(candidateInfos);
                                start = listCandidate.size();
                                requestListType = 0;
                            }
                            mAdapter.notifyDataSetChanged();
                            onChangePay();
                        }
                    }
                } else {
                    // On failure the server message is shown, and start, max and both lists stay
                    // as they were.
                    ToastUtils.show(msg);
                }
                break;
        }
    }

    /**
     * Overrides the DefaultAdapter hooks for refresh, load-more and item clicks. The rows
     * themselves always arrive later, through updateView.
     */
    class HistoryDetailsAdapter extends DefaultAdapter<CandidateInfo> {

        public HistoryDetailsAdapter(AbsListView mListView, List<CandidateInfo> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<CandidateInfo> getHolder() {
            return new HistoryDetailsHolder();
        }

        @Override
        public List<CandidateInfo> myOnRefresh() {
            reGetWorkerList();
            // The reload is asynchronous. Its rows replace the list in updateView, and the value
            // returned here comes from the base class.
            return super.myOnRefresh();
        }

        @Override
        public List<CandidateInfo> myOnLoadMore() {
            // Returns null when getWorkerList reports that no more rows remain. Otherwise it
            // returns an empty list, because the rows of any request sent are added later in
            // updateView.
            List<CandidateInfo> list = null;
            boolean result = getWorkerList();
            if (result) {
                list = new ArrayList<>();
            }
            return list;
        }

        @Override
        public void onItemClickInner(int position) {
            super.onItemClickInner(position);
            // Passes the tapped item under "historytoperson", which is the key
            // HistoryDetailsPersonActivity reads.
            CandidateInfo item = getItem(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("historytoperson", item);
            IntentUtils.skipActivity(HistoryDetailsActivity.this, HistoryDetailsPersonActivity.class, bundle);
        }
    }

    class HistoryDetailsHolder extends BaseHolder<CandidateInfo> {

        private ImageView ivPic;
        private TextView tvName;
        private TextView tvTimeout;
        private TextView tvPrice;
        private CheckBox cbSelect;
        private TextView tvMessage;
        /**
         * The item last bound by refreshView; the CheckBox listener and
         * CandidateHolderOnClickListener both act on it.
         */
        private CandidateInfo data;
        private RelativeLayout rlCollection;
        private RelativeLayout rlCollectionNot;

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.lv_item_candidate);
            ivPic = (ImageView) ViewUtils.findViewById(view, R.id.iv_candidate_pic);
            tvName = (TextView) ViewUtils.findViewById(view, R.id.tv_candidate_name);
            tvTimeout = (TextView) ViewUtils.findViewById(view, R.id.tv_candidate_timeout);
            tvPrice = (TextView) ViewUtils.findViewById(view, R.id.tv_candidate_price);
            cbSelect = (CheckBox) ViewUtils.findViewById(view, R.id.cb_candidate_select);
            tvMessage = (TextView) ViewUtils.findViewById(view, R.id.tv_candidate_message);
            RelativeLayout rlRefresh = (RelativeLayout) ViewUtils.findViewById(view, R.id.rl_candidate_refresh);
            rlRefresh.setVisibility(View.GONE);
            rlCollection = (RelativeLayout) ViewUtils.findViewById(view, R.id.rl_history_collection);
            rlCollectionNot = (RelativeLayout) ViewUtils.findViewById(view, R.id.rl_history_collection_not);
            // collectionState is read once, when the row view is inflated, and it picks which of
            // the two panels is visible.
            if (collectionState) {
                rlCollection.setVisibility(View.VISIBLE);
                rlCollectionNot.setVisibility(View.GONE);
            } else {
                rlCollection.setVisibility(View.GONE);
                rlCollectionNot.setVisibility(View.VISIBLE);
            }
            CandidateHolderOnClickListener clickListener = new CandidateHolderOnClickListener();
            tvMessage.setOnClickListener(clickListener);
            rlCollection.setOnClickListener(clickListener);
            rlCollectionNot.setOnClickListener(clickListener);
            return view;
        }

        @Override
        public void refreshView() {
            data = getData();
            // Restores the selection that the CheckBox listener saved on the item.
            cbSelect.setChecked(data.checked);
            tvName.setText(data.name);
            String pic = data.head_pic_path;
            if (StringUtils.isEmpty(pic)) {
                ivPic.setBackgroundResource(R.drawable.iv_pic);
            } else {
                // The image URL is the application's resource base from getUrlRes() followed by
                // the item's relative path.
                mBitmapUtils.display(ivPic, SynezoApplication.getUrlRes() + pic);
            }
            String degree = data.degree;
            if (StringUtils.isEmpty(degree)) {
                // An empty value shows as "--"; for example, degree "4.5" is shown as "4.5分" and
                // an empty one as "--分".
                degree = "--";
            }
            tvTimeout.setText(degree + "分");
            String accept = data.accept;
            if (StringUtils.isEmpty(accept)) {
                accept = "--";
            }
            tvPrice.setText(accept + "次");
            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogUtils.d("b:" + isChecked);
                    // Writing the state back to the item lets the next refreshView restore it. The
                    // contains checks keep postDataList free of duplicates before onChangePay
                    // recounts.
                    data.checked = isChecked;
                    if (isChecked) {
                        if (!postDataList.contains(data)) {
                            postDataList.add(data);
                        }
                    } else {
                        if (postDataList.contains(data)) {
                            postDataList.remove(data);
                        }
                    }
                    onChangePay();
                }
            });
        }

        class CandidateHolderOnClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_candidate_message:
                        Bundle bundle = new Bundle();
                        // Uses the same extra key as onItemClickInner, so both the row tap and the
                        // message view open the same screen.
                        bundle.putSerializable("historytoperson", data);
                        IntentUtils.skipActivity(HistoryDetailsActivity.this, HistoryDetailsPersonActivity.class, bundle);
                        break;
                }
            }
        }
    }

}
