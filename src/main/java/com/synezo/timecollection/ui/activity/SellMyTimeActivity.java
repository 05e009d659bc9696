/*
 * Lets a worker compose, publish and later adjust an offer of working time: a location, a price, a
 * set of dates, one or more non-overlapping time ranges, and an on/off push switch. On start it
 * asks the server for the worker's existing order. A valid order puts the screen into a read-only
 * hung state; otherwise the fields become editable, with location defaults taken from shared
 * preferences. Publishing first fetches the user's profile status, and the order is created only
 * when that status is 3. Server replies arrive through updateView keyed by a cmd code, while
 * location and calendar picks come back through onResume and onActivityResult.
 */
package com.synezo.timecollection.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.togglebutton.ToggleButton;
import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.OrderInfo;
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.Times;
import com.synezo.timecollection.app.model.UserInfoState;
import com.synezo.timecollection.app.model.WorkerOrderInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.HttpDataHelper;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.PopupSwitch;
import com.synezo.timecollection.ui.widget.PopupWindows;
import com.synezo.timecollection.ui.widget.RSBugListView;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.utils.SpannableUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 我要出售我的时间界面
 *
 * @ClassName: SellMyTimeActivity
 */
public class SellMyTimeActivity extends BaseActivity {
    private RelativeLayout mRlSellBg;
    private TextView mTite;
    private RelativeLayout mBack;
    private TextView mModify;
    private LinearLayout mLlToMaps;
    private LinearLayout mLlSetPrice;
    private ImageView mToCalendar;
    private TextView mPriceMuch;
    private TextView mTimeShow;
    private TextView mTVConfirm;
    private TextView mAddressShow;
    private TextView mTvTimeText;
    private ToggleButton mTgbPush;
    private RSBugListView mRsbLvAddTime;
    private LinearLayout mLlAddTime;
    private ImageView mIvAddTime;
    private TextView mTvWorkPrompt;

    /**
     * Fixed price choices shown by the price popup, built once in initData; the popup's
     * other-value path can still set any string as mSelectPrice.
     */
    private ArrayList<String> priceList;
    private SellMyTimeOnClickListener clickListener;

    /**
     * Set just before opening the location or calendar screen, so that onResume copies the shared
     * result back only after that screen, and then cleared again.
     */
    private boolean isCallback = false, isCalendarCallback = false;

    private String mLocation;
    private float mLog;
    private float mLat;
    /**
     * Kept as text because it is shown directly in mPriceMuch; it is parsed to a float only when
     * the order is created.
     */
    private String mSelectPrice = "10";
    private ArrayList<String> dateList;
    /**
     * Slot 0 holds the primary range shown in mTimeShow and is null until one is picked; slots 1
     * and up are extra ranges rendered by the list, so list row r maps to index r + 1.
     */
    private ArrayList<Times> sellTimeList;
    private String mStartYTDDate;
    private String mEndYTDDate;
    private OrderTime mOrderTime;
    private WorkerOrderInfo mWorkerOrderInfo;
    /**
     * Both popups are created on demand: the switch popup once in addListener, and the price/time
     * popup anew each time it is opened.
     */
    private PopupSwitch sellSwitchPopup;
    private PopupWindows sellPricePopup;
    /**
     * Profile status from the server; 3 allows publishing, 2 shows the under-review dialog, and
     * any other value shows the incomplete-profile dialog.
     */
    private int stateBase = 1;
    /**
     * Target index into sellTimeList for the next time pick; -1 means the pick fills slot 0, any
     * other value is the slot to replace when isReplace is set.
     */
    private int position = -1;
    /**
     * When false, a confirmed time pick is appended to sellTimeList instead of overwriting the
     * slot at position.
     */
    private boolean isReplace;// 是否需要替换时间段

    private SellTimeAdapter mAddTimeAdapter;
    private int mUid;
    private String mWorkPlace;
    private int mState = 1;
    /**
     * Server id of the hung order; 0 until GET_WORKER_ORDER returns a valid order, and sent with
     * every switch change made in the hung state.
     */
    private int mOid;

    /**
     * Only looks up the views from the layout; listeners and contents are attached later in
     * addListener and initData.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_sell_my_time);

        mTite = (TextView) findViewById(R.id.tv_title_center);
        mRlSellBg = (RelativeLayout) findViewById(R.id.rl_sell_mytime_bg);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mModify = (TextView) findViewById(R.id.tv_title_right);

        mLlToMaps = (LinearLayout) findViewById(R.id.ll_sell_to_maps);
        mLlSetPrice = (LinearLayout) findViewById(R.id.ll_sell_setprice);
        mToCalendar = (ImageView) findViewById(R.id.iv_sell_calendar_go);
        mPriceMuch = (TextView) findViewById(R.id.tv_sell_price_much);
        mTimeShow = (TextView) findViewById(R.id.tv_sell_time_section);
        mTVConfirm = (TextView) findViewById(R.id.tv_sell_time_confirm);
        mAddressShow = (TextView) findViewById(R.id.tv_txt_address);
        mTgbPush = (ToggleButton) findViewById(R.id.tgb_sell_push);
        mTvTimeText = (TextView) findViewById(R.id.tv_sell_time_text);
        mLlAddTime = (LinearLayout) findViewById(R.id.ll_sell_addtime);
        mIvAddTime = (ImageView) findViewById(R.id.iv_sell_time_add);
        mRsbLvAddTime = (RSBugListView) findViewById(R.id.rsblv_add_time);
        mTvWorkPrompt = (TextView) findViewById(R.id.tv_sell_work_prompt);

    }

    /**
     * Push state sent to the server: 1 for on, 2 for off; it is also stored in the created order.
     */
    private int mToggleState;

    @Override
    public void initData() {
        // Flips the switch once before any server reply; GET_WORKER_ORDER later sets it explicitly
        // to on or off.
        mTgbPush.toggle();
        dateList = new ArrayList<String>();
        mOrderTime = new OrderTime();
        mWorkerOrderInfo = new WorkerOrderInfo();

        mTvWorkPrompt.setText(SpannableUtils.formatSuperscript("*", "附近三公里内是你可以提供劳动的范围"));
        mTite.setText(R.string.sell_my_time);
        mModify.setText(R.string.sell_time_modify);
        mModify.setTextColor(getResources().getColor(R.color.gray_text));
        mTVConfirm.setText(R.string.sell_time_confirm_hang);

        mUid = SynezoApplication.getInstance().getUid();
        // Reset here and filled in only if the server reports an existing order.
        mOid = 0;

        /** 从新进入界面设置是否下架 **/
        UIDataHelper.getInstance().getWorkerOrder(mUid);

        // Builds 23 price strings: 10 to 100 in steps of 10, 150 to 500 in steps of 50, 600 to 900
        // in steps of 100, then 1000.
        priceList = new ArrayList<String>();
        for (int i = 10; i <= 100; i++) {
            if (i % 10 == 0) {
                priceList.add(i + "");
            }
        }
        for (int i = 101; i <= 500; i++) {
            if (i % 50 == 0) {
                priceList.add(i + "");
            }
        }
        for (int i = 501; i < 1000; i++) {
            if (i % 100 == 0) {
                priceList.add(i + "");
            }
        }
        priceList.add("1000");

        // 时间的适配器
        sellTimeList = new ArrayList<Times>();
        // Reserves slot 0 for the primary range, so the adapter starts with zero rows (size 1
        // minus 1).
        sellTimeList.add(0, null);
        mAddTimeAdapter = new SellTimeAdapter();
        mRsbLvAddTime.setDividerHeight(10);
        mRsbLvAddTime.setAdapter(mAddTimeAdapter);
        mRsbLvAddTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // mModify is enabled only in the read-only hung state, so rows can be edited only
                // while the order is being composed or adjusted.
                if (!mModify.isEnabled()) {
                    TextView mSelectTime = (TextView) view.findViewById(R.id.tv_item_select_time);
                    String time = mSelectTime.getText().toString().trim();
                    // A row still showing the placeholder text has nothing to replace, so its pick
                    // is appended instead.
                    if (!StringUtils.isEquals("请选择工作时间段", time)) {
                        isReplace = true;
                    }
                    // Converts the list row to its slot in sellTimeList; row 0 is slot 1, because
                    // slot 0 holds the primary range.
                    position = i + 1;
                    UIUtils.closeKey(mRlSellBg);
                    sellPricePopup = new PopupWindows(1, null, clickListener);
                    if (!sellPricePopup.isShowing()) {
                        sellPricePopup.showAtLocation(mRlSellBg,
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            }
        });

    }

    @Override
    public void addListener() {
        // The single listener instance is shared with the popups, which route their confirm
        // buttons back to it by view id.
        clickListener = new SellMyTimeOnClickListener();
        mBack.setOnClickListener(clickListener);
        mModify.setOnClickListener(clickListener);
        mLlToMaps.setOnClickListener(clickListener);
        mToCalendar.setOnClickListener(clickListener);

        mIvAddTime.setOnClickListener(clickListener);

        mLlSetPrice.setOnClickListener(clickListener);
        mTVConfirm.setOnClickListener(clickListener);
        mLlAddTime.setOnClickListener(clickListener);

        // 关闭空闲模式的确认弹窗
        sellSwitchPopup = new PopupSwitch("空闲模式关闭后，你将接收不到任何订单的推送", "关闭", clickListener);
        mTgbPush.setCustomToggle(true);
        mTgbPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching off always goes through a confirmation popup, whose confirm button is
                // handled as tv_popup_switch_colse in SellMyTimeOnClickListener; switching on
                // needs no confirmation.
                if (mTgbPush.toggleOn) {
                    // 当前状态是打开状态，执行关闭操作
                    sellSwitchPopup
                            .showAtLocation((View) findViewById(R.id.rl_sell_mytime_bg),
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    // 当前状态是是关闭状态，执行打开操作
                    mToggleState = 1;
                    // With a hung order the change goes to the server, and the switch flips only
                    // when SET_WORKER_ORDER succeeds; while composing, only the local switch and
                    // mToggleState change.
                    if (mModify.isEnabled()) {
                        UIDataHelper.getInstance().setWorkerOrder(mUid, mOid, mToggleState);
                    } else {
                        mTgbPush.setToggleOn();
                    }
                }
            }
        });
    }

    /**
     * 获取用户资料信息
     */
    private void getDataState() {
        // The reply comes back as GET_USER_INFO_RATIO in updateView, which decides between
        // publishing and a profile dialog.
        HttpDataHelper.getInstance().getUserInfoRatio(SynezoApplication.getUid());
    }

    // 挂出订单
    private void onConfirmHang() {
        // A primary start time is required: a null slot 0, or one with an empty start, stops with
        // a toast before the dates are checked.
        if (sellTimeList != null) {
            Times times = sellTimeList.get(0);
            if (times == null) {
                ToastUtils.show("请选择开始时间");
                return;
            }
            String start = times.getStart();
            if (StringUtils.isEmpty(start)) {
                ToastUtils.show("请选择开始时间");
                return;
            }
        }
        // At least one date is required; with an empty dateList nothing is sent.
        if (dateList.size() <= 0) {
            ToastUtils.show("请选择日期");
        } else {
            mWorkerOrderInfo.setUid(mUid);
            mWorkerOrderInfo.setPosition(mLocation);
            mWorkerOrderInfo.setLongitude(mLog);
            mWorkerOrderInfo.setLatitude(mLat);
            // For example, the default "10" becomes 10.0f; the surrounding spaces are trimmed
            // first.
            mWorkerOrderInfo.setPrice(Float.parseFloat(mSelectPrice.trim()));
            if (mOrderTime == null) {
                mOrderTime = new OrderTime();
            }
            // Dates and all time slots, including slot 0, travel inside one OrderTime attached to
            // the order.
            mOrderTime.setDate(dateList);
            mOrderTime.setTime(sellTimeList);
            mWorkerOrderInfo.setTime(mOrderTime);
            mWorkerOrderInfo.setState(mToggleState);
            UIDataHelper.getInstance().createWorkerOrder(mWorkerOrderInfo);
        }
    }

    // 调整挂出订单
    private void onModify() {
        setEnabledTrue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setInterface(this);
        // Location picked on WorkingLocationActivity arrives through static fields on the
        // application; an empty address falls back to the last location saved in shared
        // preferences.
        if (isCallback) {
            mLocation = SynezoApplication.tAddr;
            mLog = SynezoApplication.tLon;
            mLat = SynezoApplication.tLat;
            // Coordinates from preferences are parsed only when non-empty, so an empty string
            // leaves the values read from the application fields.
            if (StringUtils.isEmpty(mLocation)) {
                mLocation = SharedPreferencesUtils.getInstance().getString("a_map_work_location", "");
                String log = SharedPreferencesUtils.getInstance().getString("a_map_longitude", "");
                if (!StringUtils.isEmpty(log)) {
                    mLog = Float.parseFloat(log);
                }
                String lat = SharedPreferencesUtils.getInstance().getString("a_map_latitude", "");
                if (!StringUtils.isEmpty(lat)) {
                    mLat = Float.parseFloat(lat);
                }
            }

            mAddressShow.setText(StringUtils.getCityAddRess(mLocation));
            isCallback = false;
        }
        // Copies the calendar's chosen dates into a fresh dateList rather than keeping the shared
        // list itself.
        if (isCalendarCallback) {
            dateList.clear();
            for (int i = 0; i < SynezoApplication.tOrderTime.getDate().size(); i++) {
                dateList.add(SynezoApplication.tOrderTime.getDate().get(i));
            }
            // Empties the shared date list so a later calendar trip does not start with these
            // dates.
            SynezoApplication.tOrderTime.getDate().clear();
            if (mOrderTime == null) {
                mOrderTime = new OrderTime();
            }
            mOrderTime.setDate(dateList);
            isCalendarCallback = false;
        }
    }

    @Override
    public void updateView(Bundle bundle) {
        super.updateView(bundle);
        // Every server reply carries a cmd code, a state (ON_SUCCESS or ON_FAILURE) and, on
        // failure, a message to show.
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        switch (cmd) {
            // Second step of publishing: the profile status decides whether onConfirmHang runs or
            // a dialog is shown.
            case UIServiceConstans.GET_USER_INFO_RATIO:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    UserInfoState infoState = (UserInfoState) bundle.getSerializable("data");
                    stateBase = infoState.getBase();
                    if (stateBase == 3) {
                        onConfirmHang();
                    } else {
                        onDataDialog();
                    }
                } else if (state == ViewUpdateHelper.ON_FAILURE) {
                    ToastUtils.show(msg);
                }
                break;
            // A created order closes the screen; a failure keeps the user's input on screen.
            case UIServiceConstans.CREATE_WORKER_ORDER:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    ToastUtils.show("发布成功");
                    exitActivity();
                } else if (state == ViewUpdateHelper.ON_FAILURE) {
                    ToastUtils.show(msg);
                }
                break;
            // Startup load of an existing order; it selects between the read-only and the editable
            // mode.
            case UIServiceConstans.GET_WORKER_ORDER:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    OrderInfo info = (OrderInfo) bundle.getSerializable("data");
                    LogUtils.d("info:" + info);
                    // A valid existing order locks the inputs and loads its location, id, dates,
                    // time slots, price and push state.
                    if (info != null && info.validity()) {
                        setEnabledFalse();
                        mLocation = info.getPosition();
                        mLog = info.getLongitude();
                        mLat = info.getLatitude();
                        mOid = info.getOid();
                        // The loaded OrderTime replaces the local one, and its date and time lists
                        // become the screen's working lists.
                        mOrderTime = info.getTime();
                        if (mOrderTime != null) {
                            dateList = mOrderTime.getDate();
                            sellTimeList = mOrderTime.getTime();
                            // Slot 0 is shown as "start--end"; a Times whose start and end are
                            // null shows "null--null", which iv_sell_time_add treats the same as
                            // the placeholder.
                            Times times = sellTimeList.get(0);
                            if (times != null) {
                                mTimeShow.setText(times.getStart() + "--" + times.getEnd());
                            }
                            mTimeShow.setTextColor(getResources().getColor(R.color.black_text));
                            mAddTimeAdapter.notifyDataSetChanged();
                        }
                        // For example, a price of 25.0 from the server becomes the text "25.0".
                        mSelectPrice = info.getPrice() + "";
                        mToggleState = info.getState();
                    } else {
                        // With no valid order the screen becomes editable, using the saved work
                        // location, the lowest price and push on.
                        setEnabledTrue();
                        mLocation = SharedPreferencesUtils.getInstance().getString("a_map_work_location", "");
                        String log = SharedPreferencesUtils.getInstance().getString("a_map_longitude", "");
                        if (!StringUtils.isEmpty(log)) {
                            mLog = Float.parseFloat(log);
                        }
                        String lat = SharedPreferencesUtils.getInstance().getString("a_map_latitude", "");
                        if (!StringUtils.isEmpty(lat)) {
                            mLat = Float.parseFloat(lat);
                        }
                        mSelectPrice = "10";
                        mToggleState = 1;
                    }

                    mAddressShow.setText(StringUtils.getCityAddRess(mLocation));
                    mPriceMuch.setText(mSelectPrice);
                    // Only state 2 turns the switch off; any other value turns it on.
                    if(mToggleState == 2){
                        mTgbPush.setToggleOff();
                    }else{
                        mTgbPush.setToggleOn();
                    }
                } else if (state == ViewUpdateHelper.ON_FAILURE) {
                    ToastUtils.show(msg);
                }
                break;
            // Reply to a push switch change on a hung order; only now does the switch reflect the
            // new state.
            case UIServiceConstans.SET_WORKER_ORDER:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    // A value other than 1 or 2 leaves the switch unchanged but still shows the
                    // success toast.
                    if(mToggleState == 2){
                        mTgbPush.setToggleOff();
                    }else if( mToggleState == 1){
                        mTgbPush.setToggleOn();
                    }
                    ToastUtils.show("调整空闲推送状态成功");
                } else if (state == ViewUpdateHelper.ON_FAILURE) {
                    ToastUtils.show(msg);
                }
                break;
        }
    }

    /**
     * Editable mode: unlocks every input, hides the adjust button and shows the hang button; the
     * disabled mModify is what the edit checks elsewhere test.
     */
    public void setEnabledTrue() {
        mIvAddTime.setEnabled(true);
        mTVConfirm.setEnabled(true);
        mToCalendar.setEnabled(true);
        mLlToMaps.setEnabled(true);
        mLlSetPrice.setEnabled(true);
        mModify.setEnabled(false);
        mLlAddTime.setEnabled(true);
        mModify.setVisibility(View.GONE);
        mModify.setTextColor(getResources().getColor(R.color.gray_text));
        mTVConfirm.setBackgroundResource(R.drawable.shape_buy_orange_radius);
        mTVConfirm.setText(R.string.sell_time_confirm_hang);
        if (mAddTimeAdapter != null) {
            mAddTimeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read-only hung mode: locks every input, turns the confirm button into a grey label and shows
     * the adjust button, whose enabled state marks this mode.
     */
    public void setEnabledFalse() {
        mIvAddTime.setEnabled(false);
        mTVConfirm.setEnabled(false);
        mToCalendar.setEnabled(false);
        mLlAddTime.setEnabled(false);
        mLlToMaps.setEnabled(false);
        mLlSetPrice.setEnabled(false);
        mModify.setEnabled(true);
        mModify.setVisibility(View.VISIBLE);
        mTVConfirm.setBackgroundColor(getResources().getColor(R.color.gray_text));
        mTVConfirm.setText("已挂出");
        mModify.setTextColor(getResources().getColor(R.color.white));

        if (mAddTimeAdapter != null) {
            mAddTimeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Takes the location from the result extras only when the result code is 200, using 0 for
        // missing coordinates before the shared preferences fallback.
        if (resultCode == 200) {
            mLocation = data.getStringExtra("addr");
            mLog = data.getFloatExtra("long", 0);
            mLat = data.getFloatExtra("lat", 0);
            if (StringUtils.isEmpty(mLocation)) {
                /** 判断是账户中心的定位是否可用，可用就是有上一个状态的定位数据 **/
                mLocation = SharedPreferencesUtils.getInstance().getString("a_map_work_location", "");
                String log = SharedPreferencesUtils.getInstance().getString("a_map_longitude", "");
                if (!StringUtils.isEmpty(log)) {
                    mLog = Float.parseFloat(log);
                }
                String lat = SharedPreferencesUtils.getInstance().getString("a_map_latitude", "");
                if (!StringUtils.isEmpty(lat)) {
                    mLat = Float.parseFloat(lat);
                }
            }
            mAddressShow.setText(StringUtils.getCityAddRess(mLocation));
        }
    }

    /**
     * Both dialogs leave the screen as it is; only the complete-profile button navigates, passing
     * the current status along.
     */
    private void onDataDialog() {
        if (stateBase == 2) {
            showButtonDialog(this, "您的资料已提交，正在审核中\n\r 请耐心等待", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, null, null);
        } else {
            showButtonDialog(this, "您的资料不全，无法挂出订单\n\r 请先完善资料", "下次再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, "完善资料", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("state_base", stateBase);
                    IntentUtils.skipActivity(SellMyTimeActivity.this, MyBaseDataActivity.class, bundle);
                }
            });
        }
    }

    /**
     * 时间的适配器
     *
     * @ClassName: SellTimeAdapter
     */
    class SellTimeAdapter extends BaseAdapter {
        /**
         * Set from the row index on each getView call; the final rowIndex copy is what the row's
         * delete click uses.
         */
        private int selectI = 0;

        @Override
        public int getCount() {
            // Excludes slot 0; for a list holding the primary slot and two extra ranges this
            // returns 2.
            int size = sellTimeList.size() - 1;
            if (size > 0) {
                mIvAddTime.setVisibility(View.INVISIBLE);
            } else {
                mIvAddTime.setVisibility(View.VISIBLE);
            }
            return size;
        }

        @Override
        public Object getItem(int i) {
            // Reads index i directly, not i + 1 as getView does.
            return sellTimeList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Offset by one because slot 0 is rendered by mTimeShow, not by the list.
            selectI = i + 1;
            // 本行在 sellTimeList 中的下标
            final int rowIndex = selectI;
            // Inflates a new row on every call and ignores the recycled view, so each row's
            // listeners capture the current rowIndex.
            View viewTime = UIUtils.inflate(R.layout.lv_item_add_time);
            TextView mSelectTime = (TextView) viewTime.findViewById(R.id.tv_item_select_time);
            ImageView mItemAddTime = (ImageView) viewTime.findViewById(R.id.iv_item_add_time);
            ImageView mDelTime = (ImageView) viewTime.findViewById(R.id.iv_item_del_time);
            // The row plus icon appears only on the last row, and only when at least one extra row
            // exists.
            if (sellTimeList.size() - 1 != 0 && selectI == sellTimeList.size() - 1) {
                mItemAddTime.setVisibility(View.VISIBLE);
            }
            Times addTimes = sellTimeList.get(selectI);
            if (addTimes != null) {
                mSelectTime.setText(addTimes.getStart() + " -- " + addTimes.getEnd());
            }
            // Appends a new range after the current ones; the edit check keeps it inactive in the
            // hung state.
            mItemAddTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mModify.isEnabled()) {
                        // Moves position up by one and clears isReplace, so the next confirmed
                        // pick is added at the end of the list.
                        position = position + 1;
                        isReplace = false;
                        UIUtils.closeKey(mRlSellBg);
                        sellPricePopup = new PopupWindows(1, null, clickListener);
                        if (!sellPricePopup.isShowing()) {
                            sellPricePopup.showAtLocation(mRlSellBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                }
            });
            // Removing the slot shifts later ranges down by one and redraws the list; slot 0 is
            // never removed here, because rowIndex is at least 1.
            mDelTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!mModify.isEnabled()) {
                        position = position - 1;
                        sellTimeList.remove(rowIndex);
                        mAddTimeAdapter.notifyDataSetChanged();
                    }

                }
            });

            return viewTime;
        }
    }

    /**
     * Handles the screen's buttons and the popups' buttons in one switch on view id, so ids from
     * the popup layouts appear here as well.
     */
    class SellMyTimeOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title_back:
                    exitActivity();
                    break;
                case R.id.tv_title_right:
                    onModify();
                    break;
                case R.id.ll_sell_to_maps:
                    // onResume then reads the chosen location from SynezoApplication.
                    isCallback = true;
                    IntentUtils.skipActivity(SellMyTimeActivity.this, WorkingLocationActivity.class);
                    break;
                case R.id.ll_sell_setprice:
                    UIUtils.closeKey(mRlSellBg);
                    // Mode 2 opens the popup as a price picker over priceList; mode 1 elsewhere
                    // opens it as a time picker without a list.
                    sellPricePopup = new PopupWindows(2, priceList, clickListener);
                    if (!sellPricePopup.isShowing()) {
                        sellPricePopup.showAtLocation(mRlSellBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.tv_popup_switch_colse:
                    sellSwitchPopup.dismiss();
                    // The switch-off confirmation reaches the server only for a hung order; while
                    // editing, the state is stored and sent with createWorkerOrder.
                    mToggleState = 2;
                    if (mModify.isEnabled()) {
                        UIDataHelper.getInstance().setWorkerOrder(mUid, mOid, mToggleState);
                    } else {
                        mTgbPush.setToggleOff();
                    }
                    break;
                // Passes the current OrderTime to the calendar, which may be the one loaded from
                // the server.
                case R.id.iv_sell_calendar_go:
                    isCalendarCallback = true;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("calendar_list", mOrderTime);
                    IntentUtils.skipActivity(SellMyTimeActivity.this,
                            CalendarMutualActivity.class, bundle);
                    break;
                // Publishing starts with the profile status request; the order is sent only after
                // updateView sees status 3.
                case R.id.tv_sell_time_confirm:
                    getDataState();
                    break;
                case R.id.ll_sell_addtime:
                    // The header add row always targets slot 0, the primary range.
                    position = -1;
                    UIUtils.closeKey(mRlSellBg);
                    sellPricePopup = new PopupWindows(1, null, clickListener);
                    if (!sellPricePopup.isShowing()) {
                        sellPricePopup.showAtLocation(mRlSellBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.iv_sell_time_add:
                    // If the primary range is still unset, the pick fills slot 0; otherwise it is
                    // appended as an extra range.
                    String time = mTimeShow.getText().toString().trim();
                    if (StringUtils.isEquals("请选择工作时间段", time) || StringUtils.isEquals("null--null", time)) {
                        position = -1;
                    } else {
                        position = 1;
                    }
                    isReplace = false;
                    UIUtils.closeKey(mRlSellBg);
                    sellPricePopup = new PopupWindows(1, null, clickListener);
                    if (!sellPricePopup.isShowing()) {
                        sellPricePopup.showAtLocation(mRlSellBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                // Takes the price typed into the popup's other-value field instead of a list
                // entry.
                case R.id.rl_popup_other_confirm:
                    mSelectPrice = sellPricePopup.getOther();
                    mPriceMuch.setText(mSelectPrice);
                    sellPricePopup.dismiss();
                    break;
                // Confirm in the time picker: parses the chosen range, rejects it if it overlaps
                // existing ranges, and stores it in the slot chosen by position and isReplace.
                case R.id.rl_popup_confirm:
                    // The result depends on the selected dates and is passed to the popup when it
                    // reads the chosen time.
                    boolean curDayable = DateUtils.toCompareCurDate(dateList);
                    String pTime = sellPricePopup.getTime(curDayable);
                    if (!StringUtils.isEmpty(pTime)) {

                        // For example, "09:00 -- 12:00" gives start "09:00" and end "12:00"; the
                        // separator must match exactly, with spaces.
                        String[] times = pTime.split(" -- ");
                        boolean isHave = false;
                        Times timeTime = new Times();
                        timeTime.setStart(times[0]);
                        timeTime.setEnd(times[1]);
                        // The primary slot is checked only against slots 1 and up, so picking it
                        // again replaces the old value without comparing to it.
                        if (position == -1) {
                            for (int i = 1; i < sellTimeList.size(); i++) {
                                isHave = DateUtils.getTimeHaveIntersection(
                                        sellTimeList.get(i).getStart(),
                                        sellTimeList.get(i).getEnd(),
                                        timeTime.getStart(), timeTime.getEnd());
                                if (isHave) {
                                    break;
                                }
                            }
                            if (isHave) {
                                ToastUtils.show("选择的工作时间段出现交集");
                            } else {
                                mTimeShow.setTextColor(getResources().getColor(R.color.black_text));
                                mTimeShow.setText(pTime);
                                sellTimeList.set(0, timeTime);
                                sellPricePopup.dismiss();
                                isReplace = false;
                                sellPricePopup.dismiss();
                            }
                        } else {
                            // Extra ranges are checked against every slot, including slot 0; when
                            // replacing, the slot being replaced is skipped so a range can be
                            // moved over itself.
                            for (int i = 0; i < sellTimeList.size(); i++) {
                                if (isReplace && position == i) {
                                    continue;
                                }
                                isHave = DateUtils.getTimeHaveIntersection(
                                        sellTimeList.get(i).getStart(),
                                        sellTimeList.get(i).getEnd(),
                                        timeTime.getStart(), timeTime.getEnd());
                                if (isHave) {
                                    ToastUtils.show("选择的工作时间段出现交集");
                                    break;
                                }
                            }

                            if (!isHave) {
                                // Replace overwrites the row picked in onItemClick; otherwise the
                                // range goes after the last slot.
                                if (isReplace) {
                                    sellTimeList.set(position, timeTime);
                                } else {
                                    sellTimeList.add(sellTimeList.size(), timeTime);
                                }
                                mAddTimeAdapter.notifyDataSetChanged();
                                isReplace = false;
                                sellPricePopup.dismiss();
                            }
                        }
                        // Keeps the order's time list pointing at the working list, including
                        // after a rejected pick.
                        mOrderTime.setTime(sellTimeList);
                        Log.v("SellMyTime", "position--" + position + "-size-" + sellTimeList.size() + "--" + sellTimeList.toString());
                    }
                    break;
            }
        }
    }
}
