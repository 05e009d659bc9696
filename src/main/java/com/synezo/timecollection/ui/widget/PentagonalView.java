/*
 * Draws a five-axis radar chart: a filled light-orange pentagon as background, overlaid by a
 * translucent darker polygon whose vertex distances come from data scaled by MAX. onDraw
 * recomputes the geometry from the view size each time: the radius is half the width and the
 * centre is pushed down by a fifth of the radius. Callers assign the public data list. When it is
 * null only the background is drawn; otherwise it needs at least five entries, and only the first
 * five are read.
 */
package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PentagonalView extends View {
	/* 坐标轴经线的长度 */
	public static final int DEFAULT_LONGITUDE_LENGTH = 80;

	/* 区域原点 */
	public static final Point DEFAULT_POSITION = new Point(0, 0);

	/**
	 * A data value equal to MAX places its vertex on the background's corner and 62.5 places it
	 * halfway. With a 200px radius, a value of 100 sits 160px from the centre.
	 */
	private static final float MAX = 125;
	
	public static final int COLOR = Color.parseColor("#FFAD82");
	public static final int COLOR_INNER = Color.parseColor("#ea5404");
	/* 经线/纬线数量 */
	protected int longitudeNum = 5;

	/* 区域原点 */
	protected Point position = DEFAULT_POSITION;

	/* 坐标轴经线的长度 */
	protected float longitudeLength = DEFAULT_LONGITUDE_LENGTH;

	public ArrayList<Integer> data;
	
	public PentagonalView(Context context) {
		super(context);
	}

	public PentagonalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PentagonalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = super.getWidth();
		// For a 400 by 400 view, longitudeLength is 200 and position is (200, 200 + 40) = (200,
		// 240).
		longitudeLength = (int) (width/2f);
		position = new Point((int) (super.getWidth()/2f), (int) (super.getHeight()/2f + longitudeLength*0.2));
		// 画背景
		drawPolygonBg(canvas);
		// 画分值
		drawPolygonWithData(canvas);
	}

	/**
	 * 按数据画分值多边形
	 * @param canvas
	 */
	private void drawPolygonWithData(Canvas canvas) {
		if (data == null) {
			return;
		}
		
		for (int i = 0; i < data.size(); i++) {

			Paint mPaintFill = new Paint();
			mPaintFill.setColor(COLOR_INNER);
			mPaintFill.setStyle(Paint.Style.FILL);
			mPaintFill.setAntiAlias(true);
			mPaintFill.setAlpha(70);
			Path mPath = new Path();
			List<PointF> pointList = getDataPoints(data);
			// 开始画路子
			for (int j = 0; j < pointList.size(); j++) {
				PointF pointF = pointList.get(j);
				if (j == 0) {// 第一次，记住了路径的起点
					mPath.moveTo(pointF.x, pointF.y);
				} else {
					mPath.lineTo(pointF.x, pointF.y);
				}
			}
			mPath.close();// 结束路径点
			// 从画布绘制个路径，把它的形状
			canvas.drawPath(mPath, mPaintFill);
		}
	}

	/**
	 * 获取数据点的PointF
	 * 
	 * @param data
	 * @return 系列PointF
	 */
	private List<PointF> getDataPoints(ArrayList<Integer> data) {
		List<PointF> points = new ArrayList<PointF>();
		for (int i = 0; i < longitudeNum; i++) {
			PointF pt = new PointF();

			// Vertex i sits at i times 72 degrees from straight up. The minus on sin sends index 1
			// to the upper left, so indices run counter-clockwise on screen from the top.
			final float x = (float) (position.x - (data.get(i) / MAX)
					* longitudeLength * Math.sin(i * 2 * Math.PI / longitudeNum));

			final float y = (float) (position.y - (data.get(i) / MAX)
					* longitudeLength * Math.cos(i * 2 * Math.PI / longitudeNum));
			pt.set(x, y);
			points.add(pt);
		}
		return points;
	}

	/**
	 * 画背景
	 * 
	 * @param canvas
	 */
	private void drawPolygonBg(Canvas canvas) {
		Paint mPaintFill = new Paint();
		mPaintFill.setColor(COLOR);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setAntiAlias(true);

		
		final Path path = new Path();
		List<PointF> pointFs = getPointFList();
		for (int i = 0; i < pointFs.size(); i++) {
			PointF pointF = pointFs.get(i);
			if (i == 0) {
				path.moveTo(pointF.x, pointF.y);
			} else {
				path.lineTo(pointF.x, pointF.y);
			}
		}
		path.close();
		canvas.drawPath(path, mPaintFill);
	}

	private List<PointF> getPointFList() {
		List<PointF> points = new ArrayList<PointF>();
		for (int i = 0; i < longitudeNum; i++) {
			PointF pt = new PointF();

			// Uses the same angles as getDataPoints but at the full radius, so each data vertex
			// lies on the line from the centre to the matching background corner.
			final float x = (float) (position.x - longitudeLength
					* Math.sin(i * 2 * Math.PI / longitudeNum));

			final float y = (float) (position.y - longitudeLength
					* Math.cos(i * 2 * Math.PI / longitudeNum));
			pt.set(x, y);
			points.add(pt);
		}
		return points;
	}
}
