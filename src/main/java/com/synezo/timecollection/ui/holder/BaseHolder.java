/*
 * Base for list-row holders. The constructor builds the row view through the subclass's initView
 * and tags the view with the holder. setData stores a row's data and then calls refreshView, so
 * subclasses redraw from getData.
 */
package com.synezo.timecollection.ui.holder;

import android.view.View;

import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.BitmapUtils;

/**
 * Holder基类
 */
public abstract class BaseHolder<Data> {
	protected View rootView;
	protected int mPosition;
	protected Data data;
	
	/**
	 * Each holder instance creates its own BitmapUtils, caching images under the given sdcard
	 * path.
	 */
	public BitmapUtils mBitmapUtils = new BitmapUtils(UIUtils.getContext(), "/sdcard/synezo/cache/pic/");
	
	/**
	 * initView runs inside this constructor, before subclass field initializers. A subclass field
	 * set in initView must not have its own initializer, or that initializer would overwrite it.
	 */
	public BaseHolder(){
		rootView = initView();
		// Code holding only the view can get the holder back with getTag().
		rootView.setTag(this);
	}
	
	protected abstract View initView();
	
	public void setPosition(int position){
		this.mPosition = position;
	}
	
	public int getPosition(){
		return mPosition;
	}
	
	public View getRootView(){
		return rootView;
	}
	
	public abstract void refreshView();
	
	public void recycle(){}
	
	public void setData(Data data){
		this.data = data;
		refreshView();
	}
	
	public Data getData(){
		return data;
	}
}
