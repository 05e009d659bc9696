/*
 * Collects a company name and two images, code and license, and then either submits them or skips
 * straight to PersonaEmployerActivity. The static flag records which image the photo popup was
 * opened for: 4 for code, 5 for license. onActivityResult reads it to put the chosen path into the
 * matching field and view. Submitting sends a CompanyInfo through UIDataHelper, and the result
 * comes back through updateView, keyed by cmd and state. An incoming CompanyInfo fills the form,
 * and state 2 locks the submit button.
 */
package com.synezo.timecollection.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.enums.EnumPhotoType;
import com.synezo.timecollection.app.model.CompanyId;
import com.synezo.timecollection.app.model.CompanyInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.PhotoPopupWindow;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;

public class CompanyEmployerActivity extends BaseActivity {

	private RelativeLayout mBack;
	private TextView mCenter;
	private RelativeLayout mRlCompanyBg;
	private EditText mEtCompanyName;
	private ImageView mIvCompanyCode;
	private ImageView mIvCompanyLicense;
	private Button mBtCompanySubmit;
	private CompanyInfo mCompanyInfo;
	private PhotoPopupWindow mPhotoPopupWindow;
	private ImageView mIvCodeEg;
	private ImageView mIvLicenseEg;
	/**
	 * Static, so it is shared by every instance. The starting value 8 matches no case in
	 * onActivityResult, so a result that arrives before any image tap is ignored.
	 */
	public static int flag = 8;
	private String companyName;
	private String codePath;
	private String licensePath;
	private Button mBtCompanySkip;
	private TextView mTvCommited;
	private int uId;

	@Override
	public void initView() {
		setContentView(R.layout.activity_company_employer);
		mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		mCenter = (TextView) findViewById(R.id.tv_title_center);
		mRlCompanyBg = (RelativeLayout) findViewById(R.id.rl_company_bg);
		mEtCompanyName = (EditText) findViewById(R.id.et_company_name);
		mIvCompanyCode = (ImageView) findViewById(R.id.iv_company_code);
		mIvCompanyLicense = (ImageView) findViewById(R.id.iv_company_license);
		mIvCodeEg = (ImageView) findViewById(R.id.iv_company_code_eg);
		mIvLicenseEg = (ImageView) findViewById(R.id.iv_company_license_eg);
		mBtCompanySubmit = (Button) findViewById(R.id.bt_company_submit);
		mBtCompanySkip = (Button) findViewById(R.id.bt_company_skip);
		mTvCommited = (TextView) findViewById(R.id.tv_company_commited);

	}

	@Override
	public void initData() {
		mCenter.setText(R.string.company_title);
		uId = SynezoApplication.getInstance().getUid();
		// A missing extra gives null, and the form then starts empty.
		mCompanyInfo = (CompanyInfo) getIntent().getSerializableExtra("company_to_employer");
		if (mCompanyInfo != null) {

			mEtCompanyName.setText(mCompanyInfo.name);
			// Stored image paths are relative to the server, so getUrlRes is added in front before
			// display.
			mBitmapUtils.display(mIvCompanyCode, SynezoApplication.getUrlRes() + mCompanyInfo.code);
			mBitmapUtils.display(mIvCompanyLicense, SynezoApplication.getUrlRes() + mCompanyInfo.license);
			// State 2 disables and relabels the submit button so it can't be pressed again. The
			// skip button stays active.
			if (mCompanyInfo.state == 2) {
				mTvCommited.setTextColor(getResources().getColor(R.color.orange));
				mTvCommited.setText(getString(R.string.company_prompt_commited));
				mBtCompanySubmit.setEnabled(false);
				mBtCompanySubmit.setText("已提交");
			}
		}
	}

	@Override
	public void addListener() {
		CompanyOnClickListener clickListener = new CompanyOnClickListener();
		mBack.setOnClickListener(clickListener);
		mBtCompanySubmit.setOnClickListener(clickListener);
		mRlCompanyBg.setOnClickListener(clickListener);
		mBtCompanySkip.setOnClickListener(clickListener);
		mIvCompanyCode.setOnClickListener(clickListener);
		mIvCompanyLicense.setOnClickListener(clickListener);
		mIvCodeEg.setOnClickListener(clickListener);
		mIvLicenseEg.setOnClickListener(clickListener);
		// The popup gets the same listener, so its buttons arrive in the same onClick switch as
		// the screen's own views.
		mPhotoPopupWindow = new PhotoPopupWindow(clickListener);
	}

	class CompanyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_company_bg:
				UIUtils.closeKey(mRlCompanyBg);
				break;
			case R.id.iv_company_license:
				// The slot is set before the popup opens, so the picked image lands in the license
				// field and not the code field.
				flag = 5;
				UIUtils.closeKey(mRlCompanyBg);
				mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.rl_company_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.iv_company_license_eg:
				showBig(R.drawable.img_company_yyzz_demo);
				break;
			case R.id.iv_company_code:
				flag = 4;
				UIUtils.closeKey(mRlCompanyBg);
				mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.rl_company_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.iv_company_code_eg:
				showBig(R.drawable.img_company_zzjg_demo);
				break;
			case R.id.bt_company_submit:
				addCompanyData(false);
				break;
			case R.id.bt_company_skip:
				addCompanyData(true);
				break;
			case R.id.rl_title_back:
				exitActivity();
				break;
			case R.id.bt_popup_one:
				ToastUtils.show("隐藏小视频");
				break;
			case R.id.bt_popup_two:
				// A request code is passed, but onActivityResult ignores requestCode and routes
				// the result by flag alone.
				IntentUtils.takePhotograph(CompanyEmployerActivity.this, EnumPhotoType.takePhotograph.getRequestCode());
				mPhotoPopupWindow.dismiss();
				break;
			case R.id.bt_popup_three:
				IntentUtils.enterAlbum(CompanyEmployerActivity.this, EnumPhotoType.enterAlbum.getRequestCode());
				mPhotoPopupWindow.dismiss();
				break;
			}
		}
	}

	public void showBig(int imgPath) {
		Bundle bundle = new Bundle();
		bundle.putInt("img_to_bigimg_int", imgPath);
		IntentUtils.skipActivity(CompanyEmployerActivity.this, BigImageShow.class, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the earlier path and image unchanged.
		if (resultCode == RESULT_OK) {
			String lastImagePathFromAction = IntentUtils.getLastImagePathFromAction(data, this);
			switch (flag) {
			case 4:
				codePath = lastImagePathFromAction;
				// A local path is shown as is, without the server prefix.
				mBitmapUtils.display(mIvCompanyCode, lastImagePathFromAction);
				break;
			case 5:
				licensePath = lastImagePathFromAction;
				mBitmapUtils.display(mIvCompanyLicense, lastImagePathFromAction);
				break;
			}
		}
	}

	private void addCompanyData(boolean isSkip) {
		companyName = mEtCompanyName.getText().toString().trim();
		// Only the name is checked. codePath and licensePath stay null if no image was picked and
		// go into CompanyInfo that way, with state 0.
		if (StringUtils.isEmpty(companyName)) {
			ToastUtils.show("请填写企业名称");
		} else {
			mCompanyInfo = new CompanyInfo(SynezoApplication.getUid(), companyName, codePath, licensePath, 0);
			// Skip passes the unsaved info to the next screen and closes this one. Submit sends it
			// and waits for ADD_COMPANY_DATA in updateView.
			if(isSkip){
				Bundle bundle = new Bundle();
				bundle.putSerializable("company_to_employer", mCompanyInfo);
				IntentUtils.skipActivity(this, PersonaEmployerActivity.class, bundle);
				exitActivity();
			}else{
				UIDataHelper.getInstance().addCompanyData(mCompanyInfo);
			}
		}
	}

	@Override
	public void updateView(Bundle bundle) {
		// Every reply carries cmd, state and msg. Any state other than ON_SUCCESS only shows msg
		// as a toast.
		int cmd = bundle.getInt("cmd");
		int state = bundle.getInt("state");
		String msg = bundle.getString("msg");
		switch (cmd) {
		case UIServiceConstans.GET_COMPANY_DATA:
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				CompanyInfo companyInfo = (CompanyInfo) bundle.getSerializable("data");
				if (companyInfo != null) {
					// State 3 goes straight to PersonaEmployerActivity without closing this
					// screen, and the incoming bundle is reused, so the next screen also gets cmd,
					// state and msg. Any other state refills the form.
					if (companyInfo.state == 3) {
						bundle.putSerializable("company_to_employer", companyInfo);
						IntentUtils.skipActivity(this, PersonaEmployerActivity.class, bundle);
					} else {
						mEtCompanyName.setText(companyInfo.name);
						mBitmapUtils.display(mIvCompanyCode, SynezoApplication.getUrlRes() + companyInfo.code);
						mBitmapUtils.display(mIvCompanyLicense, SynezoApplication.getUrlRes() + companyInfo.license);
					}
				}

			} else {
				ToastUtils.show(msg);
			}
			break;
		case UIServiceConstans.ADD_COMPANY_DATA:
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				CompanyId companyId = (CompanyId) bundle.getSerializable("data");
				if (companyId != null) {
					ToastUtils.showCenter(R.string.company_process);
					// Copies the cid and state assigned by the server into the local info before
					// passing it on.
					mCompanyInfo.cid = companyId.getCid();
					mCompanyInfo.state = companyId.getState();
					bundle.putSerializable("company_to_employer", mCompanyInfo);
					// The next screen opens, and this one closes, 2000 ms later, after the
					// centered toast has been shown.
					SynezoApplication.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							IntentUtils.skipActivity(CompanyEmployerActivity.this, PersonaEmployerActivity.class, bundle);
							exitActivity();
						}
					}, 2000);
				}
			} else {
				ToastUtils.show(msg);
			}
			break;
		}
	}
}
