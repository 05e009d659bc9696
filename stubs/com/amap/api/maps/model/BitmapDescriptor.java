// Stand-in for the AMap map SDK's icon (com.amap.api.maps.model.BitmapDescriptor): a drawn bitmap,
// or a drawable resource that the map view decodes when it first draws it.
package com.amap.api.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
	private Bitmap mBitmap;
	private int mResId;

	BitmapDescriptor(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	BitmapDescriptor(int resId) {
		mResId = resId;
	}

	/** The icon's bitmap; a resource icon is decoded with res on the first call. */
	public Bitmap getBitmap(Resources res) {
		if (mBitmap == null && mResId != 0) {
			mBitmap = BitmapFactory.decodeResource(res, mResId);
		}
		return mBitmap;
	}
}
