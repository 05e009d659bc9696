/*
 * Shows the signed-in user's wallet: a summary of balance, income, spending and withdrawable
 * amount, plus a paged list of account records. initData asks UIDataHelper for the first page.
 * Each reply comes back through updateView with cmd GET_PERSONAL_ACCT, which fills the summary and
 * then either appends a page or replaces the list. Paging state lives in start, len, max and
 * requestListType: getAcctRecord asks for the next page while max - start is positive, and
 * reGetAcctRecord reloads from offset 0 as many rows as are shown. The inner adapter calls these
 * for load-more and refresh, and onResume reloads when the screen comes back.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.PersonalAcctInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包页面
 */
public class LeftMenuMyWalletActivity extends BaseActivity {

    private TextView tvTitle;
    private RelativeLayout rlBack;
    private Button btnWithDraw;
    private XListView xlvHistory;
    /**
     * Withdrawable amount parsed from the last reply; stays -1 until a reply carries a non-empty
     * drawCount.
     */
    private float drawCountFloat=-1;

    //余额
    private TextView tvBalance;
    //收益
    private TextView tvRevenue;
    //消费
    private TextView tvExpenditure;
    //可提现的
    private TextView tvWithdraw;


    private MyWalletAdapter myWalletAdapter;
    private ArrayList<PersonalAcctInfo.AcctRecord> acctRecordList;

    private float incrementValue = 2.22f;
    /**
     * Starts at 0; getAcctRecord sets 1, reGetAcctRecord sets 2, and a reply that replaces the
     * list sets it back to 0.
     */
    private int requestListType;//1-刷新和加载更多用，2-加载时，先删除以前记录（可能有新追加的）再追加
    public static final String WALLETTYPE1 = "1";
    public static final String WALLETTYPE2 = "2";
    /**
     * Offset of the next page; once a reply is applied it equals the number of rows in
     * acctRecordList.
     */
    private int start = 0;
    /**
     * Page size, and also the smallest count a reload asks for.
     */
    private int len = 5;
    /**
     * Total row count taken from the last reply's total; initData seeds it with len, so the first
     * getAcctRecord sees 5 - 0 > 0 and sends a request.
     */
    private int max = -1;
    private int remaining = -1;
    /**
     * Lets the first onResume after initData skip a reload, since initData has already asked for
     * the first page.
     */
    private boolean isFirst=true;


    @Override
    public void initView() {
        setContentView(R.layout.activity_my_wallet);
        rlBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        tvTitle = (TextView) findViewById(R.id.tv_title_center);
        btnWithDraw = (Button) findViewById(R.id.btn_activity_leftmenu_my_wallet_withdraw);
        xlvHistory = (XListView) findViewById(R.id.xlv_activity_leftmenu_my_wallet_history);

        tvBalance = (TextView) findViewById(R.id.tv_activity_leftmenu_my_wallet_balance);
        tvRevenue = (TextView) findViewById(R.id.tv_activity_leftmenu_my_wallet_revenue);
        tvExpenditure = (TextView) findViewById(R.id.tv_activity_leftmenu_my_wallet_expenditure);
        tvWithdraw = (TextView) findViewById(R.id.tv_activity_leftmenu_my_wallet_withdraw);
    }

    @Override
    public void initData() {
        start = 0;
        len = 5;
        max = len;

        acctRecordList = new ArrayList<>();

        tvTitle.setText(getString(R.string.my_wallet));
        myWalletAdapter = new MyWalletAdapter(xlvHistory, acctRecordList);
        xlvHistory.setAdapter(myWalletAdapter);

        getAcctRecord();

        isFirst=true;


    }

    @Override
    protected void onResume() {
        super.onResume();
        setInterface(this);

        // Later resumes reload from offset 0, so both the shown rows and the summary are replaced
        // by the server's current values.
        if(!isFirst){
            reGetAcctRecord();
        }else{
            isFirst=false;
        }

    }



    //获取账户记录
    private boolean getAcctRecord() {
        boolean requested = false;
        // Example: total 12 and start 10 gives remaining 2, and a full page of len 5 is still requested;
        // start 12 gives 0, so nothing is sent and false is returned.
        // Nothing is sent while a reload awaits its reply.
        remaining = max - start;
        // Type 1 marks the reply as a page to append rather than a list to replace.
        if (remaining > 0 && requestListType != 2) {
            requestListType = 1;
            UIDataHelper.getInstance().getPersonalAcct(SynezoApplication.getUid(), start, len);
            requested = true;
        }
        return requested;
    }

    //重新获取账户记录
    private void reGetAcctRecord() {
        requestListType = 2;
        // Asks for as many rows as are already shown, and never fewer than one page: 13 rows gives
        // 0..13, 2 rows gives 0..5. start is set when the reply arrives.
        int count = acctRecordList.size();
        if (count < len) {
            count = len;
        }
        // Because requestListType is now 2, updateView will replace acctRecordList with this
        // reply's rows.
        UIDataHelper.getInstance().getPersonalAcct(SynezoApplication.getInstance().getUid(), 0, count);
    }

    @Override
    public void addListener() {
        LeftMenuMyWalletOnClickListener clickListener = new LeftMenuMyWalletOnClickListener();
        rlBack.setOnClickListener(clickListener);
        btnWithDraw.setOnClickListener(clickListener);
    }

    @Override
    public void updateView(Bundle bundle) {
        super.updateView(bundle);

        // Every reply lands here, but only GET_PERSONAL_ACCT is handled; a failed state shows msg
        // as a toast.
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");

        switch (cmd) {
            case UIServiceConstans.GET_PERSONAL_ACCT://获取账户收支信息
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    PersonalAcctInfo personalAcctInfo = (PersonalAcctInfo) bundle.getSerializable("data");
                    if (personalAcctInfo != null) {


                        //账户信息处理
                        PersonalAcctInfo.AcctCount acctCount = personalAcctInfo.getAcctCount();
                        if (acctCount != null) {
                            tvBalance.setText(acctCount.getBalance());
                            tvRevenue.setText(StringUtils.getDefault(acctCount.getRecvCount()));
                            tvExpenditure.setText(StringUtils.getDefault(acctCount.getPayCount()));
                            String drawCount=acctCount.getDrawCount();
                            if (!StringUtils.isEmpty(drawCount)) {
                                // A non-numeric drawCount makes Float.parseFloat throw
                                // NumberFormatException out of updateView.
                                drawCountFloat=Float.parseFloat(drawCount);
                            }
                            tvWithdraw.setText(StringUtils.getDefault(drawCount));
                        }

                        //账户流水信息处理
                        ArrayList<PersonalAcctInfo.AcctRecord> acctRecord = personalAcctInfo.getAcctRecord();
                        // A reply with no rows or no total leaves the list, start, max and
                        // requestListType unchanged. If a reload was pending, requestListType
                        // stays 2, and getAcctRecord sends nothing until a later reload reply
                        // brings rows.
                        if (acctRecord != null && acctRecord.size() > 0) {
                            if (acctRecord!=null) {
                                //重要数据处理
                                String total=personalAcctInfo.getTotal();
                                if (!StringUtils.isEmpty(total)) {
                                    // max is updated before the branch, so the next getAcctRecord
                                    // compares start with the newest total; a non-numeric total
                                    // throws NumberFormatException.
                                    max=Integer.parseInt(total);
                                    if (requestListType==1) {//加载更多（用于刷新和加载更多）
                                        // Paging reply: with start 5 and a page of 5 rows, start
                                        // becomes 10 and the rows go after the existing ones.
                                        start += acctRecord.size();
                                        acctRecordList.addAll(acctRecord);
                                    }else{//加载新纪录
                                        // Reload reply, or any reply while the type is 0: the list
                                        // is replaced and start set to its size, so 13 rows back
                                        // gives start 13. requestListType returns to 0 so paging
                                        // can resume.
                                        acctRecordList.clear();
                                        acctRecordList.addAll(acctRecord);
                                        start = acctRecordList.size();
                                        requestListType = 0;
                                    }
                                    // The adapter holds acctRecordList itself, so this redraws the
                                    // rows just changed.
                                    myWalletAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.show(msg);
                }
                break;
        }
    }


    /**
     * Back closes the screen; the withdraw button opens WithDrawActivity.
     */
    class LeftMenuMyWalletOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title_back:
                    exitActivity();
                    break;
                case R.id.btn_activity_leftmenu_my_wallet_withdraw:
                    IntentUtils.skipActivity(LeftMenuMyWalletActivity.this,WithDrawActivity.class);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Binds acctRecordList to the history list and turns the list's load-more and refresh gestures
     * into this activity's requests.
     */
    class MyWalletAdapter extends DefaultAdapter<PersonalAcctInfo.AcctRecord> {

        public MyWalletAdapter(AbsListView mListView, List<PersonalAcctInfo.AcctRecord> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<PersonalAcctInfo.AcctRecord> getHolder() {
            return new AcctRecordHolder();
        }

        @Override
        public List<PersonalAcctInfo.AcctRecord> myOnLoadMore() {
            // Returns an empty list when a request went out and null when none did. The rows
            // themselves arrive later through updateView, which adds them to acctRecordList
            // directly.
            List<PersonalAcctInfo.AcctRecord> myDatas = null;
            boolean requested = getAcctRecord();
            if (requested) {
                myDatas = new ArrayList<>();
            }
            return myDatas;
        }

        @Override
        public List<PersonalAcctInfo.AcctRecord> myOnRefresh() {
            // Starts a reload of the shown rows, then returns DefaultAdapter's own refresh result.
            reGetAcctRecord();
            return super.myOnRefresh();
        }
    }

    /**
     * One history row: record name, order time and signed amount.
     */
    class AcctRecordHolder extends BaseHolder<PersonalAcctInfo.AcctRecord> {

        private TextView tvWalletName;
        private TextView tvWalletTime;
        private TextView tvWalletWallet;

        @Override
        protected View initView() {
            View walletView = UIUtils.inflate(R.layout.lv_item_my_wallet);
            tvWalletName = (TextView) walletView.findViewById(R.id.tv_item_wallet_name);
            tvWalletTime = (TextView) walletView.findViewById(R.id.tv_item_wallet_time);
            tvWalletWallet = (TextView) walletView.findViewById(R.id.tv_item_wallet_wallet);
            return walletView;
        }

        @Override
        public void refreshView() {
            PersonalAcctInfo.AcctRecord data = getData();
            if (data != null) {
                tvWalletName.setText(data.getName());
                tvWalletTime.setText(data.getOrderTime());
                // Type "1" shows as "-" and type "2" as "+" before the amount, so type "2" with
                // amount "10.00" reads "+10.00"; any other type text is printed unchanged in front
                // of the amount.
                String type=data.getType();
                if (StringUtils.isEquals(type, WALLETTYPE1)) {
                    type="-";
                }else if (StringUtils.isEquals(type, WALLETTYPE2)) {
                    type="+";
                }
                tvWalletWallet.setText(type+data.getAmount());
            }
        }
    }
}
