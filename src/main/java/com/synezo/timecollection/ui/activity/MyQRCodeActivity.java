/*
 * Shows the current user's id as a QR code under a title, with a back area that leaves the screen.
 */
package com.synezo.timecollection.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.zxing.encoding.EncodingHandler;

/**
 * 二维码
 *
 */
public class MyQRCodeActivity extends BaseActivity{

	private RelativeLayout mBack;
	private TextView mTitle;
	private ImageView mQRCode;
	private Bitmap mLogo;
	@Override
	public void initView() {
		setContentView(R.layout.activity_my_qr_code);
		mTitle = (TextView)findViewById(R.id.tv_title_center);
		mQRCode = (ImageView)findViewById(R.id.iv_my_qr_code);
		mBack = (RelativeLayout)findViewById(R.id.rl_title_back);
	}

	@Override
	public void initData() {
		mLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		
		mTitle.setText(getString(R.string.my_qr_code));
		
		try {
			// The uid is encoded as its decimal text with size 500. If encoding throws
			// WriterException, the stack trace is printed and the image view keeps what the layout
			// gave it.
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode(String.valueOf(SynezoApplication.getUid()), 500);
			
			mQRCode.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void addListener() {
		MyQRCodeActivityOnClickListener onClickListener = new MyQRCodeActivityOnClickListener();
		
		mBack.setOnClickListener(onClickListener);
	}

	class MyQRCodeActivityOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The back area is the only click handled; it closes this screen.
			switch (v.getId()) {
			case R.id.rl_title_back:
				exitActivity(MyQRCodeActivity.this);
				break;
			}
		}
		
	}
}
