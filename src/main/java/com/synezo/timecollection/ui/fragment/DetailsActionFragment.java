/*
 * Shows a candidate's behaviour record inside a DetailsCandidateActivity. getRootView only looks
 * up views. initData asks UIDataHelper for the behaviour info and life photos of the activity's
 * userId, builds the two fixed pages of the widget pager (a circle and a pentagon chart) and sets
 * up an empty evaluation list. Data is pushed in later: updateView fills the pentagon, the circle,
 * the evaluation list and the title and value grid, and updateLifePtoto shows or hides the
 * auto-scrolling photo pager. initData must run before either update, because it creates the
 * objects both of them write to.
 */
package com.synezo.timecollection.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.ActionInfo;
import com.synezo.timecollection.app.model.PhotoInfo;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewHelper;
import com.synezo.timecollection.ui.activity.DetailsCandidateActivity;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.widget.AutoScrollViewPager;
import com.synezo.timecollection.ui.widget.CircleIndicator;
import com.synezo.timecollection.ui.widget.PentagonalView;
import com.synezo.timecollection.ui.widget.PopupWindowFullScreenImage;
import com.synezo.timecollection.ui.widget.RSBugGridView;
import com.synezo.timecollection.ui.widget.XListView;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页行为
 */
public class DetailsActionFragment extends BaseFragment {

    /**
     * Anchor view for the full-screen photo popup opened from the photo pager.
     */
    private RelativeLayout mRLActionBg;
    private RSBugGridView mRsgvData;
    private ViewPager mVpWidget;
    private AutoScrollViewPager mAsLpImg;
    private CircleIndicator mCircleIndicatorWeight;
    private CircleIndicator mCiImg;
    private ActionWidgetPagerAdapter mAdapter;
    /**
     * Grid titles and values are rebuilt together in updateView and read by RsdGridViewAdapter at
     * the same position. Both stay null until the first update, which keeps the grid count at
     * zero.
     */
    private ArrayList<String> actionTitleList;
    private ArrayList<String> actionDataList;
    private PentagonalView pentagonalView;
    private XListView mXlvAccept;
    private ArrayList<ActionInfo.Judge> listAccept;
    private XListViewAdapter xListAdapter;
    /**
     * Pages of the widget pager in a fixed order: index 0 is the circle layout updated in
     * updateView, and index 1 is the frame holding the pentagon chart.
     */
    private ArrayList<View> listView = new ArrayList<>();
    private RelativeLayout mRlLayoutPhoto;
    private ActionImgPagerAdapter pagerAdapter;
    /**
     * Shared by updateLifePtoto and ActionImgPagerAdapter. The adapter's constructor also assigns
     * it, so the pager reads whichever list was passed last.
     */
    private ArrayList<PhotoInfo> photos;
    private BitmapUtils mBitmapUtils;
    int GG = 0;
    /**
     * The same list object is handed to pentagonalView.data. updateView refills it with five
     * values in a fixed order: info completeness, punctuality, cancellation, truthfulness, no-show.
     */
    private ArrayList<Integer> integers = new ArrayList<>();
    /**
     * Passed to the photo pager as its auto-scroll interval.
     */
    private static final long TIMELONG = 7000;

    @Override
    public View getRootView() {
        mBitmapUtils = new BitmapUtils(getActivity());
        View view = UIUtils.inflate(R.layout.fragment_action);
        mRLActionBg = (RelativeLayout) view.findViewById(R.id.rl_action_fragment_bg);
        mRsgvData = (RSBugGridView) view.findViewById(R.id.rsgv_action_data);
        mVpWidget = (ViewPager) view.findViewById(R.id.vp_action_widge);
        mXlvAccept = (XListView) view.findViewById(R.id.xlv_action_xlv);
        mRlLayoutPhoto = (RelativeLayout) view.findViewById(R.id.rl_layout_photo);
        mAsLpImg = (AutoScrollViewPager) view.findViewById(R.id.avp_action_img_new);
        mCiImg = (CircleIndicator) view.findViewById(R.id.circle_action_img_new);
        mCircleIndicatorWeight = (CircleIndicator) view.findViewById(R.id.circle_weight_point);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initData() {
        // Clearing first keeps a repeated initData from appending a second circle page and a
        // second pentagon page.
        listView.clear();
        // The cast requires the host to be DetailsCandidateActivity. Both requests use that
        // activity's userId.
        DetailsCandidateActivity detailsActivity = (DetailsCandidateActivity) this.getActivity();
        UIDataHelper.getInstance().getWorkerBehaviorInfo(detailsActivity.userId, 0, 10);
        UIDataHelper.getInstance().getLifePic(detailsActivity.userId);
        listAccept = new ArrayList<>();
        FrameLayout layout = ViewHelper.initCircle();
        listView.add(layout);
        FrameLayout viewFiveStar = (FrameLayout) UIUtils.inflate(R.layout.view_five_star);
        pentagonalView = new PentagonalView(getActivity());
        // The chart shares the integers list, so refilling the list in updateView changes what the
        // chart draws.
        pentagonalView.data = integers;
        // The chart is a 133dp square converted to pixels and centred in its frame.
        int w = UIUtils.dip2px(133);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, w);
        params.gravity = Gravity.CENTER;
        pentagonalView.setLayoutParams(params);
        viewFiveStar.addView(pentagonalView);
        listView.add(viewFiveStar);
        mAdapter = new ActionWidgetPagerAdapter();
        mVpWidget.setAdapter(mAdapter);
        mCircleIndicatorWeight.setViewPager(mVpWidget);
        // The adapter is given listAccept itself, so updateView only refills that list and
        // notifies the adapter.
        xListAdapter = new XListViewAdapter(mXlvAccept, listAccept);
        mXlvAccept.setAdapter(xListAdapter);
    }

    /**
     * 设置Listener
     */
    @Override
    public void addListener() {
        DetailsActionFragmentOnClickListener listen = new DetailsActionFragmentOnClickListener();
    }

    class DetailsActionFragmentOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_action_fragment_bg:
                    break;

            }

        }
    }

    public void updateView(ActionInfo actionInfo) {
        ActionInfo.BehaviorInfo behaviorInfo = actionInfo.behaviorInfo;
        // The list is cleared and refilled in place because pentagonalView holds the same
        // reference. invalidate then forces a redraw with the five new values.
        integers.clear();
        //信息完整度
        integers.add(behaviorInfo.infoFullDegree);
        //准时度
        integers.add(behaviorInfo.punctualityDegree);
        //订单取消度
        integers.add(behaviorInfo.orderCancelDegree);
        //发布信息真实度
        integers.add(behaviorInfo.infoTrueDegree);
        //是否爽约
        integers.add(behaviorInfo.noShowDegree);
        pentagonalView.data = integers;
        pentagonalView.invalidate();
        int integrityDegree = behaviorInfo.integrityDegree;
        // Index 0 of listView is the circle frame added first in initData. The pager is notified
        // afterwards so its pages redraw.
        FrameLayout frameLayout = (FrameLayout) listView.get(0);
        ViewHelper.upDateCircle(frameLayout, integrityDegree);
        mAdapter.notifyDataSetChanged();

        ArrayList<ActionInfo.Judge> employerEvaluation = actionInfo.employerEvaluation;
        // 雇主评价列表
        listAccept.clear();
        // A null evaluation list leaves the list empty rather than keeping the previous entries.
        if (employerEvaluation != null) {
            listAccept.addAll(employerEvaluation);
        }
        xListAdapter.notifyDataSetChanged();

        actionTitleList = new ArrayList<>();
        actionDataList = new ArrayList<>();
        // Each title index maps to one value. Index 0 is shown as a bare number and the rest get a
        // percent sign, so an integrityDegree of 85 shows as 85 while an employerChooseDegree of
        // 60 shows as 60%. getView reads both lists at the same position, so the title array must
        // hold no more than nine entries.
        String[] action = getResources().getStringArray(R.array.action_title);
        for (int i = 0; i < action.length; i++) {
            actionTitleList.add(action[i]);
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
        // A new adapter is set on every update rather than notifying the old one, so the grid
        // binds to the freshly built lists.
        RsdGridViewAdapter dataAdapter = new RsdGridViewAdapter();
        mRsgvData.setAdapter(dataAdapter);
    }


    /**
     * 评分GV适配器
     */
    class RsdGridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Counts titles only; values are added to their own list in the same loop.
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
            GridViewHolder holder;
            // Recycled item views keep their holder in the tag, so the two TextViews are looked up
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.fragment_action_gv_item_data);
                holder = new GridViewHolder();
                holder.tvNum = (TextView) convertView.findViewById(R.id.tv_gv_item_data_num);
                holder.tvText = (TextView) convertView.findViewById(R.id.tv_gv_item_data_text);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            holder.tvText.setText(actionTitleList.get(position));
            holder.tvNum.setText(actionDataList.get(position));
            return convertView;
        }
    }

    /**
     * Caches the two text views of one grid item.
     */
    class GridViewHolder {
        private TextView tvNum;
        private TextView tvText;
    }

    /**
     * Shows employer evaluations using the grid item layout: each entry's name goes into the
     * number view and its content into the text view.
     */
    class XListViewAdapter extends DefaultAdapter<ActionInfo.Judge> {

        public XListViewAdapter(AbsListView mListView, List<ActionInfo.Judge> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<ActionInfo.Judge> getHolder() {
            return new XListViewHolder();
        }

        @Override
        public void onItemClickInner(int position) {
            super.onItemClickInner(position);
            // For position 3 the toast reads position3.
            ToastUtils.show("position" + position);
        }

        class XListViewHolder extends BaseHolder<ActionInfo.Judge> {
            private TextView tvNum;
            private TextView tvText;

            @Override
            protected View initView() {
                View view = UIUtils.inflate(R.layout.fragment_action_gv_item_data);
                tvNum = (TextView) view.findViewById(R.id.tv_gv_item_data_num);
                tvText = (TextView) view.findViewById(R.id.tv_gv_item_data_text);
                return view;
            }

            @Override
            public void refreshView() {
                ActionInfo.Judge data = getData();
                tvText.setText(data.getContent());
                tvNum.setText(data.getName());
            }
        }
    }

    /**
     * 小部件适配器
     */
    class ActionWidgetPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count follows listView, which holds two pages after initData.
            return listView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the prebuilt views in listView, looked up by position. Removing one from
            // the container keeps the view, and instantiateItem later adds the same object back.
            container.removeView(listView.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = listView.get(position);
            container.addView(v);
            return v;
        }
    }

    /**
     * 图片滚动适配器
     */
    class ActionImgPagerAdapter extends PagerAdapter {

        public ActionImgPagerAdapter(ArrayList<PhotoInfo> photo) {
            photos = photo;
        }

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getActivity());
            // Photo paths are relative, so the application's resource URL is prefixed. The same
            // full URL is used both for the pager image and for the full-screen popup.
            final String path = SynezoApplication.getUrlRes() + photos.get(position).getPath();
            mBitmapUtils.display(imageView, path);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindowFullScreenImage screenImage = new PopupWindowFullScreenImage(path);
                    screenImage.showAtLocation(mRLActionBg, Gravity.FILL, 0, 0);
                }
            });
            // A new ImageView is built for each instantiation, and destroyItem removes it through
            // the object returned here.
            container.addView(imageView);
            return imageView;
        }
    }

    /**
     * 生活照数据
     */
    public void updateLifePtoto(ArrayList<PhotoInfo> photo) {
        photos = photo;
        // A null or empty list hides the whole photo section and leaves any earlier pager adapter
        // in place.
        if (photos == null || photos.size() <= 0) {
            mRlLayoutPhoto.setVisibility(View.GONE);
            return;
        }
        mRlLayoutPhoto.setVisibility(View.VISIBLE);
        // A new adapter is installed for each non-empty list, auto-scroll starts with cycling
        // enabled, and the indicator is then bound to the pager.
        pagerAdapter = new ActionImgPagerAdapter(photos);
        mAsLpImg.setAdapter(pagerAdapter);
        mAsLpImg.setInterval(TIMELONG);
        mAsLpImg.startAutoScroll();
        mAsLpImg.setCycle(true);
        mCiImg.setViewPager(mAsLpImg);
    }

}
