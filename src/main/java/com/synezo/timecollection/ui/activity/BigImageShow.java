/*
 * Shows one zoomable image picked from three intent extras, tried in a fixed order: a drawable
 * resource id, then a path on the server added to the application's resource URL, then a local
 * file path decoded into a Bitmap. If none of the three is given, it shows a failure toast and
 * closes. Only the decoded file bitmap is kept in a field, so onDestroy can release it. The
 * title-bar back area closes the screen.
 */
package com.synezo.timecollection.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.ui.widget.TouchImageView;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;

public class BigImageShow extends BaseActivity {

	private TouchImageView mIvBig;
	private RelativeLayout mBack;
	/**
	 * Set only in the local-file branch, because that is the one bitmap this activity creates
	 * itself.
	 */
	private Bitmap decodeFile;

	@Override
	public void initView() {
		setContentView(R.layout.activity_big_img);
		mIvBig = (TouchImageView) findViewById(R.id.tiv_big_img);
		mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
	}

	@Override
	public void initData() {
		mIvBig.setScaleType(ImageView.ScaleType.FIT_CENTER);
		Intent intent = getIntent();
		int intPath = intent.getIntExtra("img_to_bigimg_int", 0);
		String urlPath = intent.getStringExtra("img_to_bigimg_url");
		String sdPath = intent.getStringExtra("img_to_bigimg_sd");
		// Zero is the default from getIntExtra, so 0 means no resource id was passed. A non-zero
		// id wins even when the URL or file extras are also present.
		if (intPath != 0) {
			mIvBig.setImageResource(intPath);
		} else if (!StringUtils.isEmpty(urlPath)) {
			mBitmapUtils.display(mIvBig, SynezoApplication.getUrlRes() + urlPath);
		}else if (!StringUtils.isEmpty(sdPath)) {
			// BitmapFactory.decodeFile returns null if the file can't be decoded. The view then
			// shows nothing, and onDestroy skips the recycle.
			decodeFile = BitmapFactory.decodeFile(sdPath);
			mIvBig.setImageBitmap(decodeFile);
		}else {
			ToastUtils.show("加载大图片失败");
			exitActivity();
		}
		
	}

	@Override
	public void addListener() {
		BigOnClickListener clickListener = new BigOnClickListener();
		mBack.setOnClickListener(clickListener);
	}

	class BigOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_title_back:
				exitActivity();
				break;

			default:
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Recycles only a bitmap this screen decoded; resource and URL images are left to their
		// own loaders. Setting the field to null stops a second recycle.
		if(decodeFile !=null && !decodeFile.isRecycled()){
			decodeFile.recycle();
			decodeFile = null;
		}
		super.onDestroy();
	}
}
