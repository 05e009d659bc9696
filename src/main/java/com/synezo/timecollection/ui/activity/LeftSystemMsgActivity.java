/*
 * Shows system messages in a list whose rows can be swiped to reveal a red delete button. A String
 * list is shared by the adapter and the swipe-menu listener. Each row's text is its list entry,
 * and the delete button removes that entry and redraws. The back button closes the screen.
 */
package com.synezo.timecollection.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.widget.lv.menu.SwipeMenu;
import com.synezo.timecollection.ui.widget.lv.menu.SwipeMenuCreator;
import com.synezo.timecollection.ui.widget.lv.menu.SwipeMenuItem;
import com.synezo.timecollection.ui.widget.lv.menu.SwipeMenuListView;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看系统消息.
 */
public class LeftSystemMsgActivity extends BaseActivity {

    private TextView mTvCenter;
    private RelativeLayout mRlBack;
    private SwipeMenuListView smlv_msg;
    /**
     * Backing rows for the adapter; starts empty in initData.
     */
    private ArrayList<String> list;
    private SystemMsgAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_system_msg);
        mRlBack = ((RelativeLayout) findViewById(R.id.rl_title_back));
        mTvCenter = ((TextView) findViewById(R.id.tv_title_center));
        smlv_msg = ((SwipeMenuListView) findViewById(R.id.smlv_msg));
    }

    @Override
    public void initData() {
        mTvCenter.setText("系统消息");
        list = new ArrayList<>();
        adapter = new SystemMsgAdapter(smlv_msg, list);
        smlv_msg.setAdapter(adapter);
        // The creator adds one item per menu, so that delete button is index 0 in the click
        // listener.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.RED));
                // Sizes are given in dp and converted to pixels: 90 dp wide, 75 dp tall.
                deleteItem.setWidth(UIUtils.dip2px(90));
                deleteItem.setHeight(UIUtils.dip2px(75));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(UIUtils.getColor(R.color.white));
                menu.addMenuItem(deleteItem);
            }
        };
        smlv_msg.setMenuCreator(creator);
        smlv_msg.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // position indexes list directly, which matches the swiped row because the
                        // adapter reads the same list.
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void addListener() {
        SystemMsgOnClick onClick = new SystemMsgOnClick();
        mRlBack.setOnClickListener(onClick);
    }

    /**
     * Row view with a time line and the message text.
     */
    class SystemMsgHolder extends BaseHolder<String> {

        private TextView tvTime;
        private TextView tvContent;

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.lv_item_system_msg);
            tvTime = ((TextView) ViewUtils.findViewById(view, R.id.tv_system_msg_time));
            tvContent = ((TextView) ViewUtils.findViewById(view, R.id.tv_system_msg_content));
            return view;
        }

        @Override
        public void refreshView() {
            String data = getData();
            tvTime.setText("2015-11-11 11:11:11");
            // The message text is the list entry itself.
            tvContent.setText(data.toString());
        }
    }

    /**
     * Shares list with the activity, so removals made there show after notifyDataSetChanged.
     */
    class SystemMsgAdapter extends DefaultAdapter<String> {

        public SystemMsgAdapter(AbsListView mListView, List<String> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<String> getHolder() {
            return new SystemMsgHolder();
        }
    }

    /**
     * Only the back button uses this listener; it closes the screen.
     */
    class SystemMsgOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_title_back:
                    exitActivity();
                    break;
            }
        }
    }
}
