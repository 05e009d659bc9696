/*
 * Shows the current worker's competitiveness as two swipeable pages (a circle and a five-point
 * star) above a grid of named scores. initData sends a behavior-info request for the current uid
 * and builds both pages empty. initView must run first, because initData uses the views it finds.
 * When the GET_WORKER_BEHAVIOR_INFO response reaches updateView, it fills the shared integers list
 * for the star and gives the circle its degree. It also builds the title and value lists that the
 * grid adapter reads by position.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.ActionInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.PentagonalView;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.util.ArrayList;

/**
 * 西类:我的竞争力界面
 *
 */
public class LeftMenuMyCompeteActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ViewPager mVP;
    private GridView mGridView;

    /**
     * Pager pages in position order: index 0 is the circle page and index 1 the star page; the
     * pager adapter looks pages up by this index.
     */
    private ArrayList<View> views = new ArrayList<>();
    private FrameLayout circleView;
    private FrameLayout starView;
    private LeftMenuMyCompetePagerAdapter mPagerAdapter;
    /**
     * The five star values, filled in place by updateView. upDateStar hands this same list to the
     * star view.
     */
    private ArrayList<Integer> integers = new ArrayList<>();
    /**
     * Grid titles from R.array.action_title, rebuilt on each successful response; null until then,
     * so the grid shows no cells before data arrives.
     */
    private ArrayList<String> actionTitleList;
    /**
     * Display values matched to actionTitleList by index; index 0 is a bare number and every other
     * index gets a "%" suffix, e.g. employerChooseDegree 80 becomes "80%".
     */
    private ArrayList<String> actionDataList;
    private LeftMenuMyCompeteGridAdapter gridAdapter;

    /**
     * initData and addListener both dereference the views looked up here, so they depend on this
     * having run first.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_leftmenu_my_compete);
        rlBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        tvTitle = (TextView) findViewById(R.id.tv_title_center);
        mVP = (ViewPager) findViewById(R.id.vp_activity_compete);
        mGridView = (GridView) findViewById(R.id.gv_activity_compete);
    }

    @Override
    public void initData() {
        tvTitle.setText(getString(R.string.my_compete));

        //获取竞争力数据， 用一个对象来包装这些数据

        UIDataHelper.getInstance().getWorkerBehaviorInfo(SynezoApplication.getUid(), 0, 10);

        // Both pages are built empty here. The 3023 response fills them later through upDateCircle
        // and upDateStar.
        circleView = ViewHelper.initCircle();
        // Added first, so the circle is pager position 0.
        views.add(circleView);

        starView = ViewHelper.initStar(integers);

        // Added second, so the star is pager position 1.
        views.add(starView);

        mPagerAdapter = new LeftMenuMyCompetePagerAdapter();
        // Both pages are already in views when the adapter is set, so the pager's first getCount
        // sees two pages.
        mVP.setAdapter(mPagerAdapter);




    }

    @Override
    public void addListener() {
        MyCompeteOnClickListener clickListener = new MyCompeteOnClickListener();
        rlBack.setOnClickListener(clickListener);
    }

    /**
     * Reads cmd, state, msg and data from the bundle. Only GET_WORKER_BEHAVIOR_INFO is handled and
     * any other cmd is ignored. A failed state shows msg as a toast. A successful state with null
     * data changes nothing.
     */
    @Override
    public void updateView(Bundle bundle) {
        super.updateView(bundle);
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        switch (cmd) {
            case UIServiceConstans.GET_WORKER_BEHAVIOR_INFO:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    ActionInfo actionInfo = (ActionInfo) bundle.getSerializable("data");
                    if(actionInfo != null){
                        ActionInfo.BehaviorInfo behaviorInfo = actionInfo.behaviorInfo;
                        // The order of these five adds fixes the order of the star's points: index
                        // 0 is infoFullDegree and index 4 is noShowDegree.
                        integers.add(behaviorInfo.infoFullDegree);          //信息完整度
                        integers.add(behaviorInfo.punctualityDegree);       //守时度
                        integers.add(behaviorInfo.orderCancelDegree);       //任性度
                        integers.add(behaviorInfo.infoTrueDegree);          //诚信度
                        integers.add(behaviorInfo.noShowDegree);        //违约度
                        upDateStar(integers);

                        // The circle shows the same integrityDegree that grid cell 0 shows without
                        // a percent sign.
                        int integrityDegree = behaviorInfo.integrityDegree;
                        ViewHelper.upDateCircle(circleView, integrityDegree);

                        actionTitleList = new ArrayList<>();
                        actionDataList = new ArrayList<>();
                        // Each array entry yields one grid cell. Values exist only for indexes
                        // 0–8, and getView reads both lists at the same position, so the array
                        // must not hold more than nine titles.
                        String[] stringArray = getResources().getStringArray(R.array.action_title);
                        for (int i = 0; i < stringArray.length; i++) {
                            actionTitleList.add(stringArray[i]);
                            switch (i) {
                                case 0:
                                    actionDataList.add(behaviorInfo.integrityDegree + "");
                                    break;
                                case 1:
                                    actionDataList.add(behaviorInfo.employerChooseDegree + "%");
                                    break;
                                case 2:
                                    actionDataList.add(behaviorInfo.satisfactionDegree + "%");
                                    break;
                                case 3:
                                    actionDataList.add(behaviorInfo.satisfactionDegree + "%");
                                    break;
                                case 4:
                                    actionDataList.add(behaviorInfo.orderCancelDegree + "%");
                                    break;
                                case 5:
                                    actionDataList.add(behaviorInfo.complaintDegree + "%");
                                    break;
                                case 6:
                                    actionDataList.add(behaviorInfo.noShowDegree + "%");
                                    break;
                                case 7:
                                    actionDataList.add(behaviorInfo.infoFullDegree + "%");
                                    break;
                                case 8:
                                    actionDataList.add(behaviorInfo.straightEdge + "%");
                                    break;
                            }
                        }
                        // A new adapter is set on each response. It reads the lists from the
                        // fields when getView runs, so it always shows the lists built just above.
                        gridAdapter = new LeftMenuMyCompeteGridAdapter();
                        mGridView.setAdapter(gridAdapter);
                    }
                } else {
                    ToastUtils.show(msg);
                }
                break;
            default:

                break;
        }
    }

    /**
     * Relies on the star page's second child being the PentagonalView. Any other child at index 1
     * makes the cast throw ClassCastException. invalidate makes the view redraw from the new data.
     */
    private void upDateStar(ArrayList<Integer> datas) {
        PentagonalView pentagonalView = (PentagonalView) starView.getChildAt(1);
        pentagonalView.data = datas;
        pentagonalView.invalidate();
    }


    /**
     * 内部类:ViewPager的数据适配器
     */
    class LeftMenuMyCompetePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a page matches its key
            // only by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View instances are reused every time. addView throws if the view still has
            // a parent, which is why destroyItem removes it.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored instance so that a later instantiateItem can add it again.
            container.removeView(views.get(position));
        }
    }

    /**
     * 内部类:GridView数据适配器
     */
    class LeftMenuMyCompeteGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null before the first successful response, so the grid is empty until then.
            return actionTitleList == null ? 0 : actionTitleList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // View holder pattern: a cell is inflated and its children are looked up only when no
            // recycled view is passed in; recycled cells get their holder back from the tag.
            MyCompeteHolder holder = null;
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.gv_item_my_compete);
                holder = new MyCompeteHolder();

                holder.tvName = (TextView) convertView.findViewById(R.id.tv_gv_item_my_compete_name);
                holder.tvRate = (TextView) convertView.findViewById(R.id.tv_gv_item_my_compete_rate);
                holder.ivPaixv = (ImageView) convertView.findViewById(R.id.iv_gv_item_my_compete_paixv);
                holder.tvPaixv = (TextView) convertView.findViewById(R.id.tv_gv_item_my_compete_paixv);

                convertView.setTag(holder);
            } else {
                holder = (MyCompeteHolder) convertView.getTag();
            }

            // Both lists are filled in the same loop, so they have equal length and a position
            // valid for one is valid for the other.
            holder.tvName.setText(actionTitleList.get(position));
            holder.tvRate.setText(actionDataList.get(position));

            return convertView;
        }
    }

    /**
     * Caches a grid cell's child views, so findViewById runs once per inflated cell instead of
     * once per bind.
     */
    class MyCompeteHolder {
        private TextView tvName;
        private TextView tvRate;
        private ImageView ivPaixv;
        private TextView tvPaixv;
    }

    /**
     * 内部类:此界面单击事件处理
     */
    class MyCompeteOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the back row has this listener, so the back case is the only branch.
            switch (v.getId()) {
                case R.id.rl_title_back: //返回
                    exitActivity();
                    break;
            }
        }
    }
}
