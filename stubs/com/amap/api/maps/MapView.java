// Stand-in for the AMap 3D map view (com.amap.api.maps.MapView): a plain view in place of the
// map renderer. It draws a flat background with a grid that moves with the map, the circles, the
// device's location and the markers of its AMap; a drag moves the camera and a tap clicks a marker.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Turns one-finger touches into map gestures and paints AMap's circles, location and markers on
 * each frame. Once a move passes the touch slop it becomes a drag that pans AMap's camera; a
 * release without a drag is first offered to the markers as a tap, and only then performs a click.
 */
public class MapView extends View {
	private static final int BACKGROUND = 0xFFF1EEE8;
	private static final int GRID = 0xFFDDD8CE;
	private static final int MARKER = 0xFFE0473C;
	private static final int MY_LOCATION = 0xFF2D7BE5;

	private AMap mMap;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mTouchSlop;
	private final float mDotSize;
	private float mDownX, mDownY, mLastX, mLastY;
	private boolean mDragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMap = new AMap(this);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDotSize = 16 * getResources().getDisplayMetrics().density;
		setBackgroundColor(BACKGROUND);
		setClickable(true);
	}

	public void onCreate(Bundle savedInstanceState) {
		mMap.restoreState(savedInstanceState);
	}

	public AMap getMap() {
		return mMap;
	}

	public void onResume() {
		mMap.resume();
	}

	public void onPause() {
		mMap.pause();
	}

	public void onSaveInstanceState(Bundle outState) {
		mMap.saveState(outState);
	}

	public void onDestroy() {
		mMap.destroy();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mMap.notifyCameraChangeIfShown();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Only one-finger drags and taps reach the camera here. The AMap map also zooms on a pinch
		// by default, but extra pointers fall through to View's default handling and change
		// nothing.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = x;
				mDownY = mLastY = y;
				mDragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
					mDragging = true;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				}
				if (mDragging) {
					mMap.dragBy(x - mLastX, y - mLastY);
					mLastX = x;
					mLastY = y;
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					mDragging = false;
					mMap.dragFinished();
				} else if (!mMap.tap(x, y, mDotSize * 3)) {
					performClick();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					mDragging = false;
					mMap.dragFinished();
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Projection projection = mMap.getProjection();
		drawGrid(canvas, projection);
		double metersPerPixel = projection.metersPerPixel();
		for (Circle each : mMap.getCircles()) {
			CircleOptions circle = each.getOptions();
			if (circle.getCenter() == null) {
				continue;
			}
			Point c = projection.toScreenLocation(circle.getCenter());
			float r = (float) (circle.getRadius() / metersPerPixel);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(circle.getFillColor());
			canvas.drawCircle(c.x, c.y, r, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(circle.getStrokeWidth());
			mPaint.setColor(circle.getStrokeColor());
			canvas.drawCircle(c.x, c.y, r, mPaint);
		}
		Location location = mMap.getMyLocation();
		if (location != null) {
			Point p = projection.toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
			if (location.hasAccuracy()) {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(1);
				mPaint.setColor(mMap.getMyLocationStyle().getStrokeColor());
				canvas.drawCircle(p.x, p.y, (float) (location.getAccuracy() / metersPerPixel), mPaint);
			}
			Bitmap icon = bitmapOf(mMap.getMyLocationStyle().getMyLocationIcon());
			if (icon != null) {
				canvas.save();
				canvas.rotate(mMap.getMyLocationRotateAngle(), p.x, p.y);
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
				canvas.restore();
			} else {
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(MY_LOCATION);
				canvas.drawCircle(p.x, p.y, mDotSize / 2, mPaint);
			}
		}
		for (Marker marker : mMap.getMarkers()) {
			Point p = marker.getScreenLocation();
			if (p == null) {
				continue;
			}
			Bitmap icon = bitmapOf(marker.getIcon());
			if (icon != null) {
				// anchored at the middle of its bottom edge
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
			} else {
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(MARKER);
				canvas.drawCircle(p.x, p.y - mDotSize / 2, mDotSize / 2, mPaint);
			}
		}
	}

	/** The area a marker's icon covers (bottom-centre anchored), or a square of fallbackSize. */
	RectF markerBounds(Marker marker, float fallbackSize) {
		Point p = marker.getScreenLocation();
		if (p == null) {
			return new RectF();
		}
		Bitmap icon = bitmapOf(marker.getIcon());
		float w = icon != null ? icon.getWidth() : fallbackSize;
		float h = icon != null ? icon.getHeight() : fallbackSize;
		return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
	}

	private Bitmap bitmapOf(BitmapDescriptor descriptor) {
		return descriptor == null ? null : descriptor.getBitmap(getResources());
	}

	/** Lines every 128 dp of the map, so that a drag shows. */
	private void drawGrid(Canvas canvas, Projection projection) {
		float step = 128 * getResources().getDisplayMetrics().density;
		Point origin = projection.toScreenLocation(new LatLng(0, 0));
		float startX = ((origin.x % step) + step) % step;
		float startY = ((origin.y % step) + step) % step;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(1);
		mPaint.setColor(GRID);
		for (float x = startX; x < getWidth(); x += step) {
			canvas.drawLine(x, 0, x, getHeight(), mPaint);
		}
		for (float y = startY; y < getHeight(); y += step) {
			canvas.drawLine(0, y, getWidth(), y, mPaint);
		}
	}
}
