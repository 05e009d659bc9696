package com.synezo.timecollection.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MainProportionView extends ImageView{
	private int heightMeasureSpec;

	public MainProportionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MainProportionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainProportionView(Context context) {
		super(context);
	}

	/**
	 * An exact width forces an exact height of width*800/2048, so 1080 wide gives 421 tall after
	 * integer truncation.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width_mode = MeasureSpec.getMode(widthMeasureSpec);
		int width_size = MeasureSpec.getSize(widthMeasureSpec);

		if (width_mode == MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(width_size * 800
					/ 2048, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int size_width = MeasureSpec.getSize(widthMeasureSpec);
		int size_height = MeasureSpec.getSize(heightMeasureSpec);
		// Integer division: if the two spec sizes truncate to a quotient of exactly 1, super's
		// result stands. Otherwise, or with a height of 0, the height is reset to the 800/2048
		// ratio of width_size.
		if (size_height == 0 || size_width / size_height != 1) {
			size_height = width_size * 800 / 2048;
			setMeasuredDimension(size_width, size_height);
		}
	}
}
