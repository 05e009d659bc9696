/*
 * Collects a job review for the order passed in the "to_assess" intent extra: a satisfaction level
 * from 1 to 5, one or more impression tags, and free text. initData fills in the order's details
 * and requests the label list. The GET_JOB_LABEL reply stores labelInfos and then requests the
 * user's base info. The GET_BASE_USER_INFO reply preselects tags from the user's label bitmask and
 * only then builds TagAdapter, so the tag grid appears after both replies. selectedTags is shared
 * by the preselection, the checkbox listeners and assessSubmit, which checks the three inputs in
 * turn and closes the screen once all are present.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.InOrderInfo;
import com.synezo.timecollection.app.model.LabelInfo;
import com.synezo.timecollection.app.model.LabelInfoList;
import com.synezo.timecollection.app.model.UserBaseInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.widget.RSBugGridView;
import com.synezo.timecollection.utils.EditTextUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作评价
 */

 public class OrderAssessActivity extends BaseActivity{

    private RelativeLayout mRlBack;
    private TextView mTvCenter;
    private ImageView mIvPic;
    private TextView mTvName;
    private TextView mTvCategory;
    private TextView mTvTime;
    private TextView mTvLocation;
    private TextView mTvTotal;
    private RadioGroup mAssessRg;
    private RSBugGridView mRsgvLabel;
    private EditText mEtContent;
    private TextView mTvSubmit;
    private ArrayList<LabelInfo> labelInfos;
    /**
     * The same limit drives both the LengthFilter and the toast in ContentNumWatcher.
     */
    private int contentLimitNum = 1000;
    /**
     * Holds "1" to "5" and stays null until a radio button is chosen; assessSubmit treats null or
     * empty as not chosen.
     */
    private String satisfied;//满意度
    private TagAdapter mTagAdapter;
    /**
     * Mirrors whether selectedTags is non-empty; assessSubmit checks the list size directly rather
     * than this flag.
     */
    private boolean isLableFinish;
    private ArrayList<LabelInfo> selectedTags = new ArrayList<LabelInfo>();
     /**
      * Holds the masked label values returned by getLableId, not the matching LabelInfo objects.
      */
     private ArrayList<Long> lableSelectId;

     @Override
    public void initView() {

        setContentView(R.layout.activity_working_assess);
        mRlBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mTvCenter = (TextView) findViewById(R.id.tv_title_center);
        mIvPic = (ImageView) findViewById(R.id.iv_assess_pic);
        mTvName = (TextView) findViewById(R.id.tv_assess_name);
        mTvCategory = (TextView) findViewById(R.id.tv_assess_category);
        mTvTime = (TextView) findViewById(R.id.tv_assess_time);
        mTvLocation = (TextView) findViewById(R.id.tv_assess_location);
        mTvTotal = (TextView) findViewById(R.id.tv_assess_total);
        mAssessRg = (RadioGroup) findViewById(R.id.rg_assess_bg);
        mRsgvLabel = (RSBugGridView) findViewById(R.id.rsbv_assess_label);
        mEtContent = (EditText) findViewById(R.id.et_assess_content);
        mTvSubmit = (TextView) findViewById(R.id.tv_assess_submit);

    }

    @Override
    public void initData() {
            mTvCenter.setText("工作评价");
            // The launching screen must supply an InOrderInfo under this key, because its fields
            // are read without a null check.
            InOrderInfo mInOrderInfo = (InOrderInfo)getIntent().getSerializableExtra("to_assess");
            String pic = mInOrderInfo.pic;
            if (StringUtils.isEmpty(pic)){
                mIvPic.setImageResource(R.drawable.iv_pic);
            } else {
                // pic is treated as a path relative to SynezoApplication.getUrlRes().
                mBitmapUtils.display(mIvPic, SynezoApplication.getUrlRes() + pic);
            }
            mTvName.setText(mInOrderInfo.lName);
            mTvCategory.setText(mInOrderInfo.type);
            mTvLocation.setText(mInOrderInfo.location);
            mTvTotal.setText(mInOrderInfo.total);
            // Starts the two-step request chain that ends with the tag grid being built in
            // updateView.
            UIDataHelper.getInstance().getJobLabel(3);
    }

    @Override
    public void addListener() {
        AssessOnClick onClick = new AssessOnClick();
        mRlBack.setOnClickListener(onClick);
        mTvSubmit.setOnClickListener(onClick);
        //满意度
        mAssessRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to one level from 1 to 5; any other id leaves satisfied
                // unchanged.
                switch(checkedId){
                    case R.id.rb_assess_01:
                        satisfied = "1";
                        break;
                    case R.id.rb_assess_02:
                        satisfied = "2";
                        break;
                    case R.id.rb_assess_03:
                        satisfied = "3";
                        break;
                    case R.id.rb_assess_04:
                        satisfied = "4";
                        break;
                    case R.id.rb_assess_05:
                        satisfied = "5";
                        break;
                }
            }
        });
        //限制输入内容个数
        mEtContent.setFilters(new InputFilter[] {new InputFilter.LengthFilter(contentLimitNum) });
        mEtContent.addTextChangedListener(new ContentNumWatcher());
    }


   //---------------------TextWatcher
    class ContentNumWatcher implements TextWatcher{

        private String string;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String contentNum = editable.toString();
            if(!StringUtils.isEmpty(contentNum)){
                int length = contentNum.length();
                // Calling setText here runs the watcher again, but the new text is exactly at the
                // limit, so it does not loop.
                if (length > contentLimitNum){
                    ToastUtils.show("最多输入"+contentLimitNum+"字符");
                    String newString = contentNum.substring(0,contentLimitNum);
                    mEtContent.setText(newString);
                }
            }
        }
    }

    private void assessSubmit(){

        //判断所有内容是否不为空
        String content = EditTextUtils.getString(mEtContent);
        // The checks run in order (satisfaction, then tags, then text), and only the first missing
        // item gets a toast.
        if (StringUtils.isEmpty(satisfied)){
            ToastUtils.show("请选择满意程度");
        } else if(selectedTags.size()<=0){
            ToastUtils.show("请选择印象标签");
        }else if (StringUtils.isEmpty(content)){
            ToastUtils.show("请给对方评价");
        }else{
            ToastUtils.show("提交成功");
            exitActivity();
        }
    }

    //----------------------TagAdapter
    class TagAdapter extends DefaultAdapter<LabelInfo>{

        public TagAdapter(AbsListView mListView, List<LabelInfo> mDatas) {
            super(mListView,mDatas);
        }

        @Override
        public BaseHolder<LabelInfo> getHolder() {
            return new TagHolder();
        }

        class TagHolder extends BaseHolder<LabelInfo>{

            private CheckBox cbTag;
            private LabelInfo data;
            private TagHolderOnCheckedChangeListener checkedChangeListener;
            int position;

            @Override
            protected View initView() {
                View view = UIUtils.inflate(R.layout.gv_item_assess_tag);
                cbTag = (CheckBox)ViewUtils.findViewById(view, R.id.cb_gv_item_tag);
                return view;
            }

            @Override
            public void refreshView() {
                data = getData();
                cbTag.setText(data.getName());

                // The listener is removed before setChecked, so binding a recycled row does not
                // add to or remove from selectedTags.
                cbTag.setOnCheckedChangeListener(null);
                //根据标签值判断是否选中
                // selectedTags holds the preselected tags and every later toggle, so a rebound
                // row shows what will be submitted.
                cbTag.setChecked(selectedTags.contains(data));


                checkedChangeListener = new TagHolderOnCheckedChangeListener();
                cbTag.setOnCheckedChangeListener(checkedChangeListener);

            }

            class TagHolderOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The holder's position indexes labelInfos, the same list the adapter was
                    // given as its data.
                    position = getPosition();
                    LabelInfo labelInfo = labelInfos.get(position);
                    if (isChecked) {
                        // The contains guards keep selectedTags free of duplicates when a box is
                        // toggled repeatedly.
                        boolean contains = selectedTags.contains(labelInfo);
                        if (!contains){
                            selectedTags.add(labelInfo);
                        }
                    } else {
                        boolean contains = selectedTags.contains(labelInfo);
                        if (contains){
                            selectedTags.remove(labelInfo);
                        }
                    }

                    if (selectedTags.size()>0) {
                        isLableFinish = true;
                    }else {
                        isLableFinish = false;
                    }
                }
            }
        }
    }

    class AssessOnClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.tv_assess_submit://提交评论

                    assessSubmit();
                    break;

                case R.id.rl_title_back://返回
                    exitActivity();
                    break;
            }
        }
    }

    /**
     * Treats each label's value as a bit flag and ANDs it with the user's mask. For example, with
     * label values 1, 2 and 4 and a mask of 5, it adds 1 and 4 to the result and preselects those
     * two tags. The masked value is stored, not the label's full value. If labelInfos is null, it
     * returns an empty list.
     */
    public ArrayList<Long> getLableId(long labelValue) {
        LogUtils.d("label:" + labelValue);
        ArrayList<Long> longArray = new ArrayList<Long>();
        if (labelInfos != null) {
            for (int i = 0; i < labelInfos.size(); i++) {
                long label = labelInfos.get(i).getValue();
                long resoult = label & labelValue;
                if (resoult != 0) {
                    longArray.add(resoult);
                    selectedTags.add(labelInfos.get(i));
                }
            }
        }
        return longArray;
    }

    @Override
    public void updateView(Bundle bundle) {
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        switch (cmd) {
            case UIServiceConstans.GET_JOB_LABEL:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    LabelInfoList mLabelInfoList = (LabelInfoList) bundle
                            .getSerializable("data");
                    // This list later becomes both the adapter's data and the index source for the
                    // checkbox listeners; user info is requested only after the labels have
                    // loaded.
                    labelInfos = mLabelInfoList.getLabelList();
                    UIDataHelper.getInstance().getBaseUserInfo(
                            SynezoApplication.getUid());
                } else {
                    ToastUtils.show(msg);
                }
                break;
            case UIServiceConstans.GET_BASE_USER_INFO:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    UserBaseInfo userBaseInfo = (UserBaseInfo) bundle
                            .getSerializable("data");
                    // Tags are preselected only when the user info arrives with a non-empty name.
                    if (userBaseInfo != null
                            && !StringUtils.isEmpty(userBaseInfo.getName())) {
                        long label = userBaseInfo.getLabel();
                        lableSelectId = getLableId(label);
                    }

                } else {
                    ToastUtils.show(msg);
                }
                // The grid is built whether or not the user-info request succeeded; on failure it
                // simply shows no preselected tags.
                mTagAdapter = new TagAdapter(mRsgvLabel, labelInfos);
                mRsgvLabel.setAdapter(mTagAdapter);
                break;

            default:
                break;
        }
    }
}
