/*
 * Lets the user pick order days on a twelve-month calendar and keeps the stored day list in step
 * with the calendar's selection. initData loads the order from the intent, or a new one if none
 * was passed, removes past days and gives the rest to the calendar. After that, each day tap and
 * each bulk button (all days, workdays, clear) rebuilds the stored list from the calendar and
 * shows the count. Both the title back area and the Back key refuse to leave while no day is
 * selected.
 */
package com.synezo.timecollection.ui.activity;

import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.Times;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.ui.widget.TwelveMonthCalendar;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Day picker over twelve months. The selection lives in the shared SynezoApplication.tOrderTime,
 * so the caller reads it after this screen closes. Dates are "year-month-day" strings split on "-"
 * and parsed as ints.
 */
public class CalendarMutualActivity extends BaseActivity implements TwelveMonthCalendar.OnDaySelectListener, View.OnClickListener {

	private TwelveMonthCalendar mCalendar;
	private ArrayList<Times> mTime;
	private RelativeLayout mTitleBack;
	private TextView mTitleCenter;
	private RadioButton mRbAllDate;
	private RadioButton mRbAllWork;
	private RadioButton mRbAllCancel;
	private TextView mTvDaysNum;

	@Override
	public void initView() {
		setContentView(R.layout.activity_calendar);
		mCalendar = (TwelveMonthCalendar) findViewById(R.id.custom_calendar);
		mTitleBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
		mRbAllDate = (RadioButton) findViewById(R.id.rb_calendar_all_date);
		mRbAllWork = (RadioButton) findViewById(R.id.rb_calendar_all_work);
		mRbAllCancel = (RadioButton) findViewById(R.id.rb_calendar_all_cancel);
		mTvDaysNum = (TextView) findViewById(R.id.tv_days_num);
	}

	@Override
	public void initData() {
		mRbAllWork.setText(Html.fromHtml("所有工作日<br><font><small><small>(周六、周日除外)</small></small></font>"));
		mTitleCenter.setText(R.string.sell_time_calendar_title);

		if (getIntent() != null) {
			// Overwrites any earlier shared order with the one passed in. A missing extra gives
			// null, which the next check replaces with an empty OrderTime.
			SynezoApplication.tOrderTime = (OrderTime) getIntent().getSerializableExtra("calendar_list");
		}
		if (SynezoApplication.tOrderTime == null) {
			SynezoApplication.tOrderTime = new OrderTime();
		}
		mTime = SynezoApplication.tOrderTime.getTime();
		// This flag is given to the calendar and also decides whether today's date survives the
		// pruning below.
		boolean curDayDisable = DateUtils.toCompareCurTime(mTime);
		if (SynezoApplication.tOrderTime.getDate() == null) {
			SynezoApplication.tOrderTime.setDate(new ArrayList<String>());
		}
		mCalendar.setOnDaySelectListener(this);
		mCalendar.setItemClickEnable(true);
		mCalendar.setCurDayDisable(curDayDisable);
		String cDate = DateUtils.getYMD();
		// Today's year, month and day are parsed once and compared as numbers with each stored
		// date.
		int cYear = Integer.parseInt(cDate.split("-")[0]);
		int cMonth = Integer.parseInt(cDate.split("-")[1]);
		int cDay = Integer.parseInt(cDate.split("-")[2]);
		// Drop selected dates that are already in the past
		for (int i = 0; i < SynezoApplication.tOrderTime.getDate().size(); i++) {
			String tDate = SynezoApplication.tOrderTime.getDate().get(i);
			int tYear = Integer.parseInt(tDate.split("-")[0]);
			int tMonth = Integer.parseInt(tDate.split("-")[1]);
			int tDay = Integer.parseInt(tDate.split("-")[2]);
			// An earlier year is removed. In the same year an earlier month is removed, and in the
			// same month an earlier day is removed. Today is removed only when curDayDisable is
			// true. Later dates pass every check and stay.
			if (cYear >= tYear) {
				if (cYear > tYear) {
					SynezoApplication.tOrderTime.getDate().remove(i--);
					continue;
				}
				if (cMonth >= tMonth) {
					if (cMonth > tMonth) {
						SynezoApplication.tOrderTime.getDate().remove(i--);
						continue;
					}
					if (cDay >= tDay) {
						if(cDay == tDay){
							if(!curDayDisable){
								continue;
							}
						}
						SynezoApplication.tOrderTime.getDate().remove(i--);
						continue;
					}
				}

			}
		}
		mCalendar.setSelectedList(SynezoApplication.tOrderTime.getDate());
		// The stored list is then read back from the calendar, so it ends up holding what the
		// calendar accepted, not the raw pruned list.
		updateDateList();
	}

	@Override
	public void addListener() {
		super.addListener();
		mRbAllDate.setOnClickListener(this);
		mRbAllWork.setOnClickListener(this);
		mRbAllCancel.setOnClickListener(this);
		CalendarOnClick calendarOnClick = new CalendarOnClick();
		mTitleBack.setOnClickListener(calendarOnClick);
	}

	private void updateDateList() {
		ArrayList<String> list = mCalendar.getSelectList();
		// Clears and refills the existing list in place, so tOrderTime keeps the same list object.
		// The label shows the size after refilling, for example 3 picked days show "3天".
		SynezoApplication.tOrderTime.getDate().clear();
		for (int i = 0; i < list.size(); i++) {
			SynezoApplication.tOrderTime.getDate().add(list.get(i));
		}
		mTvDaysNum.setText(String.valueOf(SynezoApplication.tOrderTime.getDate().size()) + "天");
	}

	@Override
	public void onDaySelectListener(String date) {
		updateDateList();
	}

	class CalendarOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_title_back:
				if (SynezoApplication.tOrderTime.getDate().size() > 0) {
					exitActivity();
				} else {
					ToastUtils.show("请至少选择一天");
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_calendar_all_date:
			mCalendar.setType(TwelveMonthCalendar.DAY_ALL);
			break;
		case R.id.rb_calendar_all_work:
			mCalendar.setType(TwelveMonthCalendar.DAY_WORK);
			break;
		case R.id.rb_calendar_all_cancel:
			mCalendar.setType(TwelveMonthCalendar.DAY_CANCEL);
			break;
		}
		// Runs after every bulk button because setType changes the calendar's selection for many
		// days at once.
		updateDateList();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is consumed even when leaving is refused, so the system never closes this
		// screen with an empty selection.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (SynezoApplication.tOrderTime.getDate().size() > 0) {
				exitActivity();
			} else {
				ToastUtils.show("请至少选择一天");
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
