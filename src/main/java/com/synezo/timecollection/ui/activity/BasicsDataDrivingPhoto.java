/*
 * Lets the user view, replace and upload a driving licence photo together with its licence type.
 * initData asks for the stored driver info, and updateView shows its picture and type when the
 * GET_DRIVER reply arrives. A type popup and a photo-source popup share one click listener with
 * the screen, and a camera or album result lands in onActivityResult, which stores the path in
 * imageURL. The title-right button calls upload, which checks dri and imageURL before sending both
 * with the uid; a successful upload reply closes the screen.
 */
package com.synezo.timecollection.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.enums.EnumDriver;
import com.synezo.timecollection.app.enums.EnumPhotoType;
import com.synezo.timecollection.app.model.DriverInfo;
import com.synezo.timecollection.app.model.DriverPicInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.PhotoPopupWindow;
import com.synezo.timecollection.ui.widget.PopupWindowFullScreenImage;
import com.synezo.timecollection.ui.widget.PopupWindows;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.Arrays;

/**
 * 基础资料__驾照照片
 */
public class BasicsDataDrivingPhoto extends BaseActivity {
    //view
    private TextView mTitleCenter;
    private TextView mTitleRight;
    private TextView mTVDrivSelect;
    private ImageView mTVDrivImg;
    private LinearLayout llSelect;
    private RelativeLayout mTitleBack;
    private RelativeLayout mRlDrivBg;
    /**
     * Popup listing the licence types from R.array.demand_pop_driving.
     */
    private PopupWindows mDrivPopup;
    /**
     * Photo-source popup whose three buttons come back to DrivingPhotoOnClickListener.
     */
    private PhotoPopupWindow mPhotoPopup;

    /**
     * 图片地址和驾照类型的临时变量
     */
    private String imageURL, dri;
    /**
     * 示例按钮
     */
    private ImageView mTVDrivSample;

    @Override
    public void initView() {
        setContentView(R.layout.activity_photo_driving);
        mRlDrivBg = (RelativeLayout) findViewById(R.id.rl_driv_bg);
        mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
        mTitleRight = (TextView) findViewById(R.id.tv_title_right);
        mTVDrivSelect = (TextView) findViewById(R.id.tv_driv_select);
        mTVDrivImg = (ImageView) findViewById(R.id.iv_driv_img);
        mTVDrivSample = (ImageView) findViewById(R.id.iv_driv_sample);


        llSelect = (LinearLayout) findViewById(R.id.ll_driv_select);
    }

    @Override
    public void initData() {
        mTitleCenter.setText(getString(R.string.photo_driv_title));
        mTitleRight.setText(getString(R.string.photo_right));
        // The right title text is made visible here and serves as the upload button.
        mTitleRight.setVisibility(View.VISIBLE);
        //请求加载驾照照片
        UIDataHelper.getInstance().getDriverInfo(SynezoApplication.getUid());
    }

    @Override
    public void addListener() {
        DrivingPhotoOnClickListener clickListener = new DrivingPhotoOnClickListener();
        // Both popups get this same listener, so their buttons are handled by the switch below
        // alongside the screen's own views.
        mDrivPopup = new PopupWindows(2, Arrays.asList(getResources().getStringArray(R.array.demand_pop_driving)), clickListener);

        mTitleBack.setOnClickListener(clickListener);
        llSelect.setOnClickListener(clickListener);
        mTVDrivImg.setOnClickListener(clickListener);
        mTitleRight.setOnClickListener(clickListener);
        mTVDrivSample.setOnClickListener(clickListener);
        mPhotoPopup = new PhotoPopupWindow(clickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //RESULT_OK=-1  RESULT_CANCELED= 0
        if (resultCode == Activity.RESULT_OK) {
            // Any OK result counts as a picked image whatever the request code, so camera and
            // album both end here; a cancelled pick leaves imageURL and the preview as they were.
            imageURL = IntentUtils.getLastImagePathFromAction(data, this);
            mBitmapUtils.display(mTVDrivImg, imageURL);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void upload() {
        LogUtils.d("dri:" + dri + ", img:" + imageURL + ", val:" + EnumDriver.getValue(dri));
        // Type is checked before image; dri holds the text shown in the selector, and
        // EnumDriver.getValue turns it into the value sent.
        if (StringUtils.isEmpty(dri)) {
            ToastUtils.show("请选择驾照类型");
        } else if (StringUtils.isEmpty(imageURL)) {
            ToastUtils.show("请选择驾照证书");
        } else {
            // Only the request is sent here; the outcome comes back as ADD_DRIVING_LICENSE_PIC in
            // updateView.
            UIDataHelper.getInstance().addDriPic(new DriverPicInfo(SynezoApplication.getUid(), EnumDriver.getValue(dri), imageURL));

        }
    }

    /**
     * 更新UI
     *
     * @param bundle
     */
    @Override
    public void updateView(Bundle bundle) {
        super.updateView(bundle);
        //0.获取数据
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        //1.根据CMD处理数据
        switch (cmd) {
            case UIServiceConstans.ADD_DRIVING_LICENSE_PIC://上传：驾驶证图片
                // Success closes the screen, a failure keeps it open with the server message, and
                // any other state is ignored.
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    ToastUtils.show("上传成功");
                    exitActivity();
                } else if (state == ViewUpdateHelper.ON_FAILURE) {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_DRIVER://获取：驾驶证图片
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    DriverInfo driverInfo = (DriverInfo) bundle.getSerializable("data");
                    if (driverInfo != null) {
                        // The stored path is joined to getUrlRes() for display only; imageURL
                        // keeps its value, so upload still asks for a newly picked image.
                        mBitmapUtils.display(mTVDrivImg, SynezoApplication.getUrlRes() + driverInfo.getDriPic());
                        // dri becomes the display key for the stored type, the same form the type
                        // popup supplies, so upload can turn it back into a value.
                        dri = EnumDriver.getKey(driverInfo.getDri());
                        mTVDrivSelect.setText(dri);
                        LogUtils.d("dri:" + driverInfo.getDri() + ", pic:" + driverInfo.getDriPic());
                    } else {
                        LogUtils.e("驾照为空！");
                    }
                } else if (state == ViewUpdateHelper.ON_FAILURE) {
                    ToastUtils.show(msg);
                }
                break;
        }
    }

    class DrivingPhotoOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title_back://退出
                    exitActivity(BasicsDataDrivingPhoto.this);
                    break;
                case R.id.tv_title_right:
                    upload();
                    break;
                case R.id.ll_driv_select://选择
                    // Closes the keyboard, then shows the type popup at the bottom unless it is
                    // already up.
                    UIUtils.closeKey(mRlDrivBg);
                    if (mDrivPopup != null) {
                        if (!mDrivPopup.isShowing()) {
                            mDrivPopup.showAtLocation(mRlDrivBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                    break;
                case R.id.iv_driv_img://驾驶证
                    UIUtils.closeKey(mRlDrivBg);
                    if (mPhotoPopup != null) {
                        if (!mPhotoPopup.isShowing()) {
                            mPhotoPopup.showAtLocation(mRlDrivBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                    break;
                case R.id.iv_driv_sample:
                    Drawable drawable = getResources().getDrawable(R.drawable.iv_dri_example);
                    // A new full-screen popup with the sample picture is made on every tap.
                    PopupWindowFullScreenImage screenImage = new PopupWindowFullScreenImage(drawable);
                    //铺满全屏显示示例图片
                    screenImage.showAtLocation((View) findViewById(R.id.rl_driv_bg), Gravity.FILL, 0, 0);
                    break;
                case R.id.rl_popup_other_confirm://弹出窗口确定事件
                    String other = mDrivPopup.getOther();
                    // Choosing a different type resets the preview to the placeholder picture and
                    // drops the picked one. Picking the same type keeps the current one.
                    if (!StringUtils.isEquals(other, dri)) {
                        mTVDrivImg.setImageResource(R.drawable.iv_dri_show);
                        imageURL = null;
                    }
                    dri = other;
                    mTVDrivSelect.setText(dri);
                    mDrivPopup.dismiss();
                    break;
                case R.id.bt_popup_one://小视频
                    // The video button only shows a toast.
                    ToastUtils.show("隐藏小视频");
                    break;
                case R.id.bt_popup_two://拍照
                    // The popup closes right after the camera starts; the chosen path arrives
                    // later in onActivityResult.
                    IntentUtils.takePhotograph(BasicsDataDrivingPhoto.this, EnumPhotoType.takePhotograph.getRequestCode());
                    mPhotoPopup.dismiss();
                    break;
                case R.id.bt_popup_three://从手机选择
                    IntentUtils.enterAlbum(BasicsDataDrivingPhoto.this, EnumPhotoType.enterAlbum.getRequestCode());
                    mPhotoPopup.dismiss();
                    break;
            }
        }
    }
}
