/*
 * Lets the user pick an education level and a certificate photo, then upload both for the current
 * user id. initData asks for any stored education record, and its reply reaches updateView under
 * GET_EDUCATION, which shows the stored picture and sets edu. One shared click listener handles
 * the title bar, the selector row, the photo, the sample image, and the buttons inside the two
 * popups it is handed to. A camera or album result sets imageURL in onActivityResult. Tapping the
 * right title text calls upload, which checks edu and imageURL before sending, and an
 * ADD_EDUCATION_PIC success closes the screen.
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
import com.synezo.timecollection.app.enums.EnumEducations;
import com.synezo.timecollection.app.enums.EnumPhotoType;
import com.synezo.timecollection.app.model.EducationInfo;
import com.synezo.timecollection.app.model.EducationPic;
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
 * 学历照片
 */
public class BasicsDataEducationalPhoto extends BaseActivity {
    private RelativeLayout mEduBg;
    private RelativeLayout mTitleBack;
    private TextView mTitleCenter;
    private TextView mTitleRight;
    private TextView mTVEduSelect;
    private ImageView mTVEduImg;
    private ImageView mTVEduSample;
    private PopupWindows mEduPopup;
    private PhotoPopupWindow mPhotoPopup;
    private LinearLayout llSelect;
    /**
     * Holds the display key of the chosen education, as shown in the selector text. It is turned
     * into a value by EnumEducations.getValue only at upload time. It is set either by the popup
     * confirm or from a stored record through EnumEducations.getKey.
     */
    private String edu;
    /**
     * Local path from the latest camera or album result. It stays null until such a result
     * arrives, and goes back to null when a different education is confirmed. The stored picture
     * shown after GET_EDUCATION is only displayed and never put here, so upload still asks for a
     * new photo.
     */
    private String imageURL;

    @Override
    public void initView() {
        setContentView(R.layout.activity_photo_edu);
        mEduBg = (RelativeLayout) findViewById(R.id.rl_edu_bg);
        mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
        mTitleRight = (TextView) findViewById(R.id.tv_title_right);
        mTVEduSelect = (TextView) findViewById(R.id.tv_edu_select);
        mTVEduImg = (ImageView) findViewById(R.id.iv_edu_img);
        mTVEduSample = (ImageView) findViewById(R.id.iv_edu_sample);
        llSelect = (LinearLayout) findViewById(R.id.ll_edu_select);
    }

    @Override
    public void initData() {
        mTitleCenter.setText(getString(R.string.photo_edu_title));
        mTitleRight.setText(getString(R.string.photo_right));
        mTitleRight.setVisibility(View.VISIBLE);

        // The request is asynchronous, and its reply comes back through updateView with cmd
        // GET_EDUCATION.
        UIDataHelper.getInstance().getEducationInfo(SynezoApplication.getUid());
    }

    @Override
    public void addListener() {
        EducationalPhotoOnClickListener clickListener = new EducationalPhotoOnClickListener();
        mPhotoPopup = new PhotoPopupWindow(clickListener);
        // Both popups are created here, so they exist only after addListener has run, and onClick
        // still checks them for null. The education choices come from the demand_pop_educations
        // string array.
        mEduPopup = new PopupWindows(2,
                Arrays.asList(getResources().getStringArray(R.array.demand_pop_educations)), clickListener);
        mTitleBack.setOnClickListener(clickListener);
        llSelect.setOnClickListener(clickListener);
        mTVEduImg.setOnClickListener(clickListener);
        mTitleRight.setOnClickListener(clickListener);
        mTVEduSample.setOnClickListener(clickListener);
    }

    /**
     * 上传学历信息
     */
    private void upload() {
        // Education is checked before the photo, so each tap shows at most one toast and sends
        // nothing until both are set.
        if (StringUtils.isEmpty(edu)) {
            ToastUtils.show("请选择学历类型");
        } else if (StringUtils.isEmpty(imageURL)) {
            ToastUtils.show("请选择学历证书照片");
        } else {
            // The outcome returns through updateView as ADD_EDUCATION_PIC, where success closes
            // the activity and failure shows the server message.
            UIDataHelper.getInstance().addEduPic(new EducationInfo(SynezoApplication.getUid(), EnumEducations.getValue(edu), imageURL));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is read as an image whatever the requestCode, so camera and album share
        // this path. A cancelled result leaves the previous imageURL and image unchanged.
        if (resultCode == Activity.RESULT_OK) {
            imageURL = IntentUtils.getLastImagePathFromAction(data, this);
            mBitmapUtils.display(mTVEduImg, imageURL);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateView(Bundle bundle) {
        super.updateView(bundle);
        // Results arrive as a Bundle with cmd, state and msg keys. In both handled cases, a state
        // that is neither ON_SUCCESS nor ON_FAILURE is ignored.
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");

        switch (cmd) {
            case UIServiceConstans.ADD_EDUCATION_PIC:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    ToastUtils.show("上传成功");
                    exitActivity();
                } else if (state == ViewUpdateHelper.ON_FAILURE) {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_EDUCATION:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    EducationPic educationPic = (EducationPic) bundle.getSerializable("data");
                    if (educationPic != null) {
                        // The stored picture path is relative and is prefixed with the
                        // application's resource URL. edu is converted back to a key with getKey,
                        // so a later upload maps it to a value again through getValue.
                        mBitmapUtils.display(mTVEduImg, SynezoApplication.getUrlRes() + educationPic.getEduPic());
                        edu = EnumEducations.getKey(educationPic.getEdu());
                        mTVEduSelect.setText(edu);
                        LogUtils.d("edu:" + educationPic.getEdu() + ", pic:" + educationPic.getEduPic() + ", key:" + edu);
                    } else {
                        LogUtils.e("学历照为空！");
                    }
                } else if (state == ViewUpdateHelper.ON_FAILURE) {
                    ToastUtils.show(msg);
                }
                break;

        }
    }

    /**
     * An inner, non-static class, so it can read and change the activity's fields and call upload
     * directly.
     */
    class EducationalPhotoOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_edu_select:
                    UIUtils.closeKey(mEduBg);
                    if (mEduPopup != null && !mEduPopup.isShowing()) {
                        mEduPopup.showAtLocation(mEduBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.iv_edu_img:
                    UIUtils.closeKey(mEduBg);
                    if (mPhotoPopup != null && !mPhotoPopup.isShowing()) {
                        mPhotoPopup.showAtLocation(mEduBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.iv_edu_sample:
                    // A new full-screen popup is built on every tap, showing the bundled example
                    // drawable.
                    Drawable drawable = getResources().getDrawable(R.drawable.iv_edu_example);
                    PopupWindowFullScreenImage screenImage = new PopupWindowFullScreenImage(drawable);
                    screenImage.showAtLocation((View) findViewById(R.id.rl_edu_bg), Gravity.FILL, 0, 0);
                    break;
                case R.id.rl_title_back:
                    exitActivity(BasicsDataEducationalPhoto.this);
                    break;
                case R.id.tv_title_right:
                    upload();
                    break;
                case R.id.rl_popup_other_confirm:
                    // Reads the entry currently chosen in the education popup.
                    String other = mEduPopup.getOther();
                    // Choosing a different education swaps the shown image back to the
                    // placeholder and clears imageURL, while choosing the same one keeps both.
                    if (!StringUtils.isEquals(other, edu)) {
                        mTVEduImg.setImageResource(R.drawable.iv_edu_show);
                        imageURL = null;
                    }
                    edu = other;
                    mTVEduSelect.setText(edu);
                    mEduPopup.dismiss();
                    break;
                case R.id.bt_popup_one:
                    ToastUtils.show("隐藏小视频");
                    break;
                case R.id.bt_popup_two:
                    // 拍照
                    IntentUtils.takePhotograph(BasicsDataEducationalPhoto.this, EnumPhotoType.takePhotograph.getRequestCode());
                    mPhotoPopup.dismiss();
                    break;
                case R.id.bt_popup_three:
                    // 从相册中选择图片
                    IntentUtils.enterAlbum(BasicsDataEducationalPhoto.this, EnumPhotoType.enterAlbum.getRequestCode());
                    mPhotoPopup.dismiss();
                    break;
            }
        }
    }
}
