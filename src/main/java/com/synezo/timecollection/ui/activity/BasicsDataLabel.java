/*
 * Lets the user choose personal labels by moving items between two grids, then saves the choice as
 * one combined long in the user's base info. Loading chains two requests. The GET_JOB_LABEL reply
 * fills otherChannelList and then asks for base info, and the GET_BASE_USER_INFO reply moves the
 * labels matching the stored value into userChannelList before both adapters are built. Tapping an
 * item snapshots its cell into a floating ImageView, adds the item to the opposite grid and
 * animates the copy across; onAnimationEnd shows it there and removes it from the source. Save
 * sums the values in userChannelList and sends them with the name, sex and id card kept from the
 * base info reply.
 */
package com.synezo.timecollection.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.LabelInfo;
import com.synezo.timecollection.app.model.LabelInfoList;
import com.synezo.timecollection.app.model.UserBaseInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.util.LogUtils;
import com.topnewgrid.adapter.DragAdapter;
import com.topnewgrid.adapter.OtherAdapter;
import com.topnewgrid.bean.ChannelItem;
import com.topnewgrid.view.DragGrid;
import com.topnewgrid.view.OtherGridView;

import java.util.ArrayList;

/**
 * 基本资料个人标签
 */

public class BasicsDataLabel extends BaseActivity implements AdapterView.OnItemClickListener {
    private RelativeLayout mBack;
    /**
     * Reset to 0 on each save, then filled with the sum of the selected label values. The sum
     * equals a bitwise OR only while each label value is a separate bit, and getLableId relies on
     * that. For example, values 1, 2 and 4 with 1 and 4 selected give 5.
     */
    private long sumLable;
    private TextView mTite;
    private TextView mSave;
    DragAdapter userAdapter;
    OtherAdapter otherAdapter;
    private DragGrid userGridView;
    private OtherGridView otherGridView;
    ArrayList<ChannelItem> otherChannelList = new ArrayList<ChannelItem>(); // 其他数据源
    ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>(); // 用户选择数据源
    /**
     * Set true in onAnimationStart and false in onAnimationEnd, so a tap made while a copy is
     * moving is dropped by onItemClick.
     */
    boolean isMove = false; // 是否处于拖拽动画中

    /**
     * 数据标签列表
     */
    private LabelInfoList mLabelInfoList;
    /**
     * 标签列表
     */
    private ArrayList<LabelInfo> labelInfos;
    /**
     * 选择的标签id
     */
    private ArrayList<Long> lableSelectId;
    /**
     * Filled from the 2018 reply so saving can resend these fields unchanged. Save does nothing
     * before that reply arrives.
     */
    private int mPersonSex;
    private String mPersonName;
    private String mPersonCard;
    /**
     * Read from the application in initData and sent back as the uid of the saved UserBaseInfo.
     */
    private int uid;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_label);
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
        mTite = (TextView) findViewById(R.id.tv_title_center);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mSave = (TextView) findViewById(R.id.tv_label_save);
    }

    @Override
    public void initData() {
        mTite.setText(getString(R.string.mydata_label_title));

        uid = SynezoApplication.getInstance().getUid();
        // The reply comes back through updateView as GET_JOB_LABEL, which then requests the base
        // info. The two requests are chained so that labelInfos exists before the stored value is
        // decoded.
        UIDataHelper.getInstance().getJobLabel(3);

    }

    @Override
    public void addListener() {
        LabelOnClickListener clickListener = new LabelOnClickListener();

        mSave.setOnClickListener(clickListener);
        mBack.setOnClickListener(clickListener);
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

        // 如果点击的时候，之前动画还没结束，那么就让点击事件无效
        if (isMove) {
            return;
        }
        switch (parent.getId()) {
            case R.id.userGridView: {
                // Builds an ImageView holding a bitmap snapshot of the tapped cell. This copy is
                // what moves across the screen, while the real item moves between adapters.
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view
                            .findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    // The start point is the tapped cell's text view, in window coordinates.
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((DragAdapter) parent
                            .getAdapter()).getItem(position);// 获取点击的频道内容
                    // The target adapter is set invisible before the item is added. onAnimationEnd
                    // sets it visible again and calls notifyDataSetChanged once the copy has
                    // arrived.
                    otherAdapter.setVisible(false);
                    // 添加到最后一个
                    otherAdapter.addItem(channel);
                    // Run 50 ms later so the target grid can lay out the added item before its
                    // last visible child is measured as the end point.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                // Any exception in this block is dropped silently, for example
                                // when getChildAt returns null. In that case no animation starts
                                // and the end steps in MoveAnim never run.
                                int[] endLocation = new int[2];
                                // 获取终点的坐标
                                otherGridView
                                        .getChildAt(
                                                otherGridView
                                                        .getLastVisiblePosition())
                                        .getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                                // setRemove records the tapped position in the source adapter. The
                                // matching remove() call happens only in onAnimationEnd.
                                userAdapter.setRemove(position);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);
                }
                break;
            }
            case R.id.otherGridView: {
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                    // This is the mirror of the user-grid case: the user adapter is hidden and
                    // receives the item, and the other grid's item is removed when the animation
                    // ends.
                    userAdapter.setVisible(false);
                    // 添加到最后一个
                    userAdapter.addItem(channel);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                // 获取终点的坐标
                                userGridView
                                        .getChildAt(
                                                userGridView
                                                        .getLastVisiblePosition())
                                        .getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
                                otherAdapter.setRemove(position);
                            } catch (Exception localException) {
                            }
                        }
                    }, 50L);
                }
                break;
            }
            default:
                break;

        }
    }

    /**
     * 点击ITEM移动动画
     *
     * @param moveView
     * @param startLocation
     * @param endLocation
     * @param moveChannel
     * @param clickGridView
     */
    private void MoveAnim(View moveView, int[] startLocation,
                          int[] endLocation, final ChannelItem moveChannel,
                          final GridView clickGridView) {
        // initLocation is the snapshot view's own window position. getMoveView applies it as
        // margins to place the copy in the overlay layer.
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        // The snapshot is attached to a full-screen LinearLayout added to the decor view, so it
        // draws above both grids while it moves.
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // 创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        // 动画时间
        moveAnimation.setDuration(300L);
        // 动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // The copy does not hold its end position, and it is taken off its layer in onAnimationEnd
        // in any case.
        moveAnimationSet.setFillAfter(false);
        // 动画效果执行
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);

        // 动画监听事件
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                // 动画开始
                isMove = true;
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // Only the snapshot view is removed here. The LinearLayout made by
                // getMoveViewGroup stays in the decor view.
                moveViewGroup.removeView(mMoveView);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    // The target grid shows the moved item, and the source adapter drops the item
                    // recorded earlier by setRemove.
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                isMove = false;
            }
        });
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     *
     * @param viewGroup
     * @param view
     * @param initLocation
     * @return
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // The window coordinates become left and top margins inside the full-screen LinearLayout,
        // so the copy appears at that spot.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // The decor view is the window's root view, so the added layer covers the whole screen,
        // including the title bar.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(BasicsDataLabel.this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View，
     *
     * @param view
     * @return
     */
    private ImageView getView(View view) {
        // Any old cache is destroyed first so the bitmap reflects the cell as it looks now. The
        // bitmap is created before caching is turned off again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(BasicsDataLabel.this);
        iv.setImageBitmap(cache);
        return iv;
    }


    class LabelOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_label_save:
                    // Nothing is saved before the 2018 reply has built the grids.
                    if (userAdapter == null) {
                        break;
                    }
                    UserBaseInfo userBaseInfo = new UserBaseInfo();
                    // Cleared here so repeated Save taps do not add onto the previous total.
                    sumLable = 0;
                    for (int i = 0; i < userChannelList.size(); i++) {
                        ChannelItem channelItem = userChannelList.get(i);
                        long value = channelItem.getValue();
                        sumLable += value;
                    }
                    // Name, sex and id card are sent back as they came from the base info reply,
                    // so only the label field changes.
                    userBaseInfo.setSex(mPersonSex);
                    userBaseInfo.setName(mPersonName);
                    userBaseInfo.setIdCard(mPersonCard);
                    userBaseInfo.setPic("");
                    userBaseInfo.setIdPicNeg("");
                    userBaseInfo.setIdPicPos("");
                    userBaseInfo.setUid(uid);
                    userBaseInfo.setLabel(sumLable);

                    // The reply returns as ADD_USER_BASE_INFO. Success closes the activity, and
                    // any other state shows msg.
                    UIDataHelper.getInstance().addUserBaseInfo(userBaseInfo);
                    break;
                case R.id.rl_title_back:
                    exitActivity(BasicsDataLabel.this);
                    break;
            }
        }
    }

    /**
     * 保存频道
     */
    private void saveChannel() {

    }

    @Override
    public void onBackPressed() {
        saveChannel();
        super.onBackPressed();
    }

    @Override
    public void updateView(Bundle bundle) {
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        // 结果处理
        switch (cmd) {
            case UIServiceConstans.ADD_USER_BASE_INFO:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    ToastUtils.show("修改资料成功");
                    exitActivity();
                } else {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_JOB_LABEL:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    mLabelInfoList = (LabelInfoList) bundle.getSerializable("data");
                    if (mLabelInfoList != null) {
                        labelInfos = mLabelInfoList.getLabelList();

                        // Every label starts in otherChannelList. The base info reply later moves
                        // the selected ones to userChannelList.
                        for (int i = 0; i < labelInfos.size(); i++) {
                            ChannelItem item = new ChannelItem();
                            item.setValue(labelInfos.get(i).getValue());
                            item.setName(labelInfos.get(i).getName());
                            otherChannelList.add(item);
                        }
                    }
                    // Base info is requested after a successful label reply even when the list is
                    // null. In that case labelInfos stays null and no grid gets an adapter.
                    UIDataHelper.getInstance().getBaseUserInfo(uid);
                } else {// 获取数据失败

                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_BASE_USER_INFO:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    UserBaseInfo userBaseInfo = (UserBaseInfo) bundle.getSerializable("data");

                    if (userBaseInfo != null) {
                        mPersonSex = userBaseInfo.getSex();
                        mPersonName = userBaseInfo.getName();
                        mPersonCard = userBaseInfo.getIdCard();
                        lableSelectId = getLableId(userBaseInfo.getLabel());

                        // Adapters are created only inside this check. If labels never arrived,
                        // both grids stay empty and Save does nothing, because userAdapter is
                        // still null.
                        if (labelInfos != null && lableSelectId != null) {
                            for (int i = 0; i < otherChannelList.size(); i++) {
                                ChannelItem item = otherChannelList.get(i);
                                long value = item.getValue();
                                // Each item is compared with every decoded id, and the first match
                                // moves it. After a removal, i is decremented so the item that
                                // shifted into index i is still checked. For example, in [A, B, C]
                                // with A matching at i = 0, B moves to index 0 and i goes to -1,
                                // then back to 0.
                                for (int j = 0; j < lableSelectId.size(); j++) {
                                    if (value == lableSelectId.get(j)) {
                                        userChannelList.add(item);
                                        if (otherChannelList.contains(item)) {
                                            otherChannelList.remove(item);
                                            i--;
                                        }
                                        break;
                                    }
                                }
                            }
                            // 其他频道
                            otherAdapter = new OtherAdapter(UIUtils.getContext(), otherChannelList);
                            // Both adapters are built only after the lists are split, so each grid
                            // opens with its final contents.
                            otherGridView.setAdapter(otherAdapter);
                            // 我的频道
                            userAdapter = new DragAdapter(UIUtils.getContext(), userChannelList);
                            userGridView.setAdapter(userAdapter);
                        }
                    }
                } else {// 获取数据失败

                    ToastUtils.show(msg);
                }
                break;
        }
    }

    /**
     * 通过拼接的lableId 获取所选各个lable的值
     *
     * @param label
     */
    public ArrayList<Long> getLableId(long label) {
        // Decodes the stored label value by ANDing it with each known label value. It returns an
        // empty list, never null, when labelInfos is null or nothing overlaps.
        LogUtils.d("label:" + label);
        ArrayList<Long> longArray = new ArrayList<>();
        if (labelInfos != null) {
            for (int i = 0; i < labelInfos.size(); i++) {
                long l = labelInfos.get(i).getValue();
                // For example, with label 5 and values 1, 2 and 4: 5&1 = 1 is kept, 5&2 = 0 is
                // skipped, and 5&4 = 4 is kept, giving [1, 4]. The masked result is added rather
                // than the label value itself, so the two match only when that value is a single
                // bit.
                long resoult = label & l;
                if (resoult != 0) {
                    longArray.add(resoult);
                }
            }
        }

        return longArray;
    }
}
