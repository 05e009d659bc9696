/*
 * Draws a two-slice pie chart with fixed values, choosing labels, units and numbers from the
 * "to_pie_chart" extra. The three cases are usage counts, buyout hours and spending. initData
 * fills the text views and then passes both values, each with its own color, to PieChart.
 */
package com.synezo.timecollection.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.model.TitleValueColorEntity;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.ui.widget.PieChart;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.util.ArrayList;

/**
 * 饼状图界面的实现
 */
public class PieChartDataActivity extends BaseActivity {
	private PieChart pieChart;

	private TextView mTvOneName;
	private TextView mTvOneNum;
	private TextView mTvOneUnit;

	private TextView mTvTwoName;
	private TextView mTvTwoNum;
	private TextView mTvTwoUnit;

	private TextView mTvTextOne;
	private TextView mTvTextTwo;

	private RelativeLayout mRlBack;
	private TextView mTvCenter;

	/**
	 * Both values stay 0 when the extra matches none of the three keys; the chart then still gets
	 * two entries of 0, and the labels keep their layout defaults.
	 */
	private float oneNum;
	private float twoNum;

	@Override
	public void initView() {
		setContentView(R.layout.activity_pie_chart);

		pieChart = (PieChart) findViewById(R.id.pie_chart);

		mTvOneName = (TextView) findViewById(R.id.tv_chart_one_title);
		mTvOneNum = (TextView) findViewById(R.id.tv_chart_one_num);
		mTvOneUnit = (TextView) findViewById(R.id.tv_chart_one_unit);

		mTvTwoName = (TextView) findViewById(R.id.tv_chart_two_title);
		mTvTwoNum = (TextView) findViewById(R.id.tv_chart_two_num);
		mTvTwoUnit = (TextView) findViewById(R.id.tv_chart_two_unit);

		mTvTextOne = (TextView) findViewById(R.id.tv_chart_text_one);
		mTvTextTwo = (TextView) findViewById(R.id.tv_chart_text_two);

		mRlBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		mTvCenter = (TextView) findViewById(R.id.tv_title_center);

	}

	@Override
	public void initData() {
		String toPieChart = getIntent().getStringExtra("to_pie_chart");
		if (StringUtils.isEquals(toPieChart, "to_pie_buy_one")) {
			// 使用次数
			mTvCenter.setText("使用次数");

			mTvOneName.setText("个人雇主");
			mTvTwoName.setText("企业雇主");
			mTvOneUnit.setText("次");
			mTvTwoUnit.setText("次");

			mTvTextOne.setText("个人雇主");
			mTvTextTwo.setText("企业雇主");

			oneNum = 30;
			twoNum = 70;

			// The int cast prints "30" and "70", while the other two branches print floats, such
			// as "10.0".
			mTvOneNum.setText((int) oneNum + "");
			mTvTwoNum.setText((int) twoNum + "");

		} else if (StringUtils.isEquals(toPieChart, "to_pie_buy_two")) {
			// 买断时间
			mTvCenter.setText("买断时间");

			mTvOneName.setText("个人买断时间");
			mTvTwoName.setText("企业买断时间");
			mTvOneUnit.setText("小时");
			mTvTwoUnit.setText("小时");

			mTvTextOne.setText("个人买断时间");
			mTvTextTwo.setText("企业买断时间");

			oneNum = 10;
			twoNum = 90;

			mTvOneNum.setText(oneNum + "");
			mTvTwoNum.setText(twoNum + "");

		} else if (StringUtils.isEquals(toPieChart, "to_pie_buy_three")) {
			// 成本支出
			mTvCenter.setText("成本支出");

			mTvOneName.setText("个人支出");
			mTvTwoName.setText("企业账户支出");
			mTvOneUnit.setText("元");
			mTvTwoUnit.setText("元");

			mTvTextOne.setText("个人支出");
			mTvTextTwo.setText("企业账户支出");

			oneNum = 15;
			twoNum = 85;

			mTvOneNum.setText(oneNum + "");
			mTvTwoNum.setText(twoNum + "");
		}

		// The first entry, in orange, is oneNum and the second is twoNum; both entry titles are
		// empty strings.
		ArrayList<TitleValueColorEntity> mData = new ArrayList<TitleValueColorEntity>();
		mData.add(new TitleValueColorEntity("", oneNum, UIUtils
				.getColor(R.color.orange)));
		mData.add(new TitleValueColorEntity("", twoNum, UIUtils
				.getColor(R.color.details_pie_chart)));
		pieChart.setData(mData);
	}

	@Override
	public void addListener() {
		PieChartOnClick onClick = new PieChartOnClick();
		mRlBack.setOnClickListener(onClick);
	}

	class PieChartOnClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Only the title's back area has a listener, so this is the only case.
			switch (view.getId()) {
			case R.id.rl_title_back:
				exitActivity();
				break;
			}
		}
	}
}
