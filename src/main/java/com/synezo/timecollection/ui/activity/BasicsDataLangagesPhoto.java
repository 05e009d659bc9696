/*
 * Lets the user choose a language and attach a certificate photo, then uploads both for the
 * current uid. initData asks for the saved language info, and updateView then shows the stored
 * picture and language; updateView later also reports the upload result. One click listener serves
 * the screen's own views and the ids raised by both popups: it sends selector taps to the language
 * list, image taps to the camera-or-album popup, and the right title button to upload. Picked
 * images arrive in onActivityResult and are kept in imageURL, which upload checks along with lan
 * before sending.
 */
package com.synezo.timecollection.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.enums.EnumLanguage;
import com.synezo.timecollection.app.enums.EnumPhotoType;
import com.synezo.timecollection.app.model.LanguageInfo;
import com.synezo.timecollection.app.model.LanguagePicInfo;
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

public class BasicsDataLangagesPhoto extends BaseActivity {

	private RelativeLayout mRlLanBg, mTitleBack;
	private TextView mTitleCenter, mTitleRight, mTVLanSelect, mTVLanPrompt;
	private ImageView mTVLanImg, mTVLanSample;
	private LinearLayout llSelect;
	private PhotoPopupWindow mPhotoPopup;
	
	/**
	 * lan holds the display key of the chosen language, which is turned into its stored value with
	 * EnumLanguage.getValue only at upload. imageURL holds the local path of a newly picked image
	 * and stays null until onActivityResult sets it.
	 */
	private String lan, imageURL;
	private PopupWindows mLanPopup;

	@Override
	public void initView() {
		setContentView(R.layout.activity_photo_lan);

		mRlLanBg = (RelativeLayout) findViewById(R.id.rl_lan_bg);
		mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
		mTitleRight = (TextView) findViewById(R.id.tv_title_right);
		mTVLanSelect = (TextView) findViewById(R.id.tv_lan_select);
		mTVLanImg = (ImageView) findViewById(R.id.iv_lan_img);
		mTVLanSample = (ImageView) findViewById(R.id.iv_lan_sample);
		llSelect = (LinearLayout) findViewById(R.id.ll_lan_select);
	}

	@Override
	public void initData() {
		mTitleCenter.setText(getString(R.string.photo_lan_title));
		mTitleRight.setText(getString(R.string.photo_right));
		mTitleRight.setVisibility(View.VISIBLE);
		// The reply comes back through updateView under GET_LANGUAGE, not as a return value.
		UIDataHelper.getInstance().getLanguageInfo(SynezoApplication.getUid());
	}

	@Override
	public void addListener() {
		// The same listener instance goes to both popups, so onClick must also handle the popup
		// button ids.
		LanguagePhotoOnClickListener clickListener = new LanguagePhotoOnClickListener();
		mPhotoPopup = new PhotoPopupWindow(clickListener);
		// The list is built from the demand_pop_langages string array. Its choice reaches onClick
		// as rl_popup_other_confirm, where getOther supplies the picked text.
		mLanPopup = new PopupWindows(2, Arrays.asList( getResources().getStringArray(R.array.demand_pop_langages)), clickListener);
		//布局资源监听事件
		mTitleBack.setOnClickListener(clickListener);
		llSelect.setOnClickListener(clickListener);
		mTVLanImg.setOnClickListener(clickListener);
		mTitleRight.setOnClickListener(clickListener);
		mTVLanSample.setOnClickListener(clickListener);
	}

	/**
	 * @Describe:控件监听事件
	 * 
	 */
	class LanguagePhotoOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_lan_select:
				UIUtils.closeKey(mRlLanBg);
				// The isShowing check stops a repeated tap from showing the same popup twice.
				if (mLanPopup != null && !mLanPopup.isShowing()) {
					mLanPopup.showAtLocation(mRlLanBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
			case R.id.iv_lan_img:
				UIUtils.closeKey(mRlLanBg);
				if (mPhotoPopup != null && !mPhotoPopup.isShowing()) {
					mPhotoPopup.showAtLocation(mRlLanBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				break;
			case R.id.iv_lan_sample:
				// The sample is a bundled drawable, shown in a new full-screen popup on each tap.
				Drawable draw = getResources().getDrawable(R.drawable.iv_lan_example);
	        	PopupWindowFullScreenImage mSamplePopupWindow = new PopupWindowFullScreenImage(draw);
	        	mSamplePopupWindow.showAtLocation((View) findViewById(R.id.rl_lan_bg), Gravity.FILL, 0, 0);
				break;
			case R.id.rl_title_back:
				exitActivity(BasicsDataLangagesPhoto.this);
				break;
			case R.id.tv_title_right:
				upload();
				break;
			case R.id.rl_popup_other_confirm:
				String other = mLanPopup.getOther();
				// The image goes back to the placeholder, and the picked one is dropped, only when
				// the chosen language differs. Picking the same language again keeps both.
				if(!StringUtils.isEquals(other, lan)) {
					mTVLanImg.setImageResource(R.drawable.iv_lan_show);
					imageURL = null;
				}
				lan = other;
				mTVLanSelect.setText(lan);
				mLanPopup.dismiss();
				break;
			case R.id.bt_popup_one:
				// This button only shows a toast and, unlike the other two buttons, leaves the
				// photo popup open.
				ToastUtils.show("隐藏小视频");
				break;
			case R.id.bt_popup_two:
				// Camera and album results both come back to onActivityResult, which does not look
				// at the request code.
				IntentUtils.takePhotograph(BasicsDataLangagesPhoto.this, EnumPhotoType.takePhotograph.getRequestCode());
				mPhotoPopup.dismiss();
				break;
			case R.id.bt_popup_three:
				IntentUtils.enterAlbum(BasicsDataLangagesPhoto.this, EnumPhotoType.enterAlbum.getRequestCode());
				mPhotoPopup.dismiss();
				break;
			}
		}
	}

	/**
	 * Checks run in order: a missing language is reported first, then a missing image, and only
	 * when both are set is a LanguagePicInfo sent. imageURL is set only in onActivityResult, so a
	 * picture loaded from the server does not count and a new one must be picked first.
	 */
	private void upload() {
		LogUtils.d("lan:" + lan + ", img:" + imageURL + ", val:" + EnumLanguage.getValue(lan));
		if (StringUtils.isEmpty(lan)) {
			ToastUtils.show("请选择语言类型");
		} else if (StringUtils.isEmpty(imageURL)) {
			ToastUtils.show("请选择语言证书");
		} else {
			UIDataHelper.getInstance().addLanguagePic(new LanguagePicInfo(SynezoApplication.getUid(), EnumLanguage.getValue(lan), imageURL));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			imageURL = IntentUtils.getLastImagePathFromAction(data, this);
			mBitmapUtils.display(mTVLanImg, imageURL);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void updateView(Bundle bundle) {
		super.updateView(bundle);
		// Each bundle carries cmd, the request that finished, state, success or failure, and msg,
		// the text shown on failure.
		int cmd = bundle.getInt("cmd");
		int state = bundle.getInt("state");
		String msg = bundle.getString("msg");
		switch (cmd) {
		case UIServiceConstans.ADD_LANGUAGE_PIC:
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				ToastUtils.show("上传成功");
				exitActivity();
			} else if (state == ViewUpdateHelper.ON_FAILURE) {
				ToastUtils.show(msg);
			}
			break;
		case UIServiceConstans.GET_LANGUAGE:
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				LanguageInfo data = (LanguageInfo) bundle.getSerializable("data");
				if (data != null) {
					//动态更新UI
					mBitmapUtils.display(mTVLanImg, SynezoApplication.getUrlRes() + data.getLanPic());
					// getKey turns the stored value back into the display key, which upload
					// converts again with getValue.
					lan = EnumLanguage.getKey(data.getLan());
					mTVLanSelect.setText(lan);
					
					LogUtils.d("lan:" + lan + ", pic:" + data.getLanPic());
				} else {
					LogUtils.e("语言证件照为空！");
				}
			} else if (state == ViewUpdateHelper.ON_FAILURE) {
				ToastUtils.show(msg);
			}
			break;

		default:
			break;
		}
	}
}
