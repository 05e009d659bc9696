/*
 * Collects the details of one job posting (time slot, work dates, location, job type, head count,
 * hourly price, total price and free text) and submits it as an order, either for the user
 * personally or for the company passed in the intent. Results from helpers and from other screens
 * reach this activity in two ways. Server replies come through updateView, selected by cmd.
 * Screens started from the click handler return through static fields on SynezoApplication, which
 * onResume reads only when the matching flag was set before leaving. The hourly price, total and
 * head count fields are kept consistent through showResult, with their text watchers attached only
 * while the field has focus. Confirming first checks the profile status, then validates every
 * field in onConfirmRelease before the order is created.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.CompanyInfo;
import com.synezo.timecollection.app.model.EmployOrderCallback;
import com.synezo.timecollection.app.model.EmployOrderInfo;
import com.synezo.timecollection.app.model.ExtraInfo;
import com.synezo.timecollection.app.model.ExtraPriceCallback;
import com.synezo.timecollection.app.model.ExtraPriceInfo;
import com.synezo.timecollection.app.model.LabelInfo;
import com.synezo.timecollection.app.model.LabelInfoList;
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.Times;
import com.synezo.timecollection.app.model.UserInfoState;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.HttpDataHelper;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.CircleIndicator;
import com.synezo.timecollection.ui.widget.InnerScrollView;
import com.synezo.timecollection.ui.widget.MarqueeTextView;
import com.synezo.timecollection.ui.widget.PopupWindows;
import com.synezo.timecollection.ui.widget.RSBugListView;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.EditTextUtils;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人发布
 */
public class PersonaEmployerActivity extends BaseActivity {
    private RelativeLayout mBack;
    private TextView mTite;

    private RelativeLayout mRlBuyTimeBg;
    private ScrollView mSlvParent;

    private LinearLayout mLlGoMaps;  //跳转到地图
    private LinearLayout mRelativeLayoutCategory; //选择工种
    private TextView mTextViewBuyTime;
    private ImageView mImageViewBuyCalendar;
    private ImageView mImageViewAddTime;

    private ImageView mImgPriceAdd;//加1块
    private ImageView mImgPriceDel;//减1块
    private EditText mEditTextBuyPerson; //需求人数
    private TextView mTextViewBuyCategory;  //工种
    private TextView mTextViewBuyCustomized;  //需求定制
    private TextView mTextViewBuyConfirm;//确认发布
    private MarqueeTextView mQTVBuyAddRess; //地址
    private EditText mEtBuyTotalShow; //总价
    private EditText mETBuyHourPrice; //小时金额
    private EditText mEditContent; //内容
    private TextView mTVBuyInputText;
    private TextView mTVBuyInputVoice;
    private ViewPager mVpBuyWidge;
    private CircleIndicator mCircleBuyPoint;
    private RSBugListView mRsbLvAddTime;
    private int mUid;//用户id
    private int mCid;//公司ID,用于个人转公司发布使用
    private String mLocation;//个人位置
    private float mLog;//个人经度
    private float mLat;//个人纬度
    private int mNum;//人数
    private float mHourPrice;//小时金额
    private float mTotalPrice;//总收入
    private int mType;//2公司，1个人
    /**
     * Sent as the label in price and order requests; replaced by labelInfoList.getValue when a job
     * type is confirmed in the category popup, so it stays 1 until then.
     */
    private long mDemandType = 1;//工种
    private String mStartTime;//开始时间
    private String mEndTime;//结束时间
    private String mBuyContent;//发布内容
    private int mOid;//发布回调后得到订单id

    private String mStartYTDData;
    private String mEndYTDDate;

    private ArrayList<Times> buyTimeList;
    /**
     * Holds at most one Times entry, cleared and refilled on each confirmed slot; getExtraPrice
     * and onConfirmRelease both require it to be non-empty.
     */
    private ArrayList<Times> timeList;
    /**
     * Dates returned by the calendar screen; its size multiplies the slot length wherever
     * workMinutes is computed, and it is also handed to the time popup to decide isPast.
     */
    private ArrayList<String> dateList;
    /**
     * Pages served by BuyWidgetPagerAdapter; initData adds the text content page.
     */
    private ArrayList<View> listView;
    /**
     * Replaced by a new PopupWindows each time a popup opens; the confirm cases in the click
     * handler read from whichever popup is current.
     */
    private PopupWindows buyTimePopup;
    /**
     * The same listener is passed into every PopupWindows, so the popup confirm buttons are
     * handled by the same onClick as the activity's own views.
     */
    private PersonBuyOnClickListener clickListener;
    /**
     * The three watchers are created lazily on first focus of their field, attached on focus and
     * removed on blur.
     */
    private PerNumWatcher mPerNumWatcher;
    private HourPriceWatcher mHourPriceWatcher;
    private TotalPriceWatcher mTotalPriceWatcher;
    private int contentLimitNum = 1000;//发布内容可输入文字数量限制
    /**
     * Reply from the job label request; maps a displayed job name back to the type value sent to
     * the server.
     */
    private LabelInfoList labelInfoList;
    /**
     * Job names in the order the server returned them; the category popup is shown only when this
     * list has entries.
     */
    private List<String> woryTypeList;
    private static final int MAX_PER_NUM = 10000;//最多10000个人次
    private static final int MAX_PRICE = 10000;//最多10000元
    private int stateBase = 1;//1未提交资料，2已提交，正在审核，3审核通过

    private ExtraInfo mExtraInfo; //这里用于将定制信息当做参数传递到需求定制
    private String confirmFlag;//公司名称
    /**
     * Shared with the calendar screen through the bundle and sent in every price and order
     * request; carries both timeList and dateList.
     */
    private OrderTime mOrderTime;
    /**
     * Set to the base price on every price reply; it is the lower bound for the hourly watcher,
     * the minus button, blur handling and the confirm check.
     */
    private float minimumHourPrice;//最低金额
    /**
     * The total computed in the last price reply, used as the lower bound for the total field and
     * for the confirm check.
     */
    private float minimumTotalPrice;
    private float mBasePrice;//基础金额
    /**
     * Set by the add-time icon from the label text and incremented by the add button in
     * BuyTimeAdapter rows.
     */
    private int position = -1;//1,append;-1,confirm
    /**
     * Set before opening the map screen; handled and cleared in onResume.
     */
    private boolean isCallback = false;
    private boolean isCalendarCallback = false;
    private boolean isExtraCallback = false;

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        // Reset on each initView; it gets a real value only from a successful order creation
        // reply.
        mOid = 0;
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_buy_my_time);

        mTite = (TextView) findViewById(R.id.tv_title_center);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);

        mRlBuyTimeBg = (RelativeLayout) findViewById(R.id.rl_buy_time_bg);
        mSlvParent = (ScrollView) findViewById(R.id.slv_parent);

        mLlGoMaps = (LinearLayout) findViewById(R.id.ll_buy_02_gomaps);
        mRelativeLayoutCategory = (LinearLayout) findViewById(R.id.rl_buy_04_category);
        mTextViewBuyTime = (TextView) findViewById(R.id.tv_buy_time_select);
        mImageViewBuyCalendar = (ImageView) findViewById(R.id.iv_buy_calendar_go);
        mImageViewAddTime = (ImageView) findViewById(R.id.iv_buy_add_time);
        // Hidden from the start, though a click listener is still registered on it in addListener.
        mImageViewAddTime.setVisibility(View.INVISIBLE);
        mEditTextBuyPerson = (EditText) findViewById(R.id.et_buy_personnum);
        mTextViewBuyCategory = (TextView) findViewById(R.id.tv_buy_category);
        mTextViewBuyCustomized = (TextView) findViewById(R.id.tv_buy_customized);
        mTextViewBuyConfirm = (TextView) findViewById(R.id.tv_buy_time_confirm);
        mQTVBuyAddRess = (MarqueeTextView) findViewById(R.id.tv_buy_address);
        mEtBuyTotalShow = (EditText) findViewById(R.id.et_buy_total_show);
        mETBuyHourPrice = (EditText) findViewById(R.id.et_buy_hour_price);
        mTVBuyInputText = (TextView) findViewById(R.id.tv_buy_input_text);
        mTVBuyInputVoice = (TextView) findViewById(R.id.tv_buy_input_voice);
        mVpBuyWidge = (ViewPager) findViewById(R.id.vp_buy_widge);
        mCircleBuyPoint = (CircleIndicator) findViewById(R.id.circle_buy_point);

        mImgPriceAdd = (ImageView) findViewById(R.id.img_price_add);
        mImgPriceDel = (ImageView) findViewById(R.id.img_price_del);
        mRsbLvAddTime = (RSBugListView) findViewById(R.id.rsblv_add_time);
    }

    /**
     * Each result flag is set just before the matching screen is started and cleared here once
     * read. An ordinary resume therefore does not reapply old values from SynezoApplication.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setInterface(this);

        // Customization edits replace mExtraInfo and request a new price floor, which
        // getExtraPrice only sends once a slot and a date exist.
        if (isExtraCallback) {
            ExtraInfo extraInfo = SynezoApplication.applicationExtraInfo;
            if (null != extraInfo) {
                mExtraInfo = extraInfo;
                getExtraPrice();
            }
            isExtraCallback = false;
        }

        if (isCallback) {
            mLocation = SynezoApplication.tAddr;
            mLog = SynezoApplication.tLon;
            mLat = SynezoApplication.tLat;
            LogUtils.d("addr:" + mLocation + ", lon:" + mLog + ", lat:" + mLat);
            // An empty address from the map screen falls back to the saved work location. The
            // coordinates are still taken from SynezoApplication as returned.
            if (StringUtils.isEmpty(mLocation)) {
                mLocation = SharedPreferencesUtils.getInstance().getString("a_map_work_location", "");
            }
            mQTVBuyAddRess.setText(StringUtils.getCityAddRess(mLocation));

            isCallback = false;
        }

        if (isCalendarCallback) {
            // The dates are copied rather than referenced, because the application-level list is
            // cleared just below, and mOrderTime must keep this activity's own list.
            dateList.clear();

            for (int i = 0; i < SynezoApplication.tOrderTime.getDate().size(); i++) {
                dateList.add(SynezoApplication.tOrderTime.getDate().get(i));
            }

            // Guards against a null mOrderTime, so the dates always have somewhere to go before
            // the floor request.
            if (null == mOrderTime) {
                mOrderTime = new OrderTime();
            }
            mOrderTime.setDate(dateList);

            isCalendarCallback = false;
            SynezoApplication.tOrderTime.getDate().clear();
            // The totals are recomputed for the new date count, and the floor is requested again
            // so that the lowest total follows the dates too.
            showResult();
            getExtraPrice();
        }
    }

    @Override
    public void initData() {
        listView = new ArrayList<>();

        // A CompanyInfo extra means posting for that company; employerFlag then becomes 2 only for
        // state 3 and 1 otherwise. Without it the flag is always 1. The flag is sent in price
        // requests and decides the order type and company id in onConfirmRelease.
        CompanyInfo companyInfo = (CompanyInfo) getIntent().getSerializableExtra("company_to_employer");
        if (null != companyInfo) {
            confirmFlag = companyInfo.name;
            if (companyInfo.state == 3) {
                mTite.setText(confirmFlag + "【已认证】");
                SynezoApplication.getInstance().employerFlag = 2;
            } else {
                mTite.setText(confirmFlag + "【未认证】");
                SynezoApplication.getInstance().employerFlag = 1;
            }
            mCid = companyInfo.cid;
            // The label request differs by argument between company and personal posting; its
            // reply arrives in updateView as GET_JOB_LABEL.
            UIDataHelper.getInstance().getJobLabel(1);
        } else {
            SynezoApplication.getInstance().employerFlag = 1;
            int state = getIntent().getIntExtra("state", 0);
            if (state == 3) {
                mTite.setText(SynezoApplication.getName() + "【已认证】");
            } else {
                mTite.setText(SynezoApplication.getName() + "【未认证】");
            }
            UIDataHelper.getInstance().getJobLabel(2);
        }

        // The content editor page is inflated here, and its inner scroll view is given the
        // activity's outer ScrollView.
        View vpEdit = UIUtils.inflate(R.layout.vp_item_editcontent);
        InnerScrollView innerScrollView = (InnerScrollView) ViewUtils.findViewById(vpEdit, R.id.isv_person_content);
        innerScrollView.parentScrollView = mSlvParent;
        mEditContent = (EditText) ViewUtils.findViewById(vpEdit, R.id.et_person_content);
        // The LengthFilter stops input at contentLimitNum characters; ContentNumWatcher also trims
        // and warns if longer text gets in.
        mEditContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentLimitNum)});
        mEditContent.addTextChangedListener(new ContentNumWatcher());
        listView.add(vpEdit);

        BuyWidgetPagerAdapter mAdapter = new BuyWidgetPagerAdapter();
        mVpBuyWidge.setAdapter(mAdapter);
        mVpBuyWidge.setOnPageChangeListener(new WidgetOnPageChangeListener());

        // Location and coordinates start from the saved work location; each coordinate is parsed
        // only when its saved text is non-empty and otherwise stays 0.
        mUid = SynezoApplication.getUid();
        mLocation = SharedPreferencesUtils.getInstance().getString("a_map_work_location", "");
        mQTVBuyAddRess.setText(StringUtils.getCityAddRess(mLocation));

        String log = SharedPreferencesUtils.getInstance().getString("a_map_longitude", "");
        if (!StringUtils.isEmpty(log)) {
            mLog = Float.parseFloat(log);
        }
        String lat = SharedPreferencesUtils.getInstance().getString("a_map_latitude", "");
        if (!StringUtils.isEmpty(lat)) {
            mLat = Float.parseFloat(lat);
        }

        // These lists and the two model objects are created here; the click handlers, onResume and
        // the price requests all use them.
        dateList = new ArrayList<>();
        timeList = new ArrayList<>();
        woryTypeList = new ArrayList<>();

        mExtraInfo = new ExtraInfo();
        mOrderTime = new OrderTime();
    }

    @Override
    public void addListener() {
        // One listener instance handles every clickable view and is later handed to the popups as
        // well.
        clickListener = new PersonBuyOnClickListener();
        PeaOnFocusChangeListener peaOnFocusChangeListener = new PeaOnFocusChangeListener();

        mBack.setOnClickListener(clickListener);
        mRlBuyTimeBg.setOnClickListener(clickListener);
        mImageViewAddTime.setOnClickListener(clickListener);
        mLlGoMaps.setOnClickListener(clickListener);
        mTextViewBuyTime.setOnClickListener(clickListener);
        mImageViewBuyCalendar.setOnClickListener(clickListener);
        mRelativeLayoutCategory.setOnClickListener(clickListener);
        mTextViewBuyCustomized.setOnClickListener(clickListener);
        mTextViewBuyConfirm.setOnClickListener(clickListener);
        // The focus listener attaches and removes the price and head count watchers, so typing is
        // recomputed only in the focused field.
        mETBuyHourPrice.setOnFocusChangeListener(peaOnFocusChangeListener);
        mEtBuyTotalShow.setOnFocusChangeListener(peaOnFocusChangeListener);
        mEditTextBuyPerson.setOnFocusChangeListener(peaOnFocusChangeListener);
        mTVBuyInputText.setOnClickListener(clickListener);
        mTVBuyInputVoice.setOnClickListener(clickListener);

        mImgPriceAdd.setOnClickListener(clickListener);
        mImgPriceDel.setOnClickListener(clickListener);
    }

    @Override
    public void updateView(Bundle bundle) {
        super.updateView(bundle);
        // Each reply carries the command it answers, a success or failure state, and a message
        // shown as a toast on failure.
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");

        switch (cmd) {
            // The first label's name is shown as the default job type, and every name is appended
            // to woryTypeList in reply order for the category popup.
            case UIServiceConstans.GET_JOB_LABEL:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    labelInfoList = (LabelInfoList) bundle.getSerializable("data");
                    ArrayList<LabelInfo> listType = labelInfoList.getLabelList();
                    LabelInfo labelInfo;
                    for (int i = 0; i < listType.size(); i++) {
                        labelInfo = listType.get(i);
                        if (i == 0) {
                            mTextViewBuyCategory.setText(labelInfo.getName());
                        }
                        woryTypeList.add(labelInfo.getName());
                    }
                } else {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_EXTRA_PRICE:
                // A price reply sets the base price, raises the hourly price to it when lower,
                // rounds both prices to two decimals, and recomputes the total for the current
                // slot, date count and head count.
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    ExtraPriceCallback extraPriceCallback = (ExtraPriceCallback) bundle.getSerializable("data");
                    LogUtils.d("ex:" + extraPriceCallback);
                    if (null != extraPriceCallback) {
                        mBasePrice = extraPriceCallback.getPrice();
                        long startValue = DateUtils.getLongValue(mStartTime);
                        long endValue = DateUtils.getLongValue(mEndTime);
                        // workMinutes counts minutes: the difference of the two time values is
                        // divided by 60000 here, and the total is later divided by
                        // 60. Math.abs makes the order of start and end irrelevant. With no dates
                        // chosen, the length of a single day is kept.
                        long workMinutes = Math.abs((startValue - endValue) / 60000);
                        if (null != dateList && 0 != dateList.size()) {
                            workMinutes = workMinutes * (dateList.size());
                        }
                        // Always shows two decimals, e.g. 20 shows as "20.00", and no group
                        // separators, since the fields are parsed back with Float.parseFloat.
                        NumberFormat df = NumberFormat.getInstance();
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        df.setMaximumFractionDigits(2);
                        df.setMinimumFractionDigits(2);
                        df.setGroupingUsed(false);

                        LogUtils.d("hour:" + mHourPrice + ", base:" + mBasePrice);
                        if (mBasePrice > mHourPrice) {
                            mHourPrice = mBasePrice;
                        }
                        // BigDecimal.setScale rounds the float to two decimals half up, e.g.
                        // 12.3456 becomes 12.35, before it is formatted into the field.
                        BigDecimal b1 = new BigDecimal(mHourPrice);
                        mHourPrice = b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        String hourStr = df.format(mHourPrice);
                        mETBuyHourPrice.setText(hourStr);
                        // The minimum follows the base price even when the user's current hourly
                        // price is higher.
                        minimumHourPrice = mBasePrice;

                        // A head count of 0 is treated as one person, so the first reply shows a
                        // non-zero total.
                        if (0 == mNum) {
                            mNum = 1;
                        }

                        // Worked example: an 8-hour slot over 3 dates gives workMinutes 480 * 3 =
                        // 1440. At 20.00 per hour for 2 people the total is 20 * 2 * 1440 / 60 =
                        // 960.00.
                        mTotalPrice = mHourPrice * mNum * workMinutes / 60;
                        BigDecimal b2 = new BigDecimal(mTotalPrice);
                        mTotalPrice = b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        hourStr = df.format(mTotalPrice);
                        mEtBuyTotalShow.setText(hourStr);
                        // The freshly computed total becomes the lowest total the watcher and
                        // confirm check accept.
                        minimumTotalPrice = mTotalPrice;
                    }
                } else {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_USER_INFO_RATIO:
                // A profile state of 3 goes straight to validation and submission; any other state
                // shows the profile dialog. Failure shows the message, and other states do
                // nothing.
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    UserInfoState userInfoState = (UserInfoState) bundle.getSerializable("data");
                    stateBase = userInfoState.getBase(); //资料状态，1未提交，2已提交待审，3已通过
                    if (stateBase == 3) {
                        onConfirmRelease();
                    } else {
                        onDataDialog();
                    }
                } else if (state == ViewUpdateHelper.ON_FAILURE) {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.CREATE_EMPLOYER_ORDER:
                // On success the order id is saved under "order_id", the radar screen is opened
                // with total, head count and type, and this activity exits; a reply without data
                // only shows an error toast.
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    EmployOrderCallback employOrderCallback = (EmployOrderCallback) bundle.getSerializable("data");
                    LogUtils.d("ex:" + employOrderCallback);
                    if (null != employOrderCallback) {
                        ToastUtils.show("发布成功");
                        mOid = employOrderCallback.getOid();
                        SharedPreferencesUtils.getInstance()
                                .put("order_id", mOid)
                                .commit();
                        Bundle radarBundle = new Bundle();
                        radarBundle.putFloat("total", mTotalPrice);
                        radarBundle.putInt("num", mNum);
                        radarBundle.putInt("type", mType);
                        IntentUtils.skipActivity(PersonaEmployerActivity.this, RadarDynamicReleaseActivity.class, radarBundle);
                        exitActivity();
                    } else {
                        ToastUtils.show("发布失败，未生成正确订单编号");
                    }
                } else {
                    ToastUtils.show(msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取动态额外资金
     */
    private void getExtraPrice() {
        // Sends the floor request only when a slot and at least one date exist; otherwise it does
        // nothing and the prices keep their old minimums.
        if (timeList.size() > 0
                && dateList.size() > 0) {
            ExtraPriceInfo extraPriceInfo = new ExtraPriceInfo(mExtraInfo, SynezoApplication.getUid(),
                    mOrderTime, mDemandType, SynezoApplication.getInstance().employerFlag);
            UIDataHelper.getInstance().getExtraPrice(extraPriceInfo);
        }
    }

    /**
     * 确认发布
     */
    private void onConfirmRelease() {
        // Checks run in order (slot, dates, head count, hourly price, total), and the first
        // failure shows a toast and stops without sending anything.
        if (timeList.size() <= 0) {
            ToastUtils.show("请选择工作时间段");
            return;
        }

        if (dateList.size() <= 0) {
            ToastUtils.show("请选择工作日期");
            return;
        }

        mBuyContent = EditTextUtils.getString(mEditContent);

        String num = EditTextUtils.getString(mEditTextBuyPerson);
        if (StringUtils.isEmpty(num)) {
            ToastUtils.show("请输入需求人数");
            return;
        } else {
            // Integer.parseInt reads the head count field text as it stands.
            mNum = Integer.parseInt(num);
        }

        String hourPc = EditTextUtils.getString(mETBuyHourPrice);
        if (StringUtils.isEmpty(hourPc)) {
            ToastUtils.show("小时金额不能低于0元");
            return;
        } else {
            // The hourly price must be above 0 and at least minimumHourPrice; for example with a
            // minimum of 15, an entry of 14.50 is rejected with the minimum in the message.
            float hourPrice = Float.parseFloat(hourPc);
            if (hourPrice <= 0) {
                ToastUtils.show("小时金额不能低于0元");
                return;
            } else if (hourPrice < minimumHourPrice) {
                ToastUtils.show("小时金额不能低于" + minimumHourPrice + "元");
                return;
            }
            mHourPrice = hourPrice;
        }

        String allPc = EditTextUtils.getString(mEtBuyTotalShow);
        if (StringUtils.isEmpty(allPc)) {
            ToastUtils.show("总价不能低于0元");
            return;
        } else {
            // The total follows the same rule against minimumTotalPrice.
            float allPrice = Float.parseFloat(allPc);
            if (allPrice <= 0) {
                ToastUtils.show("总价不能低于0元");
                return;
            } else if (allPrice < minimumTotalPrice) {
                ToastUtils.show("总价不能低于" + minimumTotalPrice + "元");
                return;
            }
            mTotalPrice = allPrice;
        }

        // Customization choices travel with the order through mExtraInfo.
        EmployOrderInfo mEmployOrderInfo = new EmployOrderInfo(mExtraInfo);
        mEmployOrderInfo.setUid(mUid);
        // Company posting (flag 2) sends type 2 with the company id; otherwise type 1 is sent
        // without a company id. mType is also passed to the radar screen after success.
        if (SynezoApplication.getInstance().employerFlag == 2) {
            mType = 2;
            mEmployOrderInfo.setCid(mCid);
        } else {
            mType = 1;
        }

        mEmployOrderInfo.setType(mType);
        mEmployOrderInfo.setPosition(mLocation);
        mEmployOrderInfo.setLongitude(mLog);
        mEmployOrderInfo.setLatitude(mLat);
        mEmployOrderInfo.setLabel(mDemandType);
        mEmployOrderInfo.setNum(mNum);
        mEmployOrderInfo.setPrice(mHourPrice);
        mEmployOrderInfo.setTotal(mTotalPrice);
        mEmployOrderInfo.setContent(mBuyContent);
        mEmployOrderInfo.setTimes(mOrderTime);
        // The reply returns as CREATE_EMPLOYER_ORDER in updateView.
        UIDataHelper.getInstance().createEmployOrder(mEmployOrderInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Recomputes the prices from workMinutes, the slot length in minutes times the number of
     * dates. Whichever field has focus is treated as the input, and the other price field is
     * rewritten; with no field focused the head count field drives the total.
     */
    private void showResult() {
        long startValue = DateUtils.getLongValue(mStartTime);
        long endValue = DateUtils.getLongValue(mEndTime);
        long workMinutes = Math.abs((startValue - endValue) / 60000);
        if (null != dateList && 0 != dateList.size()) {
            workMinutes = workMinutes * (dateList.size());
        }
        NumberFormat df = NumberFormat.getInstance();
        df.setRoundingMode(RoundingMode.HALF_UP);
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);

        df.setGroupingUsed(false);

        // Hourly price being edited: total = hourly price * workMinutes * people / 60, rounded to
        // two decimals. A zero hourly price leaves the total untouched.
        if (mETBuyHourPrice.hasFocus()) {
            if (0f != mHourPrice) {
                BigDecimal b1 = new BigDecimal(mHourPrice);
                mHourPrice = b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                mTotalPrice = mHourPrice * workMinutes * mNum / 60;
                BigDecimal b2 = new BigDecimal(mTotalPrice);
                mTotalPrice = b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                String hourStr = df.format(mTotalPrice);
                mEtBuyTotalShow.setText(hourStr);
            }
        } else if (mEtBuyTotalShow.hasFocus()) {
            if (0f != mTotalPrice) {
                // Total being edited: hourly price = total * 60 / people / workMinutes. Example:
                // total 960, 2 people and workMinutes 1440 give 960 * 60 / 2 / 1440 = 20.
                mHourPrice = mTotalPrice * 60 / mNum / workMinutes;
                // A derived hourly price above MAX_PRICE is clamped and the total recomputed from
                // it. Example: total 100000 for 1 person over 60 minutes gives 100000 hourly,
                // clamped to 10000, so the total becomes 10000 * 60 * 1 / 60 = 10000.
                if (mHourPrice > MAX_PRICE) {
                    mHourPrice = MAX_PRICE;
                    mTotalPrice = mHourPrice * workMinutes * mNum / 60;
                    String hourStr = df.format(mTotalPrice);
                    mEtBuyTotalShow.setText(hourStr);
                }
                // Both prices are rounded to two decimals before the hourly field is written.
                BigDecimal b1 = new BigDecimal(mHourPrice);
                mHourPrice = b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                BigDecimal b2 = new BigDecimal(mTotalPrice);
                mTotalPrice = b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                String hourStr = df.format(mHourPrice);
                mETBuyHourPrice.setText(hourStr);
            }
        } else if (mEditTextBuyPerson.hasFocus()) {
            // Person field focused: its text is parsed as the head count, and 0 or an empty
            // field counts as one person.
            String num = EditTextUtils.getString(mEditTextBuyPerson);
            if (StringUtils.isEmpty(num)) {//默认1人
                num = "1";
            }
            mNum = Integer.parseInt(num);
            if (0 == mNum) {
                mNum = 1;
            }

            if (0f != mHourPrice) {
                BigDecimal b1 = new BigDecimal(mHourPrice);
                mHourPrice = b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                mTotalPrice = mHourPrice * workMinutes * mNum / 60;
                BigDecimal b2 = new BigDecimal(mTotalPrice);
                mTotalPrice = b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                String hourStr = df.format(mTotalPrice);
                mEtBuyTotalShow.setText(hourStr);
            }
        } else {
            // With no field focused the head count field text is parsed as it stands, then 0 is
            // raised to 1.
            String num = EditTextUtils.getString(mEditTextBuyPerson);
            mNum = Integer.parseInt(num);
            if (0 == mNum) {
                mNum = 1;
            }

            if (0f != mHourPrice) {
                BigDecimal b1 = new BigDecimal(mHourPrice);
                mHourPrice = b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                mTotalPrice = mHourPrice * workMinutes * mNum / 60;
                BigDecimal b2 = new BigDecimal(mTotalPrice);
                mTotalPrice = b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                String hourStr = df.format(mTotalPrice);
                mEtBuyTotalShow.setText(hourStr);
            }
        }
    }

    /**
     * Asks for the profile status; the reply arrives in updateView as GET_USER_INFO_RATIO and
     * decides between submission and the profile dialog.
     */
    private void getDataState() {
        HttpDataHelper.getInstance().getUserInfoRatio(SynezoApplication.getUid());//检测资料是否完善
    }

    /**
     * 提醒用户填写真实资料
     */
    private void onDataDialog() {
        // State 2 (under review) gets a single acknowledge button; any other non-approved state
        // offers a second button that opens the profile screen with the current state.
        if (stateBase == 2) { //1未提交，2已提交待审，3已通过
            showButtonDialog(PersonaEmployerActivity.this, "您的资料已提交，正在审核中\n\r 请耐心等待", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, null, null);
        } else {
            showButtonDialog(PersonaEmployerActivity.this, "您的资料不全，无法发布订单\n\r 请先完善资料", "下次再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, "完善资料", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("state_base", stateBase);
                    IntentUtils.skipActivity(PersonaEmployerActivity.this, MyBaseDataActivity.class, bundle);
                }
            });
        }
    }

    public void playVoice(String url) {

    }

    public void pauseVoice() {

    }

    public void deleteVoice() {

    }

    private void startRecordAnimation() {
        ToastUtils.show("播放动画");
    }

    private void stopRecordAnimation() {
        ToastUtils.show("停止动画");
    }

    /**
     * Handles both the activity's own views and the confirm buttons inside PopupWindows, since the
     * same instance is passed into each popup.
     */
    class PersonBuyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // workMinutes is computed on every click, whatever was clicked, from the current slot
            // and dates.
            long startValue = DateUtils.getLongValue(mStartTime);
            long endValue = DateUtils.getLongValue(mEndTime);
            long workMinutes = Math.abs((startValue - endValue) / 60000);
            if (null != dateList && 0 != dateList.size()) {
                workMinutes = workMinutes * (dateList.size());
            }
            // Formats with exactly two decimals and no grouping, so the fields can later be parsed
            // with Float.parseFloat.
            NumberFormat nf = NumberFormat.getInstance();
            nf.setRoundingMode(RoundingMode.HALF_UP);
            nf.setMaximumFractionDigits(2);
            nf.setMinimumFractionDigits(2);
            nf.setGroupingUsed(false);
            switch (v.getId()) {
                case R.id.rl_buy_time_bg:
                    UIUtils.closeKey(mRlBuyTimeBg);
                    break;
                case R.id.tv_buy_time_select:
                    UIUtils.closeKey(mRlBuyTimeBg);
                    //定义选择时间popup
                    buyTimePopup = new PopupWindows(1, null, clickListener);
                    if (!buyTimePopup.isShowing()) {
                        buyTimePopup.setmBuySell(0);
                        buyTimePopup.showAtLocation(mRlBuyTimeBg, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.iv_buy_add_time:
                    // position becomes -1 while the label still shows the placeholder text and 1
                    // once a slot has been chosen.
                    String str = mTextViewBuyTime.getText().toString().trim();//判断是追加还是确认
                    if (StringUtils.isEquals("请选择工作时间段", str)) {
                        position = -1;
                    } else {
                        position = 1;
                    }
                    UIUtils.closeKey(mRlBuyTimeBg);
                    //定义选择时间popup
                    buyTimePopup = new PopupWindows(1, null, clickListener);
                    if (!buyTimePopup.isShowing()) {
                        buyTimePopup.setmBuySell(0);
                        buyTimePopup.showAtLocation(mRlBuyTimeBg, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                    }
                    break;
                case R.id.iv_buy_calendar_go:
                    // The flag is set before leaving so onResume copies the chosen dates back; the
                    // current mOrderTime goes to the calendar screen.
                    isCalendarCallback = true;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("calendar_list", mOrderTime);
                    IntentUtils.skipActivity(PersonaEmployerActivity.this, CalendarMutualActivity.class, bundle);
                    break;
                case R.id.ll_buy_02_gomaps:
                    // The flag makes onResume read the address and coordinates the map screen
                    // stores on SynezoApplication.
                    isCallback = true;
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("1", 1);
                    IntentUtils.skipActivity(PersonaEmployerActivity.this, WorkingLocationActivity.class, bundle1);
                    break;
                case R.id.rl_buy_04_category:
                    // Without labels from the server the click is ignored; otherwise popup type 2
                    // lists the job names.
                    if (woryTypeList.size() > 0) {
                        UIUtils.closeKey(mRlBuyTimeBg);
                        //定义选择工种popup
                        buyTimePopup = new PopupWindows(2, woryTypeList, clickListener);
                        if (!buyTimePopup.isShowing()) {
                            buyTimePopup.showAtLocation(mRlBuyTimeBg, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                        }
                    }
                    break;
                case R.id.rl_popup_other_confirm:
                    // The chosen name is shown and mapped to its type, then a price request is
                    // sent directly, without the slot and date check in getExtraPrice.
                    String key = buyTimePopup.getOther();
                    mTextViewBuyCategory.setText(key);
                    mDemandType = labelInfoList.getValue(key);
                    buyTimePopup.dismiss();

                    ExtraPriceInfo extraPriceInfo = new ExtraPriceInfo(mExtraInfo, SynezoApplication.getUid(),
                            mOrderTime, mDemandType, SynezoApplication.getInstance().employerFlag);
                    UIDataHelper.getInstance().getExtraPrice(extraPriceInfo);
                    break;
                case R.id.rl_popup_confirm:
                    // Whether the chosen dates are in the past is passed to the popup's getTime;
                    // an empty result leaves the popup open and changes nothing.
                    boolean isPast = DateUtils.toCompareCurDate(dateList);
                    String time = buyTimePopup.getTime(isPast);
                    if (!StringUtils.isEmpty(time)) {
                        // The popup text is split on " -- " into start and end, e.g. "08:00 --
                        // 17:00". The single slot replaces any earlier one, both lists go into
                        // mOrderTime and a new floor is requested.
                        String[] times = time.split(" -- ");
                        mStartTime = times[0];
                        mEndTime = times[1];

                        mTextViewBuyTime.setTextColor(getResources().getColor(R.color.black_text));
                        mTextViewBuyTime.setText(time);

                        Times mTimes = new Times();
                        mTimes.setStart(mStartTime);
                        mTimes.setEnd(mEndTime);
                        timeList.clear();
                        timeList.add(mTimes);

                        mOrderTime.setTime(timeList);
                        mOrderTime.setDate(dateList);

                        ExtraPriceInfo extraPriceInfo2 = new ExtraPriceInfo(mExtraInfo, SynezoApplication.getUid(),
                                mOrderTime, mDemandType, SynezoApplication.getInstance().employerFlag);
                        UIDataHelper.getInstance().getExtraPrice(extraPriceInfo2);
                        buyTimePopup.dismiss();
                    }
                    break;
                case R.id.img_price_del:
                    // The minus button lowers by 1 only while the result stays at or above the
                    // minimum. For example, with a minimum of 15, a price of 16 becomes 15, while
                    // 15.50 stays because 14.50 is below it. The total is recomputed from the new
                    // price.
                    if (minimumHourPrice <= (mHourPrice - 1)) {
                        mHourPrice = mHourPrice - 1;
                        String num = nf.format(mHourPrice);
                        mETBuyHourPrice.setText(num);
                        if (0 == mNum) {
                            mNum = 1;
                        }
                        mTotalPrice = mHourPrice * workMinutes * mNum / 60;
                        BigDecimal b2 = new BigDecimal(mTotalPrice);
                        mTotalPrice = b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        num = nf.format(mTotalPrice);
                        mEtBuyTotalShow.setText(num);
                    }
                    break;
                case R.id.img_price_add:
                    // The plus button raises by 1 only while the result stays at or below
                    // MAX_PRICE, recomputing the total the same way.
                    if ((mHourPrice + 1) <= MAX_PRICE) {
                        mHourPrice = mHourPrice + 1;
                        String num = nf.format(mHourPrice);
                        mETBuyHourPrice.setText(num);
                        if (0 == mNum) {
                            mNum = 1;
                        }
                        mTotalPrice = mHourPrice * workMinutes * mNum / 60;
                        BigDecimal b2 = new BigDecimal(mTotalPrice);
                        mTotalPrice = b2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        num = nf.format(mTotalPrice);
                        mEtBuyTotalShow.setText(num);
                    }
                    break;
                case R.id.rl_title_back:
                    PersonaEmployerActivity.this.exitActivity();
                    break;
                case R.id.tv_buy_customized:
                    // The flag makes onResume take the edited customization back from
                    // SynezoApplication; the current mExtraInfo is passed in.
                    isExtraCallback = true;
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("to_demandcustomization", mExtraInfo);
                    IntentUtils.skipActivity(PersonaEmployerActivity.this, DemandCustomizationActivity.class, bundle2);
                    break;
                case R.id.tv_buy_input_text:
                    mVpBuyWidge.setCurrentItem(0, true);
                    break;
                case R.id.tv_buy_input_voice:
                    mVpBuyWidge.setCurrentItem(1, true);
                    break;
                case R.id.tv_buy_time_confirm:
                    // Confirm does not submit directly; it first asks for the profile status.
                    getDataState();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Attached only while the total field has focus, so it runs only for typing in that field and
     * not for the text this code writes there.
     */
    class TotalPriceWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String allPc = EditTextUtils.getString(mEtBuyTotalShow);
            String num = EditTextUtils.getString(mEditTextBuyPerson);
            if (StringUtils.isEmpty(num)) {//默认1人
                num = "1";
            }
            // The head count is parsed from its field, with an empty field counting as one person.
            mNum = Integer.parseInt(num);
            if (!StringUtils.isEmpty(allPc) && !StringUtils.isEquals(".", allPc)) {
                mTotalPrice = Float.parseFloat(allPc);

                // A non-zero total below the minimum is raised to it in mTotalPrice before
                // showResult derives the hourly price; the field text itself keeps what was typed.
                if (0f != mTotalPrice && mTotalPrice < minimumTotalPrice) {
                    mTotalPrice = minimumTotalPrice;
                }

                showResult();

                // Allows at most one typed decimal digit. For "12.34" the dot is at 2 and two
                // digits follow, so the character at index 4 is deleted, leaving "12.3". The
                // deletion fires this watcher again with the shorter text.
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) {
                } else if (temp.length() - posDot - 1 <= 1) {
                } else {
                    s.delete(posDot + 2, posDot + 3);
                }
            } else {
                // An empty total or a lone "." clears the hourly field and falls back to the
                // minimum total; text starting with "." is replaced by the minimum written as a
                // float, e.g. "960.0".
                mETBuyHourPrice.setText("");
                if (0f != minimumTotalPrice) {
                    mTotalPrice = minimumTotalPrice;
                }
                if (allPc.startsWith(".")) {
                    mTotalPrice = minimumTotalPrice;
                    mEtBuyTotalShow.setText("" + mTotalPrice);
                }
            }
        }
    }

    /**
     * Attached only while the hourly field has focus; mirrors TotalPriceWatcher with the hourly
     * price as the input.
     */
    class HourPriceWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String hourTime = EditTextUtils.getString(mETBuyHourPrice);
            String num = EditTextUtils.getString(mEditTextBuyPerson);
            if (StringUtils.isEmpty(num)) {//默认1人
                num = "1";
            }
            mNum = Integer.parseInt(num);
            if (!StringUtils.isEmpty(hourTime) && !StringUtils.isEquals(".", hourTime)) {
                mHourPrice = Float.parseFloat(hourTime);

                // A non-zero price is held within minimumHourPrice and MAX_PRICE; only the upper
                // clamp rewrites the field, e.g. "20000" becomes "10000.0". That rewrite fires
                // this watcher again with the clamped text.
                if (0f != mHourPrice) {
                    if (mHourPrice < minimumHourPrice) {
                        mHourPrice = minimumHourPrice;
                    }
                    if (mHourPrice > MAX_PRICE) {
                        mHourPrice = MAX_PRICE;
                        mETBuyHourPrice.setText("" + mHourPrice);
                    }
                }

                showResult();

                // Same one-decimal trim as the total field, e.g. "20.55" becomes "20.5".
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot <= 0) {
                } else if (temp.length() - posDot - 1 <= 1) {
                } else {
                    s.delete(posDot + 2, posDot + 3);
                }
            } else {
                // An empty field or a lone "." clears the total and falls back to the minimum
                // hourly price, and text starting with "." is replaced by it.
                mEtBuyTotalShow.setText("");
                if (0f != minimumHourPrice) {
                    mHourPrice = minimumHourPrice;
                }
                if (hourTime.startsWith(".")) {
                    mHourPrice = minimumHourPrice;
                    mETBuyHourPrice.setText("" + mHourPrice);
                }
            }
        }
    }

    /**
     * 人数监听器
     */
    class PerNumWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A leading zero turns the whole entry into "1", e.g. "05" becomes "1", and values
            // above MAX_PER_NUM become 10000. Each setText re-runs this watcher with the corrected
            // text before showResult runs.
            String num = EditTextUtils.getString(mEditTextBuyPerson);
            if (!StringUtils.isEmpty(num)) {
                if (num.startsWith("0")) {
                    num = "1";
                    mEditTextBuyPerson.setText(num);
                }
                if (Integer.parseInt(num) > MAX_PER_NUM) {
                    num = String.valueOf(MAX_PER_NUM);
                    mEditTextBuyPerson.setText(num);
                }
                showResult();
                // The cursor is moved to the end after any rewrite, so typing continues after the
                // last digit.
                mEditTextBuyPerson.setSelection(num.length());
            }
        }
    }

    /**
     * 内容计数器
     */
    class ContentNumWatcher implements TextWatcher {
        private String string;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trims text longer than contentLimitNum to that length and shows a toast, besides the
            // length filter set in initData.
            String num = s.toString();
            if (!StringUtils.isEmpty(num)) {
                int length = num.length();
                if (length > contentLimitNum) {
                    ToastUtils.show("最多输入" + contentLimitNum + "字符");
                    String newString = num.substring(0, contentLimitNum);
                    mEditContent.setText(newString);
                }
            }
        }
    }

    /**
     * Gaining focus clears the field before its watcher is attached, so clearing does not trigger
     * a recompute and the user types a fresh value. Losing focus detaches the watcher first and
     * writes the current value back.
     */
    class PeaOnFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.et_buy_hour_price:
                    if (null == mHourPriceWatcher) {
                        mHourPriceWatcher = new HourPriceWatcher();
                    }
                    if (hasFocus) {
                        mETBuyHourPrice.setText("");
                        mETBuyHourPrice.addTextChangedListener(mHourPriceWatcher);
                    } else {
                        // Detaching first keeps the setText calls below from running
                        // HourPriceWatcher. On leaving, a price below the minimum is raised to
                        // it, as the watcher does, and is written as a float such as "15.0". A
                        // total left empty is refilled from mTotalPrice.
                        mETBuyHourPrice.removeTextChangedListener(mHourPriceWatcher);
                        if (mHourPrice < minimumHourPrice) {
                            mHourPrice = minimumHourPrice;
                        }
                        mETBuyHourPrice.setText("" + mHourPrice);
                        String total = EditTextUtils.getString(mEtBuyTotalShow);
                        if (StringUtils.isEmpty(total)) {
                            NumberFormat df = NumberFormat.getInstance();
                            df.setRoundingMode(RoundingMode.HALF_UP);
                            df.setMaximumFractionDigits(2);
                            df.setMinimumFractionDigits(2);
                            df.setGroupingUsed(false);
                            String hourStr = df.format(mTotalPrice);
                            mEtBuyTotalShow.setText(hourStr);
                        }
                    }
                    break;
                case R.id.et_buy_total_show:
                    if (null == mTotalPriceWatcher) {
                        mTotalPriceWatcher = new TotalPriceWatcher();
                    }
                    if (hasFocus) {
                        mEtBuyTotalShow.setText("");
                        mEtBuyTotalShow.addTextChangedListener(mTotalPriceWatcher);
                    } else {
                        // On leaving the total field it is rewritten from mTotalPrice with two
                        // decimals; an empty hourly field is refilled from the minimum when
                        // non-zero, else from the current mHourPrice.
                        mEtBuyTotalShow.removeTextChangedListener(mTotalPriceWatcher);

                        NumberFormat df = NumberFormat.getInstance();
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        df.setMaximumFractionDigits(2);
                        df.setMinimumFractionDigits(2);

                        df.setGroupingUsed(false);
                        String allStr = df.format(mTotalPrice);
                        mEtBuyTotalShow.setText(allStr);

                        String hourP = EditTextUtils.getString(mETBuyHourPrice);
                        if (StringUtils.isEmpty(hourP)) {
                            if (0f != minimumHourPrice) {
                                mHourPrice = minimumHourPrice;
                            }
                            mETBuyHourPrice.setText("" + mHourPrice);
                        }
                    }
                    break;
                case R.id.et_buy_personnum:
                    if (null == mPerNumWatcher) {
                        mPerNumWatcher = new PerNumWatcher();
                    }
                    if (hasFocus) {
                        mEditTextBuyPerson.setText("");
                        mEditTextBuyPerson.addTextChangedListener(mPerNumWatcher);
                    } else {
                        // On leaving the head count field a count of 0 becomes 1 and the field is
                        // rewritten from mNum.
                        mEditTextBuyPerson.removeTextChangedListener(mPerNumWatcher);
                        if (0 == mNum) {
                            mNum = 1;
                        }
                        mEditTextBuyPerson.setText("" + mNum);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Serves the prepared views in listView directly; instantiateItem returns the view itself, so
     * isViewFromObject compares by identity.
     */
    class BuyWidgetPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return listView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(listView.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = listView.get(position);
            container.addView(v);
            return v;
        }
    }

    private class WidgetOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        /**
         * The text and voice tab labels swap their highlight colour to match the selected page.
         */
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                mTVBuyInputText.setTextColor(getResources().getColor(R.color.buy_tv_orange));
                mTVBuyInputVoice.setTextColor(getResources().getColor(R.color.buy_tv_hint_2));
            } else {
                mTVBuyInputText.setTextColor(getResources().getColor(R.color.buy_tv_hint_2));
                mTVBuyInputVoice.setTextColor(getResources().getColor(R.color.buy_tv_orange));
            }
        }
    }

    /**
     * Lists time slots from buyTimeList starting at element 1: the count is size minus 1 and row i
     * shows element i + 1. For a list of 3 there are two rows showing elements 1 and 2.
     */
    class BuyTimeAdapter extends BaseAdapter {
        private int selectI = 0;

        @Override
        public int getCount() {
            return buyTimeList.size() - 1;
        }

        @Override
        public Object getItem(int position) {
            return buyTimeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            selectI = index + 1;
            View viewTime = UIUtils.inflate(R.layout.lv_item_add_time);
            TextView mSelectTime = (TextView) viewTime.findViewById(R.id.tv_item_select_time);
            ImageView mItemAddTime = (ImageView) viewTime.findViewById(R.id.iv_item_add_time);
            ImageView mDelTime = (ImageView) viewTime.findViewById(R.id.iv_item_del_time);
            if (buyTimeList.size() - 1 != 0) {
                // The add button appears only on the row showing the last element, and only when
                // there is at least one row.
                if (selectI == buyTimeList.size() - 1) {//判断标签是否为最后一个如果是则显示添加按钮
                    mItemAddTime.setVisibility(View.VISIBLE);
                }
            }
            Times addTimes = buyTimeList.get(selectI);
            if (null != addTimes) {
                mSelectTime.setText(addTimes.getStart() + " -- " + addTimes.getEnd());
            }
            mItemAddTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding from a row increments position and opens the same time slot popup the
                    // activity uses.
                    position = position + 1;
                    UIUtils.closeKey(mRlBuyTimeBg);
                    //定义选择时间popup
                    buyTimePopup = new PopupWindows(1, null, clickListener);
                    if (!buyTimePopup.isShowing()) {
                        buyTimePopup.setmBuySell(0);
                        buyTimePopup.showAtLocation(mRlBuyTimeBg, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
                    }
                }
            });
            mDelTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyTimeList.remove(selectI);
                }
            });
            return viewTime;
        }
    }
}
