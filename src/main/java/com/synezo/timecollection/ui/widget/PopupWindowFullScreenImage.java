/*
 * Shows one image over the whole screen on black, from a Drawable or from a path that BitmapUtils
 * loads. Both constructors run init first, so mImageView exists before the image is set.
 */
package com.synezo.timecollection.ui.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lidroid.xutils.BitmapUtils;
import com.synezo.timecollection.R;
import com.synezo.timecollection.utils.UIUtils;

/**
 * 全屏黑底看大图，点任意处关闭。图片可以是 Drawable，也可以是地址（网址或本地路径，由 BitmapUtils 加载）。
 */
public class PopupWindowFullScreenImage extends PopupWindow {

	private ImageView mImageView;

	public PopupWindowFullScreenImage(Drawable drawable) {
		super();
		init();
		mImageView.setImageDrawable(drawable);
	}

	public PopupWindowFullScreenImage(String path) {
		super();
		init();
		// A new BitmapUtils is created on each call. It fills the view through its own loading, so
		// the image may appear after the popup is shown.
		new BitmapUtils(UIUtils.getContext()).display(mImageView, path);
	}

	@SuppressLint("InflateParams")
	private void init() {
		View popupView = UIUtils.inflate(R.layout.popup_view_full_screen_image);
		mImageView = (ImageView) popupView.findViewById(R.id.iv_popup_full_screen_image);
		popupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The ImageView takes its own clicks, so it needs a dismiss listener as well as the root.
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(popupView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the window receive keys, together with the background set below.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.BLACK));
	}
}
