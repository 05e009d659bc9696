/*
 * Shows a list of sales records, either order counts or hours sold, on one screen. initData fills
 * ten generated SellDataInfo rows. The intent extra "to_list_sell" picks the title, which header
 * column is shown, and the unit text. ListDataAdapter creates a ListDataHolder for each row. Each
 * holder reads the activity's unit field when it refreshes, so that field is shared state between
 * the activity and every row.
 */
package com.synezo.timecollection.ui.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.model.SellDataInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ListViewDataActivity extends BaseActivity {

    private RelativeLayout mRlBack;
    private TextView mTvCenter;
    //接单次数
    private TextView mTvDataNum;
    //卖出时长
    private TextView mTvDataTime;
    private ListView mLvList;

    /**
     * Holds the rows given to the adapter. It is filled once in initData.
     */
    private ArrayList<SellDataInfo> dataList;
    /**
     * Unit suffix shown in every row. It stays null if the intent extra matches neither known
     * value.
     */
    private String unit;


    @Override
    public void initView() {
        setContentView(R.layout.activity_list_data);

        mRlBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mTvCenter = (TextView) findViewById(R.id.tv_title_center);
        mTvDataTime = (TextView) findViewById(R.id.tv_list_data_time);
        mTvDataNum = (TextView) findViewById(R.id.tv_list_data_num);
        mLvList = (ListView) findViewById(R.id.lv_data_list);


    }

    @Override
    public void initData() {

        dataList = new ArrayList<SellDataInfo>();
        // Builds ten sample rows. For i = 3 this gives label suffix 3, data "13" and proportion
        // "22", which is shown as "22%".
        for (int i = 0; i < 10; i++) {
            SellDataInfo info = new SellDataInfo();
            info.label = "职业跑龙套" + i;
            info.data = "1" + i;
            info.proportion = "" + (i + 19);
            dataList.add(info);
        }

        String toPieChart = getIntent().getStringExtra("to_list_sell");
        // Only one of the two header columns is made visible. If the extra is missing or unknown,
        // the title is not set, no column is shown, and unit stays null.
        if (StringUtils.isEquals(toPieChart, "to_list_sell_one")) {
            mTvCenter.setText("接单次数");
            mTvDataNum.setVisibility(View.VISIBLE);
            unit = "次";
        } else if (StringUtils.isEquals(toPieChart, "to_list_sell_two")) {
            mTvCenter.setText("卖出时长");
            mTvDataTime.setVisibility(View.VISIBLE);
            unit = "小时";
        }

        // The adapter is built after unit is set, so the rows it draws show the chosen unit.
        ListDataAdapter adapter = new ListDataAdapter(mLvList, dataList);
        mLvList.setAdapter(adapter);

    }


    @Override
    public void addListener() {
        ListDataOnClick onClick = new ListDataOnClick();
        mRlBack.setOnClickListener(onClick);
    }

    /**
     * Non-static inner class, so refreshView can read the activity's unit field directly.
     */
    public class ListDataHolder extends BaseHolder<SellDataInfo> {
        private TextView tvLabel;
        private TextView tvData;
        private TextView tvUnit;
        private TextView tvRatio;

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.lv_item_sell_data);

            tvLabel = (TextView) ViewUtils.findViewById(view, R.id.tv_item_data_label);
            tvData = (TextView) ViewUtils.findViewById(view, R.id.tv_item_data_data);
            tvUnit = (TextView) ViewUtils.findViewById(view, R.id.tv_item_data_unit);
            tvRatio = (TextView) ViewUtils.findViewById(view, R.id.tv_item_data_ratio);
            return view;
        }

        @Override
        public void refreshView() {
            SellDataInfo data = getData();
            tvLabel.setText(data.label);
            tvData.setText(data.data);
            tvUnit.setText(unit);
            // proportion is stored without a sign, so the percent sign is added here.
            tvRatio.setText(data.proportion + "%");

        }
    }




    class ListDataAdapter extends DefaultAdapter<SellDataInfo> {

        /**
         * 1.初始化数据集合
         *
         * @param mListView
         * @param mDatas
         */
        public ListDataAdapter(AbsListView mListView, List<SellDataInfo> mDatas) {
            super(mListView, mDatas);
        }

        /**
         * 2.返回一个holder
         */
        @Override
        public BaseHolder<SellDataInfo> getHolder() {
            // Returns a fresh holder on each call, and each one inflates its own row layout.
            return new ListDataHolder();
        }
    }




    class ListDataOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_title_back:
                    // The back area is the only view wired to this listener, so it is the only id
                    // handled.
                    exitActivity();
                    break;
            }
        }
    }


}
