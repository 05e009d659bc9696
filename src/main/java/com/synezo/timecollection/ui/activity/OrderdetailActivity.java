/*
 * Shows one work order in three tabs (buyer info, route map, chat) and passes server replies on to
 * them. initData reads the order and match ids and labels from the launching Intent, sets the
 * title and pager adapter, and then asks UIDataHelper for the order. Replies come back through
 * updateView, keyed by a cmd int. The order reply stores the offer, the employer and a map point,
 * which the getters expose. It then opens or locks the chat tab and rebuilds the pages. The other
 * replies show a toast and may call into the buyer-info fragment, which is fetched through the
 * adapter's getItem so the instance is the one on screen.
 */
package com.synezo.timecollection.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.enums.EnumState;
import com.synezo.timecollection.app.model.PushDetailsInfo;
import com.synezo.timecollection.app.model.PushEmployerInfo;
import com.synezo.timecollection.app.model.PushOfferInfo;
import com.synezo.timecollection.app.model.UserInfoState;
import com.synezo.timecollection.app.model.UserPicInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.fragment.BuyerInfoFragment;
import com.synezo.timecollection.ui.fragment.ChatFragment;
import com.synezo.timecollection.ui.fragment.PathMapFragment;
import com.synezo.timecollection.ui.widget.AlertDialog;
import com.synezo.timecollection.ui.widget.NoScrollViewPager;
import com.synezo.timecollection.ui.widget.PagerTab;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderdetailActivity extends BaseActivity {

    private OrderdetailOnClickListener clickListener;
    private PagerTab mPagerTab;
    private NoScrollViewPager mViewPager;
    private OrderdetailPagerAdapter mPagerAdapter;

    /**
     * Maps a page position to the fragment the adapter created for it, so repeated getItem calls
     * return one instance per position.
     */
    private HashMap<Integer, BaseFragment> mFragmentMap = new HashMap<Integer, BaseFragment>();
    /**
     * Holds the tab titles, and its size is the page count, so initData fills it before the
     * adapter is created.
     */
    private ArrayList<String> title = new ArrayList<String>();
    private PopupWindow popupMenu;
    private RelativeLayout mRlOrderBg;
    /**
     * Read from the "jim_tag" extra. When it is non-empty, the screen opens on the chat page.
     */
    private String tag;
    public String btFlag, jpushToOrder, employerState, orderTime, orderLabel;
    /**
     * oid identifies the order in every request and is 0 when the Intent lacks it. mid is the
     * match id and is also 0 when absent, until the order reply fills it from the offer.
     */
    public int oid, mid;
    /**
     * Profile state from the GET_USER_INFO_RATIO reply. Only 3 lets the buyer page apply, 2 gets
     * the under-review dialog, and any other value, including the starting 1, gets the
     * incomplete-profile dialog.
     */
    private int stateBase = 1;
    public ArrayList<String> dateList;

    private RelativeLayout mIncludeRight;
    private ImageView mIvRight;
    private RelativeLayout mIncludeTitle;
    private TextView tvTitle;
    private RelativeLayout rlBack;
    private PushOfferInfo mPushOfferInfo;
    private PushEmployerInfo mEmployerInfo;
    /**
     * Stays null until a successful order reply, as do the offer and employer fields returned by
     * the getters below.
     */
    private LatLng latLng;

    public PushOfferInfo getmPushOfferInfo() {
        return mPushOfferInfo;
    }

    public PushEmployerInfo getmEmployerInfo() {
        return mEmployerInfo;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_candidate_petails);

        mRlOrderBg = (RelativeLayout) findViewById(R.id.rl_candidate_petails_bg);
        mPagerTab = (PagerTab) findViewById(R.id.show_tabs);
        mViewPager = (NoScrollViewPager) findViewById(R.id.show_pager);

        mIncludeTitle = (RelativeLayout) findViewById(R.id.rl_include_title);
        tvTitle = (TextView) findViewById(R.id.tv_title_center);
        mIncludeRight = (RelativeLayout) findViewById(R.id.rl_title_iv_right);
        mIvRight = (ImageView) findViewById(R.id.iv_title_right);
        rlBack = (RelativeLayout)findViewById(R.id.rl_title_back);
    }

    private void onRefreshView(){
        // Because getItemPosition returns POSITION_NONE, this makes the pager detach and reattach
        // every page, so each page rebuilds its view from the data just stored.
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        title.add("买方信息");
        title.add("路线地图");
        title.add("聊天沟通");
        mViewPager.setNoScroll(true);

        Intent data = getIntent();
        tag = data.getStringExtra("jim_tag");
        jpushToOrder = data.getStringExtra("jpush_to_order");
        // Both int extras default to 0 when missing. The order request below is still sent with
        // that value.
        oid = data.getIntExtra("pushorderdetail", 0);
        btFlag = data.getStringExtra("orderdetail");
        mid = data.getIntExtra("match_id", 0);
        employerState = data.getStringExtra("orderemployerstate");
        orderTime = data.getStringExtra("ordertime");
        orderLabel = data.getStringExtra("orderlabel");
        String titleName = data.getStringExtra("ordertitlename");
        dateList = data.getStringArrayListExtra("ordercalendar");

        // When present, employerState must be numeric text, or parseInt throws. For example, title
        // "Clean" and state "2" give "Clean(" + EnumState.getKey(2) + ")".
        if (StringUtils.isEmpty(employerState)) {
            tvTitle.setText(titleName);
        } else {
            tvTitle.setText(titleName + "(" + EnumState.getKey(Integer.parseInt(employerState)) + ")");
        }
        mIvRight.setImageResource(R.drawable.iv_order_menu);
        mIncludeRight.setVisibility(View.VISIBLE);

        String accepted =  getIntent().getStringExtra("acceptedorderflag");

        // Created after the titles are added, because getCount reads their size.
        mPagerAdapter = new OrderdetailPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerTab.setViewPager(mViewPager);

        // An empty tag keeps the first page. A non-empty tag jumps to page 2 (chat) and forces
        // btFlag to "orderdetail".
        if (StringUtils.isEmpty(tag)) {

        } else {
            mViewPager.setCurrentItem(2);
            btFlag = "orderdetail";
        }
        // Sent last, once the adapter exists. The reply arrives in updateView under
        // GET_EMPLOYER_ORDER_INFO, where it calls into the adapter.
        UIDataHelper.getInstance().getEmployerOrderInfo(SynezoApplication.getUid(), oid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replies after a visit to MyBaseDataActivity still reach this screen.
        setInterface(this);
    }

    /**
     * Shows or removes the title-bar menu button, which opens the overflow popup.
     */
    public void setDialogVisibility(boolean isVisible) {
        if (isVisible) {
            mIncludeRight.setVisibility(View.VISIBLE);
        } else {
            mIncludeRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void addListener() {
        clickListener = new OrderdetailOnClickListener();
        rlBack.setOnClickListener(clickListener);
        mIncludeRight.setOnClickListener(clickListener);

    }

    @Override
    public void updateView(Bundle data) {
        super.updateView(data);
        // Every reply bundle carries "cmd", "state" and "msg". Any payload is a Serializable under
        // "data".
        int cmd = data.getInt("cmd");
        int state = data.getInt("state");
        String msg = data.getString("msg");

        switch (cmd) {
            case UIServiceConstans.GET_USER_INFO_RATIO:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    UserInfoState userInfoState = (UserInfoState) data.getSerializable("data");

                    stateBase = userInfoState.getBase();
                    // With base 3, applying goes ahead at once through the buyer page. Any other
                    // value stops at a dialog instead.
                    if (stateBase == 3) {
                        BuyerInfoFragment mBuyerInfoFragment = (BuyerInfoFragment) mPagerAdapter.getItem(0);
                        mBuyerInfoFragment.applyOrder();
                    } else {
                        // 2 审核中  取值1  未提交资料
                        onDataDialog();
                    }

                } else if (state == ViewUpdateHelper.ON_FAILURE) {
                    // Only an explicit ON_FAILURE shows the message here. Other non-success states
                    // are silent, unlike the order, accept, apply, refuse and cancel cases.
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_EMPLOYER_ORDER_INFO:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    PushDetailsInfo pushDetailsInfo = (PushDetailsInfo)data.getSerializable("data");
                    LogUtils.d("pushDetailsInfo:"+pushDetailsInfo);
                    if(pushDetailsInfo != null){
                        mEmployerInfo = pushDetailsInfo.mEmployerInfo;
                        mPushOfferInfo = pushDetailsInfo.mPushOfferInfo;
                        // 从订单列表打开时没有匹配ID，取本人在该订单上的匹配
                        if (mid == 0) {
                            mid = mPushOfferInfo.mid;
                        }

                        // An offer state of 2 opens chat with the offer's user. Any other state
                        // disables the third child of the tab strip.
                        int mPushOrderState = mPushOfferInfo.getState();

                        if (2 == mPushOrderState){
                            mPagerTab.getChildAt(2).setEnabled(true);

                            // The chat target is the JIMUserName prefix joined to the offer's
                            // userId, so a prefix "p" with userId 57 gives "p57".
                            String myuserId = SynezoApplication.JIMUserName + mPushOfferInfo.userId;
                            ChatFragment mChatFragment = (ChatFragment) mPagerAdapter.getItem(2);
                            mChatFragment.setmTargetID(myuserId);

                            SharedPreferencesUtils.getInstance().put("MsgType","2").commit();
                            // This runs after the mid fallback above, so an order opened from the
                            // list stores the offer's match id instead of 0.
                            SharedPreferencesUtils.getInstance().put("boss_offer_id",""+mid).commit();
                            int uid = SynezoApplication.getUid();
                            SharedPreferencesUtils.getInstance().put("user_id",uid+"").commit();

                        }else {
                            mPagerTab.getChildAt(2).setEnabled(false);
                        }
                        float mLatitude = mPushOfferInfo.latitude;
                        float mLongitude = mPushOfferInfo.longitude;

                        // The float coordinates widen to the doubles LatLng takes. This point is
                        // what getLatLng returns.
                        latLng = new LatLng(mLatitude, mLongitude);

                        // Runs only after the offer, employer and location are stored, so the
                        // rebuilt pages see the new values.
                        onRefreshView();
                    }
                } else {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.ACCEPT_ORDER:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    ToastUtils.show("接收订单");
                    // Accept and apply successes both end in applySuccess on the buyer page, which
                    // differs only in the toast text.
                    BuyerInfoFragment mBuyerInfoFragment = (BuyerInfoFragment) mPagerAdapter.getItem(0);
                    mBuyerInfoFragment.applySuccess();
                } else {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.REFUSE_ORDER:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    ToastUtils.show("拒绝接收订单");
                } else {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.APPLY_ORDER:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    ToastUtils.show("申请接单成功");
                    BuyerInfoFragment mBuyerInfoFragment = (BuyerInfoFragment) mPagerAdapter.getItem(0);
                    mBuyerInfoFragment.applySuccess();
                } else {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_LIFE_PIC:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    // A successful reply with no payload changes nothing.
                    UserPicInfo picInfo = (UserPicInfo) data.getSerializable("data");
                    if (picInfo != null) {
                        BuyerInfoFragment mBuyerInfoFragment = (BuyerInfoFragment) mPagerAdapter.getItem(0);
                        mBuyerInfoFragment.photoRefresh(picInfo.getPhoto());
                    }
                } else if (state == ViewUpdateHelper.ON_FAILURE) {
                    ToastUtils.show(msg);
                }
                break;

            case UIServiceConstans.REMOVE_WORK_ORDER:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    // This is the reply to the cancel request sent from menu item seven. On
                    // success the screen closes.
                    ToastUtils.show("订单取消成功");
                    exitActivity();
                } else {
                    ToastUtils.show(msg);
                }
                break;
        }
    }
    /**
     * Picks the dialog by stateBase. The value 2 gets a single acknowledge button. Anything else
     * gets "later" plus a button that opens MyBaseDataActivity.
     */
    private void onDataDialog() {
        if (stateBase == 2) {
            showButtonDialog(OrderdetailActivity.this, "您的资料已提交，正在审核中\n\r 请耐心等待", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, null, null);
        } else {
            showButtonDialog(OrderdetailActivity.this, "您的资料不全，无法挂出订单\n\r 请先完善资料", "下次再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, "完善资料", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Passes the current profile state so the profile screen knows how far the
                    // user got.
                    bundle.putInt("state_base", stateBase);
                    IntentUtils.skipActivity(OrderdetailActivity.this, MyBaseDataActivity.class, bundle);
                }
            });
        }
    }
    /**
     * getItem caches each fragment in mFragmentMap, first taking the page the pager shows (a
     * restored one after recreation), so calls from updateView get the instance in use.
     */
    class OrderdetailPagerAdapter extends FragmentPagerAdapter {

        public OrderdetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = mFragmentMap.get(position);
            // A page the pager already shows is returned as found, and only a newly created
            // fragment is put in the map.
            if (fragment == null) {
                fragment = (BaseFragment) shownPage(R.id.show_pager, position);
            }

            if (fragment == null) {
                // Positions 0, 1 and 2 match the three titles, which are buyer info, route map and
                // chat.
                switch (position) {
                    case 0:
                        fragment = new BuyerInfoFragment();
                        break;
                    case 1:
                        fragment = new PathMapFragment();
                        break;
                    case 2:
                        fragment = new ChatFragment();
                        break;
                }
                mFragmentMap.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged treat each page as stale. This is
            // what makes onRefreshView rebuild them.
            return POSITION_NONE;
        }
    }

    /**
     * popu 显示框
     */
    public void popupOverflowMenu() {
        // Dims the activity window while the popup is open. The dismiss listener below restores
        // full opacity.
        UIUtils.setWindowAlpha(OrderdetailActivity.this, 0.7f);
        Rect rect = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int xoff = UIUtils.dip2px(5);
        // The popup sits below the visible frame's top edge. For example, rect.top 75 px at
        // density 3 gives yoff 75 + 135 = 210 px.
        int yoff = rect.top + UIUtils.dip2px(45);
        final View contentView = UIUtils.inflate(R.layout.layout_main_menu);
        popupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Gives the popup a background drawable, which PopupWindow uses to dismiss on an outside
        // touch or Back. Transparent keeps the layout's own look.
        popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setAnimationStyle(android.R.style.Animation_Dialog);
        TextView one = (TextView) contentView.findViewById(R.id.tv_main_menu_one);
        TextView two = (TextView) contentView.findViewById(R.id.tv_main_menu_two);
        TextView five = (TextView) contentView.findViewById(R.id.tv_order_menu_five);
        TextView six = (TextView) contentView.findViewById(R.id.tv_order_menu_six);
        TextView seven = (TextView) contentView.findViewById(R.id.tv_order_menu_seven);
        // Of the five items, only seven (cancel order) is visible. Items five and six get
        // listeners but stay hidden.
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        five.setVisibility(View.GONE);
        six.setVisibility(View.GONE);
        seven.setVisibility(View.VISIBLE);

        five.setOnClickListener(clickListener);
        six.setOnClickListener(clickListener);
        seven.setOnClickListener(clickListener);

        popupMenu.showAtLocation(mRlOrderBg, Gravity.RIGHT | Gravity.TOP, xoff, yoff);
        // Runs on every way the popup closes, including an outside touch, Back and the explicit
        // dismiss calls in the click listener.
        popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                UIUtils.setWindowAlpha(OrderdetailActivity.this, 1.0f);
            }
        });
    }

    class OrderdetailOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Handles both the title-bar views and the popup items. The popup cases can only fire
            // after popupOverflowMenu has assigned popupMenu.
            switch (v.getId()) {
                case R.id.tv_order_menu_five:
                    showScreen();
                    popupMenu.dismiss();
                    break;
                case R.id.tv_order_menu_six:
                    ToastUtils.show("举报");
                    popupMenu.dismiss();
                    break;
                case R.id.tv_order_menu_seven:
                    popupMenu.dismiss();
                    // Sends the cancel request for this order. The screen closes only when
                    // updateView receives a successful REMOVE_WORK_ORDER.
                    UIDataHelper.getInstance().removeWorkOrder(SynezoApplication.getUid(),oid);
                    break;
                case R.id.rl_title_back:
                    exitActivity();
                    break;
                case R.id.rl_title_iv_right:
                    popupOverflowMenu();
                    break;

            }
        }
    }
    /**
     * Asks for confirmation before blocking the user. The message warns that order requests from
     * that user will no longer arrive. The positive button shows a toast, and the negative button
     * only closes the dialog.
     */
    private void showScreen(){
        AlertDialog builder = new AlertDialog(OrderdetailActivity.this).builder();
        builder.setMsg("屏蔽用户后，您将收不到他发送的订单需求，TA将不会再打扰您");
        builder.setPositiveButton("屏蔽", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("屏蔽成功");
            }
        });

        builder.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();

    }
}
