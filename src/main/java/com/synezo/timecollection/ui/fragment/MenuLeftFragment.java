/*
 * Builds the left drawer menu. getRootView inflates the layout and binds every row, the avatar and
 * the user name. addListener and initData then use those fields, so getRootView must run first.
 * One shared click listener handles the menu rows, the drawer background and the photo popup
 * buttons; most rows open an activity and then close the drawer on the host MainActivity. The
 * avatar is first loaded from the stored picture, then replaced by a path posted on the Otto bus
 * or by the image returned from the camera or album picker.
 */
package com.synezo.timecollection.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.enums.EnumPhotoType;
import com.synezo.timecollection.app.event.EventUpDataIcon;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.ui.activity.HistoryDetailsActivity;
import com.synezo.timecollection.ui.activity.LeftAboutUsActivity;
import com.synezo.timecollection.ui.activity.LeftMenuMyCompeteActivity;
import com.synezo.timecollection.ui.activity.LeftMenuMyInfoActivity;
import com.synezo.timecollection.ui.activity.LeftMenuMyOrderActivity;
import com.synezo.timecollection.ui.activity.LeftMenuMyWalletActivity;
import com.synezo.timecollection.ui.activity.LeftSettingActivity;
import com.synezo.timecollection.ui.activity.LeftSystemMsgActivity;
import com.synezo.timecollection.ui.activity.MainActivity;
import com.synezo.timecollection.ui.activity.MyQRCodeActivity;
import com.synezo.timecollection.ui.widget.PhotoPopupWindow;
import com.synezo.timecollection.ui.widget.RoundImageView;
import com.synezo.timecollection.utils.BusUtils;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.otto.Subscribe;

public class MenuLeftFragment extends BaseFragment {

    private LinearLayout mLeftMenuBg;
    private RelativeLayout mLeftMenuPerson, mLeftMenuMessage, mLeftMenuWallet,
            mLeftMenuMyInfo, mLeftMenuCompete, mLeftMenuOrder, mLeftMenuCollect,
            mLeftMenuSetting, mLeftMenuInvitation, mLeftMenuComplaints;
    /**
     * Root of the inflated layout, kept because the photo popup is anchored to it when shown.
     */
    private View view;
    private RoundImageView rivIcon;
    private TextView mNameText;
    /**
     * Created in addListener with the shared click listener; the person row shows it and the popup
     * buttons dismiss it.
     */
    private PhotoPopupWindow mPhotoPopupWindow;
    /**
     * Created in getRootView and reused by initData, the bus handler and onActivityResult to load
     * images into the avatar.
     */
    private BitmapUtils bitmapUtils;

    @Override //绘制UI
    public View getRootView() {
        bitmapUtils = new BitmapUtils(getActivity());
        view = UIUtils.inflate(R.layout.fragment_left_menu);
        // 点击背景栏
        mLeftMenuBg = (LinearLayout) view.findViewById(R.id.ll_left_menu_bg);
        // 切换头像和用户名
        mLeftMenuPerson = (RelativeLayout) view.findViewById(R.id.rl_left_menu_person);
        // 系统消息
        mLeftMenuMessage = (RelativeLayout) view.findViewById(R.id.rl_left_menu_sys_message);
        // 钱包
        mLeftMenuWallet = (RelativeLayout) view.findViewById(R.id.rl_left_menu_my_wallet);
        // 我的信息
        mLeftMenuMyInfo = (RelativeLayout) view.findViewById(R.id.rl_left_menu_my_info);
        // 竞拍
        mLeftMenuCompete = (RelativeLayout) view.findViewById(R.id.rl_left_menu_my_compete);
        // 我的订单
        mLeftMenuOrder = (RelativeLayout) view.findViewById(R.id.rl_left_menu_my_order);
        // 我的收藏
        mLeftMenuCollect = (RelativeLayout) view.findViewById(R.id.rl_left_menu_my_collect);
        // 设置
        mLeftMenuSetting = (RelativeLayout) view.findViewById(R.id.rl_left_menu_sys_setting);
        // 邀请码
        mLeftMenuInvitation = (RelativeLayout) view.findViewById(R.id.rl_left_menu_invitation);
        // 意见和建议
        mLeftMenuComplaints = (RelativeLayout) view.findViewById(R.id.rl_left_menu_complaints);
        // 头像
        rivIcon = (RoundImageView) view.findViewById(R.id.iv_left_menu_head);
        // 名字
        mNameText = (TextView) view.findViewById(R.id.tv_left_menu_name);
        // The name is set only here, so a later change to it shows only after the view is inflated
        // again.
        mNameText.setText(SynezoApplication.getName());
        return view;
    }

    @Override
    public void initData() {
        // Registering here lets onUpDataIcon receive EventUpDataIcon posts on this bus;
        // onDestroyView unregisters.
        BusUtils.getBus().register(this);
        // The base resource URL and the stored picture path are joined by plain concatenation with
        // no separator added, so any slash between them must already be part of one of the two
        // strings.
        bitmapUtils.display(rivIcon, SynezoApplication.getUrlRes() +
                SynezoApplication.getPic());
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops the bus from reaching onUpDataIcon once the view is
        // gone. Otto throws if this object was never registered, so initData must have run before
        // the view is destroyed.
        BusUtils.getBus().unregister(this);
        super.onDestroyView();
    }

    /**
     * Otto calls this for each EventUpDataIcon posted on the shared bus while registered; the
     * posted path replaces whatever avatar is showing.
     */
    @Subscribe
    public void onUpDataIcon(EventUpDataIcon eventUp) {
        String path = eventUp.path;
        bitmapUtils.display(rivIcon, path);
    }

    @Override //添加事件
    public void addListener() {
        // One listener instance serves the menu rows and is also handed to PhotoPopupWindow's
        // constructor, so the bt_popup ids can be handled in the same switch below.
        LeftMenuFragmentOnClickListener onClickListener = new LeftMenuFragmentOnClickListener();
        mPhotoPopupWindow = new PhotoPopupWindow(onClickListener);

        mLeftMenuPerson.setOnClickListener(onClickListener);
        mLeftMenuMessage.setOnClickListener(onClickListener);
        mLeftMenuWallet.setOnClickListener(onClickListener);
        mLeftMenuMyInfo.setOnClickListener(onClickListener);
        mLeftMenuCompete.setOnClickListener(onClickListener);
        mLeftMenuOrder.setOnClickListener(onClickListener);
        mLeftMenuCollect.setOnClickListener(onClickListener);
        mLeftMenuSetting.setOnClickListener(onClickListener);
        mLeftMenuInvitation.setOnClickListener(onClickListener);
        mLeftMenuComplaints.setOnClickListener(onClickListener);
        // The background row has no case in the switch and is excluded from the drawer-closing
        // check, so tapping it leaves the menu as it is.
        mLeftMenuBg.setOnClickListener(onClickListener);
    }

    /**
     * 此处获取更换头像路径
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the camera and the album request codes land here and are handled alike; a cancelled
        // or failed result leaves the current avatar in place.
        if (resultCode == Activity.RESULT_OK) {
            String imageURL = IntentUtils.getLastImagePathFromAction(data, this.getActivity()); // 获取相册图片路径
            bitmapUtils.display(rivIcon, imageURL);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class LeftMenuFragmentOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            switch (vId) {
                // 更换头像：弹出拍照、相册选择框
                case R.id.rl_left_menu_person:
                    // The drawer is left open for this row by the check after the switch, so the
                    // popup appears at the bottom centre over the menu.
                    mPhotoPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    break;
                // 进入系统消息
                case R.id.rl_left_menu_sys_message:
                    IntentUtils.skipActivity(getActivity(), LeftSystemMsgActivity.class);
                    break;
                // 进入我的钱包
                case R.id.rl_left_menu_my_wallet:
                    IntentUtils.skipActivity(getActivity(), LeftMenuMyWalletActivity.class);
                    break;
                // 进入我的信息
                case R.id.rl_left_menu_my_info:
                    IntentUtils.skipActivity(getActivity(), LeftMenuMyInfoActivity.class);
                    break;
                // 进入我的竞拍
                case R.id.rl_left_menu_my_compete:
                    IntentUtils.skipActivity(getActivity(), LeftMenuMyCompeteActivity.class);
                    break;
                // 进入我的订单
                case R.id.rl_left_menu_my_order:
                    IntentUtils.skipActivity(getActivity(), LeftMenuMyOrderActivity.class);
                    break;
                // 进入我的收藏
                case R.id.rl_left_menu_my_collect:
                    // HistoryDetailsActivity receives a bundle whose key and value are both the
                    // string historyordernum.
                    Bundle bundle = new Bundle();
                    bundle.putString("historyordernum", "historyordernum");
                    IntentUtils.skipActivity(getActivity(), HistoryDetailsActivity.class, bundle);
                    break;
                // 进入系统设置
                case R.id.rl_left_menu_sys_setting:
                    IntentUtils.skipActivity(getActivity(), LeftSettingActivity.class);
                    break;
                // 邀请码：我的二维码
                case R.id.rl_left_menu_invitation:
                    IntentUtils.skipActivity(getActivity(), MyQRCodeActivity.class);
                    break;
                // 进入意见反馈
                case R.id.rl_left_menu_complaints:
                    IntentUtils.skipActivity(getActivity(), LeftAboutUsActivity.class);
                    break;
                // 关闭popwindow
                case R.id.bt_popup_one:
                    mPhotoPopupWindow.dismiss();
                    break;
                // 更改头像，拍照
                case R.id.bt_popup_two:
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The result comes back through onActivityResult with the takePhotograph
                    // request code; the popup is dismissed right after the launch.
                    startActivityForResult(intent, EnumPhotoType.takePhotograph.getRequestCode());
                    mPhotoPopupWindow.dismiss();
                    break;
                // 更改头像，进入相册
                case R.id.bt_popup_three:
                    Intent albumIntent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The picked image returns through onActivityResult with the enterAlbum
                    // request code, where its path is resolved by IntentUtils.
                    startActivityForResult(albumIntent, EnumPhotoType.enterAlbum.getRequestCode());
                    mPhotoPopupWindow.dismiss();
                    break;
                default:
                    break;
            }
            // Every click except the background and the person row closes the drawer. This
            // includes the popup buttons, so choosing the camera or the album also hides the menu.
            if (vId != R.id.ll_left_menu_bg && vId != R.id.rl_left_menu_person) {
                // The cast assumes this fragment is hosted by MainActivity; any other host throws
                // ClassCastException here.
                MainActivity mMainActivity = (MainActivity) getActivity();
                DrawerLayout mDrawerLayout = mMainActivity.mDrawerLayout;
                // The drawer field may still be null, so the close is skipped rather than
                // throwing.
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
            }
        }
    }

}
