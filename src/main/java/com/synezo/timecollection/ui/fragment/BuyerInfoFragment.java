package com.synezo.timecollection.ui.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.PhotoInfo;
import com.synezo.timecollection.app.model.PushEmployerInfo;
import com.synezo.timecollection.app.model.PushOfferInfo;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.helper.HttpDataHelper;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.ui.activity.OrderdetailActivity;
import com.synezo.timecollection.ui.widget.MarqueeTextView;
import com.synezo.timecollection.ui.widget.PopupWindowFullScreenImage;
import com.synezo.timecollection.ui.widget.TwelveMonthCalendar;
import com.synezo.timecollection.utils.MapsUtils;
import com.synezo.timecollection.utils.SpannableUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class BuyerInfoFragment extends BaseFragment implements View.OnClickListener {
    private BitmapUtils bitmapUtils;
    private RelativeLayout mRlBuyerBg;//整体背景
    private RelativeLayout mRlLoading;//加载层
    private ImageView mIvLoad;//加载层内容背景
    private TextView mTvPayState;//支付状态文字
    private TextView tvTime, tvTotal, tvJob, tvPrice, mTvEmployer,
            tvNumCalls, tvBuyTime, tvInfoPrice, tvCancelFee
            , tvComplaintRate, tvOnAirCall, tvContent, tvOrderReceiving
            , tvOrderNot;
    private ImageView ivIcon, mIvCalendar;//用户头像;
    private RelativeLayout rlWorkDate, rlContentTitle;//工作日期，工作内容
    private LinearLayout llOrderBg;//订单显示背景
    private TwelveMonthCalendar mTwcdShow;//订单显示日历

    //    距离
    private MarqueeTextView mqTvLocation;
    private TextView mTvIconLocation;

    //    bt标记
    // orderdetail=从订单详情查看
    // jpush=由极光推送进入订单查看
    private String jpushToOrder;
    /**
     * btFlag defaults to "" and is overwritten in initData. An empty value means the page was
     * opened neither from an order nor from a push.
     */
    private String orderLabel, btFlag = "";//btFlag:判断是否从订单（推送）触发详情
    //    标记
    private int userId, oid, mid;
    private String state;//雇主状态
    //    点击事件判断
    private ArrayList<String> dateList;
    private boolean isShowCalendar;

    //    数据元组
    private PushEmployerInfo mEmployerInfo;//雇主信息元组
    private PushOfferInfo mPushOfferInfo;//广播信息元组

    //    更新订单数据
    private OrderdetailActivity mOrderdetailActivity;

    //    图片展示
    private ListAdapterHolder mPhotoAdapter;
    private RecyclerView mRlvBuyerPhoto;

    @Override
    public View getRootView() {
        // bitmapUtils is created here because updateUI and the photo adapter both use it, and they
        // run only after the root view exists.
        bitmapUtils = new BitmapUtils(getActivity());
        View view = UIUtils.inflate(R.layout.fragment_buyer_info);
        mRlBuyerBg = (RelativeLayout) ViewUtils.findViewById(view, R.id.rl_fragment_buyer_bg);
        mRlLoading = (RelativeLayout) ViewUtils.findViewById(view, R.id.rl_fragment_buyer_loading);
        mIvLoad = (ImageView) ViewUtils.findViewById(view, R.id.iv_fragment_buyer_info_pay_load);
        mTvPayState
                = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_pay_state);
        tvTime = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_time);
        tvTotal = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_total);
        mqTvLocation
                = (MarqueeTextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_location);
        tvJob = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_job);
        tvPrice = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_price);
        mTvEmployer
                = (TextView) ViewUtils.findViewById(view, R.id.tv_itemfragment_buyer_info_employer);
        ivIcon = (ImageView) ViewUtils.findViewById(view, R.id.iv_fragment_buyer_info_icon);
        tvNumCalls
                = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_number_calls);
        tvBuyTime
                = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_number_buy_time);
        tvInfoPrice
                = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_number_price);
        tvCancelFee
                = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_number_cancel_fee);
        tvComplaintRate
                = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_number_complaint_rate);
        tvOnAirCall
                = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_number_on_air_call);
        rlWorkDate
                = (RelativeLayout) ViewUtils.findViewById(view, R.id.rl_fragment_buyer_info_number_work_date);
        rlContentTitle
                = (RelativeLayout) ViewUtils.findViewById(view, R.id.rl_fragment_buyer_info_number_content);
        tvContent
                = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_number_content_description);
        tvOrderReceiving
                = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_order_receiving);
        tvOrderNot
                = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_order_not);
        llOrderBg
                = (LinearLayout) ViewUtils.findViewById(view, R.id.ll_fragment_apply_bg);
        mIvCalendar
                = (ImageView) ViewUtils.findViewById(view, R.id.iv_order_show_calendar);
        mTwcdShow
                = (TwelveMonthCalendar) ViewUtils.findViewById(view, R.id.twcd_order_show);
        mTvIconLocation
                = (TextView) ViewUtils.findViewById(view, R.id.tv_fragment_buyer_info_icon_location);

        mRlvBuyerPhoto = (RecyclerView) view.findViewById(R.id.rlv_buyer_photo);

        return view;
    }

    /**
     * 从OrderdetailActivity获取所需数据
     */
    @Override
    public void initData() {
        // This fragment must be hosted by OrderdetailActivity, or the cast fails. All order data
        // is read from that activity's fields, not from fragment arguments.
        mOrderdetailActivity = (OrderdetailActivity) getActivity();
        btFlag = mOrderdetailActivity.btFlag;
        // An empty btFlag skips all of this. "orderdetail" deliberately changes nothing here.
        // "acceptedorderflag" hides the order bar and shows the status layer straight away.
        if (!StringUtils.isEmpty(btFlag)) {
            if (StringUtils.isEquals(btFlag, "jpush")) {
                jpushToOrder = mOrderdetailActivity.jpushToOrder;
                if (StringUtils.isEquals(jpushToOrder,"jpush_order")) {
                    // A push that opens an order starts the ratio request at once, the same call
                    // the receive button makes.
                    HttpDataHelper.getInstance().getUserInfoRatio(SynezoApplication.getUid());
                    // 订单信息返回后各页会重建并再走这里，只自动接单一次
                    mOrderdetailActivity.jpushToOrder = null;
                }else if (StringUtils.isEquals(jpushToOrder,"jpush_details")) {
                    tvOrderNot.setVisibility(View.VISIBLE);
                    tvOrderNot.setOnClickListener(this);
                }
            } else if (StringUtils.isEquals(btFlag, "orderdetail")) {
            } else if (StringUtils.isEquals(btFlag, "acceptedorderflag")) {
                llOrderBg.setVisibility(View.GONE);
                mRlLoading.setVisibility(View.VISIBLE);
            }
        }
        oid = mOrderdetailActivity.oid;
        mid = mOrderdetailActivity.mid;
        mEmployerInfo = mOrderdetailActivity.getmEmployerInfo();
        mPushOfferInfo = mOrderdetailActivity.getmPushOfferInfo();
        orderLabel = mOrderdetailActivity.orderLabel;
        state = mOrderdetailActivity.employerState;
        tvTime.setText(mOrderdetailActivity.orderTime);
        dateList = mOrderdetailActivity.dateList;
        // updateUI dereferences both tuples without checks, so it only runs once both are present.
        if (mEmployerInfo != null && mPushOfferInfo != null) {
            updateUI();
        }
        tvOrderReceiving.setOnClickListener(this);
        mIvCalendar.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Fixed size lets the RecyclerView skip relayout when its items change; the strip's height
        // must not depend on the photos.
        mRlvBuyerPhoto.setHasFixedSize(true);
        mRlvBuyerPhoto.setLayoutManager(mLayoutManager);
        mRlvBuyerPhoto.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void updateUI() {
        userId = mPushOfferInfo.userId;
        tvTotal.setText(SpannableUtils.formatTotal("共", mPushOfferInfo.peoPrice, "元"));
        tvJob.setText(orderLabel);
        // picPath is relative and is joined to the resource base URL, so it must not carry its own
        // host.
        bitmapUtils.display(ivIcon, SynezoApplication.getUrlRes() + mEmployerInfo.picPath);
        mqTvLocation.setText(StringUtils.getCityAddRess(mPushOfferInfo.position));
        tvPrice.setText(mPushOfferInfo.minPrice + "元/小时");
        if (StringUtils.isEmpty(state)) {
            mTvEmployer.setText(mEmployerInfo.name);
        } else {
            //            显示不同效果
            mTvEmployer.setText(SpannableUtils.formatEmployer(mEmployerInfo.name, state));
        }
        // Appending "" selects setText(CharSequence); passing the bare int would be taken as a
        // string resource id.
        tvNumCalls.setText(mEmployerInfo.callNum + "");
        tvBuyTime.setText(mEmployerInfo.timeCount + "");
        tvInfoPrice.setText(mEmployerInfo.aPrice + "元/小时");
        // The float cast keeps the fraction. A stored value of 1234 shows as "12.34%", whereas
        // integer division would show "12%".
        tvCancelFee.setText(((float) mEmployerInfo.cancelRate / 100) + "%");
        tvComplaintRate.setText(((float) mEmployerInfo.complaintRate / 100) + "%");
        tvOnAirCall.setText(((float) mEmployerInfo.voidCallRate / 100) + "%");
//        根据经纬度算出距离
        mTvIconLocation.setText(MapsUtils.getAndYouDistance(SynezoApplication.getInstance().getLon(),
                SynezoApplication.getInstance().getLat(), mPushOfferInfo.longitude, mPushOfferInfo.latitude));
        String pushOffContent = mPushOfferInfo.content;
        if (StringUtils.isEmpty(pushOffContent)) {
            rlContentTitle.setVisibility(View.GONE);
        } else {
            rlContentTitle.setVisibility(View.VISIBLE);
            tvContent.setText(pushOffContent);
        }
        // When the list is null or empty, the calendar keeps whatever selection it already had.
        if (dateList != null && dateList.size() > 0) {
            mTwcdShow.setSelectedList(dateList);
        }
        int orderPayState = mPushOfferInfo.getState();
        LogUtils.d("btFlag:" + btFlag + ", orderPayState:" + orderPayState);
        // Flag rules: with no flag, the receive button always shows its price. With "jpush", the
        // pay-state views are left untouched. Any other flag picks the display by state, and
        // states outside -1 to 4 change nothing.
        if (!StringUtils.isEmpty(btFlag)) {
            if (!StringUtils.isEquals(btFlag, "jpush")) {
                // -1 and 0 both mean the order can still be taken, so only the button text is set.
                if (orderPayState == -1 || orderPayState == 0) {
                    mOrderdetailActivity.setDialogVisibility(false);
                    tvOrderReceiving.setText("立即接单(" + mPushOfferInfo.peoPrice + "元)");
                } else if (orderPayState == 1) {
                    // Only states 1 and 2 turn the activity's dialog on; every other state turns
                    // it off.
                    mOrderdetailActivity.setDialogVisibility(true);
                llOrderBg.setVisibility(View.GONE);
                    mTvPayState.setText("雇主" + mEmployerInfo.name + "正在支付中,请等待\n如果雇主在10分钟之内未支付,订单自动失效");
                    mIvLoad.setImageResource(R.drawable.iv_pay_loading);
                    startAnimation(mIvLoad);
                    mRlLoading.setVisibility(View.VISIBLE);
                } else if (orderPayState == 2) {
                    mOrderdetailActivity.setDialogVisibility(true);
                llOrderBg.setVisibility(View.GONE);
                    mIvLoad.setImageResource(R.drawable.iv_pay_finish);
                    mTvPayState.setText("雇主" + mEmployerInfo.name + "已完成支付\n请准时前往工作地点，并在工作开始前，进行签到");
                    mRlLoading.setVisibility(View.VISIBLE);
                    // Life photos are requested only once payment is done or the work has ended.
                    // They arrive later through photoRefresh.
                    UIDataHelper.getInstance().getLifePic(userId);
                } else if (orderPayState == 3) {
                    mOrderdetailActivity.setDialogVisibility(false);
                llOrderBg.setVisibility(View.GONE);
                    mIvLoad.setImageResource(R.drawable.iv_pay_price_loading);
                    mTvPayState.setText("时间到，工作已结束\n你的佣金将在24小时内转入你的钱包");
                    mRlLoading.setVisibility(View.VISIBLE);
                    UIDataHelper.getInstance().getLifePic(userId);
                } else if (orderPayState == 4) {
                    //工作结束，工钱汇入账号
                    mOrderdetailActivity.setDialogVisibility(false);
                llOrderBg.setVisibility(View.GONE);
                    mIvLoad.setImageResource(R.drawable.iv_pay_price_finish);
                    mTvPayState.setText("时间到，工作已结束\n你的佣金已经汇入你的钱包，请及时查看");
                    mRlLoading.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mOrderdetailActivity.setDialogVisibility(false);
            tvOrderReceiving.setText("立即接单(" + mPushOfferInfo.peoPrice + "元)");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fragment_buyer_info_order_receiving:
                //立即应聘
                HttpDataHelper.getInstance().getUserInfoRatio(SynezoApplication.getUid());
                break;
            case R.id.tv_fragment_buyer_info_order_not:
                //拒绝接单
                UIDataHelper.getInstance().refuseOrder(SynezoApplication.getUid(), mid);
                break;
//            订单信息显示
            case R.id.iv_order_show_calendar:
                // isShowCalendar starts false, so the first tap expands the calendar. The flag
                // flips after the icon swap so it always matches what is visible.
                if (isShowCalendar) {
                    //缩小
                    mTwcdShow.setVisibility(View.GONE);
                    mIvCalendar.setImageResource(R.drawable.iv_order_show);
                } else {
                    //放大
                    mTwcdShow.setVisibility(View.VISIBLE);
                    mIvCalendar.setImageResource(R.drawable.iv_order_gone);
                }
                isShowCalendar = !isShowCalendar;
                break;
        }
    }

    /**
     * 应聘成功之后调用
     */
    public void applySuccess() {
        // This matches the state-1 display, but it leaves the activity's dialog visibility
        // unchanged.
        llOrderBg.setVisibility(View.GONE);
        mTvPayState.setText("雇主" + mEmployerInfo.name + "正在支付中,请等待\n如果雇主在10分钟之内未支付,订单自动失效");
        mIvLoad.setImageResource(R.drawable.iv_pay_loading);
        startAnimation(mIvLoad);
        mRlLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 应聘或接单
     */
    public void applyOrder() {
        // Only "orderdetail" applies by oid. Every other flag, including an empty one, accepts by
        // mid.
        if (StringUtils.isEquals(btFlag, "orderdetail")) {
            UIDataHelper.getInstance().applyOrder(SynezoApplication.getUid(), oid);
        } else {
            UIDataHelper.getInstance().acceptOrder(SynezoApplication.getUid(), mid);
        }
    }

    /**
     * 底下图片展示刷新
     */
    public void photoRefresh(ArrayList<PhotoInfo> list) {
        // Each non-empty list replaces the adapter wholesale. A null or empty list hides the strip
        // instead of showing an empty row.
        if (list != null && list.size() > 0) {
            mPhotoAdapter = new ListAdapterHolder(list);
            mRlvBuyerPhoto.setAdapter(mPhotoAdapter);
            mRlvBuyerPhoto.setVisibility(View.VISIBLE);
        } else {
            mRlvBuyerPhoto.setVisibility(View.GONE);
        }
    }

    /**转圈**/
    private void startAnimation(View view) {
        // The pivot is relative to the view itself, so with 0.5f on both axes the view spins
        // about its own centre rather than its top-left corner.
        RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(2500);
        rotateAnim.setFillAfter(true);
        // One full turn every 2500 ms until the view's animation is cleared or replaced.
        rotateAnim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotateAnim);
    }

    /**
     * 图片
     */
    public class ListAdapterHolder extends RecyclerView.Adapter<ListAdapterHolder.ViewHolder> {

        private ArrayList<PhotoInfo> list;

        public ListAdapterHolder(ArrayList<PhotoInfo> list) {
            this.list = list;
        }

        @Override
        public ListAdapterHolder.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = UIUtils.inflate(R.layout.rlv_item_buyer_photo);
            return new ListAdapterHolder.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ListAdapterHolder.ViewHolder holder, int position) {
            // path is final so the click listener can capture it. The listener is set again on
            // every bind because holders are reused for other positions.
            final String path = SynezoApplication.getUrlRes() + list.get(position).getPath();
            bitmapUtils.display(holder.iv_photo_show, path);
            holder.iv_photo_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindowFullScreenImage fullScreenImage = new PopupWindowFullScreenImage(path);
                    // The full-screen popup is anchored to the page background with zero offsets
                    // and Gravity.FILL, so it covers the whole fragment.
                    fullScreenImage.showAtLocation(mRlBuyerBg, Gravity.FILL, 0, 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_photo_show;

            public ViewHolder(View view) {
                super(view);
                iv_photo_show = (ImageView) view.findViewById(R.id.iv_item_buyer_photo);
            }
        }
    }
}
