/*
 * Month-grid date picker: a GridView shows one month at a time, padded with blank cells so day 1
 * sits under its weekday, and taps or the bulk setType actions add or remove "yyyy-MM-dd" strings
 * in a selection list. The shown month lives in cal and is copied into choiceYear and choiceMonth,
 * from which setGvListData rebuilds gvList, which the adapter reads; init and onClick both run
 * this same rebuild sequence. Days before today, and today when curDayDisable is set, are greyed
 * out and ignored, as decided by DateUtils.toCompareCurDate. Because the grid data, month and
 * selection are static, constructing another instance resets the shown month for all of them, and
 * selections carry over between instances.
 */
package com.synezo.timecollection.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历选择控件
 */
public class TwelveMonthCalendar extends LinearLayout implements View.OnClickListener {

    /**
     * 全选
     */
    public static final int DAY_ALL = 1;
    /**
     * 仅全选工作日，周六，周日不可选
     */
    public static final int DAY_WORK = 2;
    /**
     * 取消选择
     */
    public static final int DAY_CANCEL = 3;

    private GridView gv;
    //当前显示的月份
    final Calendar cal = Calendar.getInstance();
    //日历GridView适配器
    final CalendarGridViewAdapter gridViewAdapter = new CalendarGridViewAdapter();
    //选择的日期类型
    private int type;
    //生成适配器数值和日期的数据源
    private static ArrayList<String> gvList = new ArrayList<>();
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
    private Context context;
    /**
     * Shared by every instance of the widget. Entries are "yyyy-MM-dd" strings from formatDate.
     */
    private static ArrayList<String> selectedList = new ArrayList<>();
    private ImageView pre;
    private ImageView next;
    private TextView title;
    /**
     * Static, shared by every instance. choiceMonth is 1-based (Calendar.MONTH + 1).
     */
    private static int choiceYear;
    private static int choiceMonth;
    private static boolean curDayDisable = false; // 当前日期是否可以选择,true表示不可以

    private OnDaySelectListener callBack;

    public TwelveMonthCalendar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TwelveMonthCalendar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    private void init() {

        //以当前日期初始化
        Date nowDate = new Date();
        // Starts on today's month. cal is then moved to day 1 and is kept on day 1 from then on,
        // so the month steps in onClick cannot spill into a later month (stepping from day 31
        // would otherwise overflow).
        cal.setTime(nowDate);
        choiceYear = cal.get(Calendar.YEAR);
        choiceMonth = cal.get(Calendar.MONTH) + 1;
        //当月第一天
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Needs cal on day 1: the weekday of the 1st gives the blank count, e.g. a month starting
        // on Wednesday (DAY_OF_WEEK 4) gets 3 blanks.
        int tempSum = countNeedHowMuchEmpety(cal);
        int dayNumInMonth = getDayNumInMonth(cal);

        //设置数据源
        setGvListData(tempSum, dayNumInMonth);

        // Inflated with attachToRoot true, so the arrows and title become children of this layout
        // and findViewById on this view finds them.
        View v = LayoutInflater.from(context).inflate(R.layout.comm_calendar, this, true);
        gv = (GridView) v.findViewById(R.id.gv_calendar);
        gv.setAdapter(gridViewAdapter);
        pre = (ImageView) findViewById(R.id.img_pre);
        pre.setOnClickListener(this);
        next = (ImageView) findViewById(R.id.img_next);
        next.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText(choiceYear + "年" + choiceMonth + "月");

    }

    /**
     * 设置事件监听
     *
     * @param flag true表示支持事件监听，false表示不支持事件监听
     */
    public void setItemClickEnable(boolean flag) {
        // No item listener is attached until this is called with true, so taps on days do nothing
        // by default.
        if (flag) {
            gv.setOnItemClickListener(onItemClickListener);
        } else {
            gv.setOnItemClickListener(null);
        }
    }

    /**
     * 当前日期是否可选
     *
     * @param diff true表示不可选当前日期，false表示可选
     */
    public void setCurDayDisable(boolean diff) {
        // Writes the static flag, so the setting applies to every instance and takes effect at the
        // next redraw.
        TwelveMonthCalendar.curDayDisable = diff;
    }

    private void setGvListData(int tempSum, int dayNumInMonth) {
        // Resulting layout, e.g. a 30-day month starting on Wednesday: 3 "" entries then "1" to
        // "30", 33 entries in all. Because of the padding, index % 7 is the weekday, 0 for Sunday
        // to 6 for Saturday.
        gvList.clear();
        for (int i = 0; i < tempSum; i++) {
            gvList.add("");
        }
        for (int j = 1; j <= dayNumInMonth; j++) {
            gvList.add(String.valueOf(j));
        }
    }

    /**
     * 选中列表里的日期格式 yyyy-MM-dd，如 2016-04-05；day 为空时得到一个不等于任何日期的串
     */
    private static String formatDate(int year, int month, String day) {
        return String.format("%d-%02d-%s", year, month, day.length() == 1 ? "0" + day : day);
    }

    /**
     * 根据日期得到月最大天数
     */
    private int getDayNumInMonth(Calendar cal) {
        // getActualMaximum follows the real month length, giving 29 for a leap-year February.
        return cal.getActualMaximum(Calendar.DATE);
    }

    /**
     * 计算每个月开头空开的格子数
     */
    private int countNeedHowMuchEmpety(Calendar cal) {
        //每月第一天是周几
        int firstDayInWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return firstDayInWeek;
    }

    /**
     * 返回选中的列表
     */
    public ArrayList<String> getSelectList() {
        // Returns the shared list object itself, so the caller's changes to it show up in the grid
        // at its next redraw.
        return selectedList;
    }

    /**
     * 设置选中的列表（直接读取）
     */
    public void setSelectedList(ArrayList<String> selectList) {
        // Copies into the shared list instead of keeping the caller's list. The grid is not
        // redrawn here; it updates at the next setType or month change.
        selectedList.clear();
        for (int i = 0; i < selectList.size(); i++) {
            selectedList.add(selectList.get(i));
        }
    }

    /**
     * 处理全选逻辑
     */
    public void setType(int DayType) {
        // Any value other than the three constants leaves the selection unchanged but still
        // redraws the grid.
        handleSelectList(DayType);
        gridViewAdapter.notifyDataSetChanged();
    }

    private void handleSelectList(int DayType) {
        switch (DayType) {
            // Adds each selectable day of the shown month once. Greyed-out days and entries from
            // other months are left as they are.
            case DAY_ALL:
                for (int i = 0; i < gvList.size(); i++) {
                    if (!"".equals(gvList.get(i))) {
                        String date = formatDate(choiceYear, choiceMonth, gvList.get(i));
                        boolean selectable = DateUtils.toCompareCurDate(choiceYear, choiceMonth, Integer.parseInt(gvList.get(i)), curDayDisable);
                        if (selectable && !selectedList.contains(date)) {
                            selectedList.add(date);
                        }
                    }
                }
                break;
            case DAY_WORK:
                for (int i = 0; i < gvList.size(); i++) {
                    if (!"".equals(gvList.get(i))) {
                        String date = formatDate(choiceYear, choiceMonth, gvList.get(i));
                        boolean selectable = DateUtils.toCompareCurDate(choiceYear,choiceMonth,Integer.parseInt(gvList.get(i)),curDayDisable);
                        if (selectable) {
                            if (!selectedList.contains(date)) {
                                selectedList.add(date);
                            }
                            // Columns 0 and 6 are Sunday and Saturday, so selectable weekend days
                            // are added and then removed at once. A weekend day that was selected
                            // before is therefore cleared as well.
                            if (i % 7 == 0 || i % 7 == 6) {
                                if (selectedList.contains(date)) {
                                    selectedList.remove(date);
                                }
                            }
                        }
                    }
                }
                break;
            case DAY_CANCEL:
                // Removes every day of the shown month whether or not it is selectable, so an old
                // selection of a past day is cleared too.
                for (int i = 0; i < gvList.size(); i++) {
                    if (!"".equals(gvList.get(i))) {
                        String date = formatDate(choiceYear, choiceMonth, gvList.get(i));
                        if (selectedList.contains(date)) {
                            selectedList.remove(date);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 监听器，点击日期触发
     */
    public void setOnDaySelectListener(OnDaySelectListener callBack) {
        this.callBack = callBack;
    }

    public interface OnDaySelectListener {
        void onDaySelectListener(String date);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is the day-number string from gvList; blank padding cells are "" and skip
            // the toggle.
            String choiceDay = (String) parent.getAdapter().getItem(position);
            if (!("".equals(choiceDay))) {
                String date = formatDate(choiceYear, choiceMonth, choiceDay);
                boolean selectable = DateUtils.toCompareCurDate(choiceYear, choiceMonth, Integer.parseInt(choiceDay), curDayDisable);
                // Greyed-out days cannot be toggled. Only the tapped cell is recoloured, with the
                // same colours getView uses, so a later full redraw shows the same result.
                if (selectable) {
                    if (selectedList.contains(date)) {
                        selectedList.remove(date);
                        view.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        selectedList.add(date);
                        view.setBackgroundColor(getResources().getColor(R.color.orange));
                    }
                }
            }
            // Runs after every tap, including blank and greyed-out cells, and always passes null;
            // the listener has to read getSelectList for the current state.
            if (callBack != null) {
                callBack.onDaySelectListener(null);
            }
        }
    };

    //实现GridView显示日历逻辑
    class CalendarGridViewAdapter extends BaseAdapter {
        private int type = 0;

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            // Reads the static gvList directly, so each setGvListData must be followed by
            // notifyDataSetChanged, as init's first layout and onClick do.
            return gvList.size();
        }

        @Override
        public String getItem(int position) {
            return gvList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GrideViewHolder holder = null;
            // Recycled cells keep their holder in the tag, so the inflate and lookup only happen
            // for new cells.
            if (convertView == null) {
                holder = new GrideViewHolder();
                convertView = View.inflate(context, R.layout.common_calendar_gridview_item, null);
                holder.tvDay = (TextView) convertView.findViewById(R.id.tv_calendar_day);
                convertView.setTag(holder);
            } else {
                holder = (GrideViewHolder) convertView.getTag();
            }
            holder.tvDay.setText(getItem(position));
            // Blank cells keep whatever text colour a recycled view had, but they show no text.
            if (! StringUtils.isEmpty(getItem(position))) {
                boolean selectable = DateUtils.toCompareCurDate(choiceYear,choiceMonth,Integer.parseInt(getItem(position)),curDayDisable);
                if (!selectable) {
                    holder.tvDay.setTextColor(context.getResources().getColor(R.color.buy_tv_hint_2));
                } else {
                    holder.tvDay.setTextColor(context.getResources().getColor(R.color.buy_tv_normal));
                }
            }
            // For blank cells formatDate gives a string that no date matches, so they always get
            // the white background.
            String time = formatDate(choiceYear, choiceMonth, getItem(position));
            if (selectedList.contains(time)) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.orange));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            return convertView;
        }

        class GrideViewHolder {
            TextView tvDay;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pre:
                // The lenient Calendar carries the month over the year boundary: month -1 from
                // January becomes December of the previous year, and month 12 becomes January of
                // the next.
                cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
                break;
            case R.id.img_next:
                cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
                break;
        }
        // Re-pins day 1, then repeats init's rebuild. A click from any other view id simply
        // redraws the current month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        choiceYear = cal.get(Calendar.YEAR);
        choiceMonth = cal.get(Calendar.MONTH) + 1;
        int tempSum = countNeedHowMuchEmpety(cal);
        int dayNumInMonth = getDayNumInMonth(cal);
        //设置数据源
        setGvListData(tempSum, dayNumInMonth);
        title.setText(choiceYear + "年" + choiceMonth + "月");
        gridViewAdapter.notifyDataSetChanged();
    }
}
