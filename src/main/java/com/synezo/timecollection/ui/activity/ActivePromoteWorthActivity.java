/*
 * Shows and edits a user's extended profile: eight choice fields picked from popup lists, height,
 * weight, a hobby text and a list of up to ten work-experience entries. initData asks UIDataHelper
 * for the stored profile, and updateView receives the answer as a Bundle and fills the screen. A
 * single click listener handles the rows, the popup confirm button, adding work entries and
 * saving. Each choice row shares one index from 0 to 7 across popupInt, the option cache,
 * mFlagClickPopShow and onRefreshTextView. The inner adapter edits the shared worthList in place,
 * and saving sends that same list back through UIDataHelper.
 */
package com.synezo.timecollection.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.enums.EnumDriver;
import com.synezo.timecollection.app.enums.EnumEducations;
import com.synezo.timecollection.app.enums.EnumFamBackground;
import com.synezo.timecollection.app.enums.EnumFamRank;
import com.synezo.timecollection.app.enums.EnumLanguage;
import com.synezo.timecollection.app.enums.EnumLiveTime;
import com.synezo.timecollection.app.enums.EnumMarry;
import com.synezo.timecollection.app.enums.EnumOnlyChild;
import com.synezo.timecollection.app.model.ExperienceInfo;
import com.synezo.timecollection.app.model.UserExpandInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.PhoneNumEditText;
import com.synezo.timecollection.ui.widget.PopYearMonth;
import com.synezo.timecollection.ui.widget.PopupWindows;
import com.synezo.timecollection.ui.widget.RSBugListView;
import com.synezo.timecollection.utils.EditTextUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Screen lifecycle hooks from BaseActivity: initView, initData, updateView and addListener.
 */
public class ActivePromoteWorthActivity extends BaseActivity {
    /**
     * Title-bar back button; clicking it leaves the screen.
     */
    private RelativeLayout mBack;
    /**
     * Root background layout: tapping it closes the keyboard, and every popup is anchored to it.
     */
    private RelativeLayout mRlActiveWorthBg;
    private TextView mTitle;
    private TextView mRight;
    private LinearLayout mLLWorthEdu;
    private TextView mTVWorthEdu;
    private LinearLayout mLLWorthLan;
    private TextView mTVWorthLan;
    private LinearLayout mLLWorthDriving;
    private TextView mTVWorthDriving;
    private LinearLayout mLLWorthMarriage;
    private TextView mTVWorthMarriage;
    private LinearLayout mLLWorthOnly;
    private TextView mTVWorthOnly;
    private LinearLayout mLLWorthRanking;
    private TextView mTVWorthRanking;
    private LinearLayout mLLWorthFamilyBg;
    private TextView mTVWorthFamilyBg;
    private LinearLayout mLLWorthLiveTime;
    private TextView mTVWorthLiveTime;
    private RSBugListView mListViewWork;
    private TextView mTVWorthAddWork;
    /**
     * The most recently opened choice popup; each row click replaces it, and its selection is read
     * when its confirm button is clicked.
     */
    private PopupWindows mPopupWindows;
    /**
     * One shared instance is set on every clickable view and also passed to each PopupWindows, so
     * the popup's confirm button comes back into the same onClick.
     */
    private ActivePromoteOnClickListener clickListener;
    /**
     * Option array resource ids, indexed 0 to 7 in the same order as the row cases in onClick and
     * the cases in onRefreshTextView.
     */
    private int[] popupInt;
    /**
     * Starts at -1; no row has opened a popup yet, so a confirm at this value matches no case in
     * onRefreshTextView and only dismisses.
     */
    private int mFlagClickPopShow = -1; // 用于判断是哪个对话框点击了
    //第三部分
    private PhoneNumEditText etHeight;
    private PhoneNumEditText etWeight;
    private TextView tvSave;
    private EditText etHobby;
    /**
     * Numeric height and weight, parsed from the text fields only when saving.
     */
    private int height;
    private int weight;
    private String strHeight;
    private String strWeight;
    private String strHobby;
    //学历
    private int edu;
    //语言
    private int lan;
    //驾照
    private int dri;
    //婚姻
    private int marry;
    //独生子女
    private int onlyChild;
    //家庭排名
    private int famRank;
    //家庭背景
    private int famBackground;
    //现居住时长
    private int liveTime;

    /**
     * Display labels of the eight choices, set either from the loaded profile or from a popup
     * selection; an empty label means the field was never set and is left out when saving.
     */
    private String strEdu;

    private String strLan;

    private String strDri;

    private String strMarry;

    private String strOnlyChild;

    private String strFamRank;

    private String strFamBackground;

    private String strLiveTime;

    /**
     * Adapter over worthList; it is created in initData, before the profile arrives.
     */
    private PromoteWorthAdapter mAdapter;
    /**
     * Year/month popup for the work entry whose date text was last tapped; one field shared by all
     * rows.
     */
    private PopYearMonth yearPopupWindows;
    /**
     * Option list for the row being opened, set by getListContent just before a PopupWindows is
     * built from it.
     */
    private List<String> listStr;
    /**
     * Work experience entries shown by the adapter and sent on save; null until the profile loads
     * or addWork creates it.
     */
    private ArrayList<ExperienceInfo> worthList;

    // 创建一个以Integer为key，List<String>为内容的HashMap
    private HashMap<Integer, List<String>> mMapSelect = new HashMap<Integer, List<String>>();

    /**
     * Binds all views; it must run before initData and addListener, which use these fields.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_active_worth);
        mBack = ((RelativeLayout) findViewById(R.id.rl_title_back));
        mRlActiveWorthBg = ((RelativeLayout) findViewById(R.id.rl_active_worth_bg));// 背景条
        mTitle = ((TextView) findViewById(R.id.tv_title_center));
        mRight = ((TextView) findViewById(R.id.tv_title_right));
        // 第一部分
        mLLWorthEdu = ((LinearLayout) findViewById(R.id.ll_worth_educations));
        mTVWorthEdu = ((TextView) findViewById(R.id.tv_worth_educations));
        mLLWorthLan = ((LinearLayout) findViewById(R.id.ll_worth_langages));
        mTVWorthLan = ((TextView) findViewById(R.id.tv_worth_langages));
        mLLWorthDriving = ((LinearLayout) findViewById(R.id.ll_worth_driving));
        mTVWorthDriving = ((TextView) findViewById(R.id.tv_worth_driving));
        mLLWorthMarriage = ((LinearLayout) findViewById(R.id.ll_worth_marriage));
        mTVWorthMarriage = ((TextView) findViewById(R.id.tv_worth_marriage));
        mLLWorthOnly = ((LinearLayout) findViewById(R.id.ll_worth_only));
        mTVWorthOnly = ((TextView) findViewById(R.id.tv_worth_only));
        mLLWorthRanking = ((LinearLayout) findViewById(R.id.ll_worth_ranking));
        mTVWorthRanking = ((TextView) findViewById(R.id.tv_worth_ranking));
        mLLWorthFamilyBg = ((LinearLayout) findViewById(R.id.ll_worth_familybg));
        mTVWorthFamilyBg = ((TextView) findViewById(R.id.tv_worth_familybg));
        mLLWorthLiveTime = ((LinearLayout) findViewById(R.id.ll_worth_livetime));
        mTVWorthLiveTime = ((TextView) findViewById(R.id.tv_worth_livetime));
        // 第二部分
        mListViewWork = ((RSBugListView) findViewById(R.id.lv_worth_work_message));
        mTVWorthAddWork = ((TextView) findViewById(R.id.tv_worth_add_work));
        //第三部分
        etHeight = (PhoneNumEditText) findViewById(R.id.et_activity_active_worth_height);
        // One filter array, shared by both fields, limits height and weight to three characters,
        // so parseInt on save stays within int range.
        InputFilter[] inputFilters = {new InputFilter.LengthFilter(3)};
        etHeight.setFilters(inputFilters);
        etWeight = (PhoneNumEditText) findViewById(R.id.et_activity_active_worth_weight);
        etWeight.setFilters(inputFilters);
        tvSave = (TextView) findViewById(R.id.tv_worth_save);
        etHobby = (EditText) findViewById(R.id.et_activity_active_worth_hobby);
    }

    /**
     * Sets the popup option ids and title texts, attaches the adapter, then requests the stored
     * profile; the reply arrives in updateView as GET_USER_INFO_EXPAND.
     */
    @Override
    public void initData() {
        // Order matters: position n must hold the options for the row whose click sets
        // mFlagClickPopShow to n.
        popupInt = new int[]{
                R.array.demand_pop_educations,
                R.array.demand_pop_langages,
                R.array.demand_pop_driving,
                R.array.demand_pop_marital,
                R.array.demand_pop_only,
                R.array.demand_pop_ranking,
                R.array.demand_pop_family,
                R.array.demand_pop_live_duration,
        };
        mTitle.setText(getString(R.string.left_mydata_worth));
        mRight.setText(getString(R.string.active_worth_save));// 保存
        mRight.setVisibility(View.VISIBLE);
        mAdapter = new PromoteWorthAdapter();
        mListViewWork.setAdapter(mAdapter);
        // The profile is looked up by the current user's uid.
        UIDataHelper.getInstance().getExpendUserInfo(SynezoApplication.getUid());
    }

    /**
     * Receives results of the two UIDataHelper requests, identified by the "cmd" key, with "state"
     * for success and "msg" for the error text.
     */
    @Override
    public void updateView(Bundle bundle) {
        int cmd = bundle.getInt("cmd");
        int state = bundle.getInt("state");
        String msg = bundle.getString("msg");
        switch (cmd) {
            // Reply to a save: on success a toast is shown and the screen closes, otherwise the
            // server message is shown.
            case UIServiceConstans.ADD_USER_INFO_EXPAND:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    ToastUtils.show("提交成功");
                    exitActivity();
                } else {
                    ToastUtils.show(msg);
                }
                break;
            // Reply to the initial load: fills every field from the returned UserExpandInfo.
            case UIServiceConstans.GET_USER_INFO_EXPAND:
                if (state == ViewUpdateHelper.ON_SUCCESS) {
                    UserExpandInfo info = (UserExpandInfo) bundle.getSerializable("data");
                    if (info != null) {
                        // Each stored int code becomes a label through the enum's getKey. A field
                        // with no label keeps its hint and stays clickable, while a field that has
                        // a value is shown and its row is disabled, so it cannot be chosen again.
                        strEdu = EnumEducations.getKey(info.getEdu());                // 学历
                        if (StringUtils.isEmpty(strEdu)) {
                            mTVWorthEdu.setHint(R.string.worth_educational_prompt);
                        } else {
                            mLLWorthEdu.setEnabled(false);                          // 禁止再点击
                            mTVWorthEdu.setText(strEdu);
                        }
                        strLan = EnumLanguage.getKey(info.getLan());                    // 语言
                        if (StringUtils.isEmpty(strLan)) {
                            mTVWorthLan.setHint(R.string.worth_langages_prompt);
                        } else {
                            mLLWorthLan.setEnabled(false);
                            mTVWorthLan.setText(strLan);
                        }
                        strDri = EnumDriver.getKey(info.getDri());                // 驾照
                        if (StringUtils.isEmpty(strDri)) {
                            mTVWorthDriving.setHint(R.string.worth_driving_prompt);
                        } else {
                            mLLWorthDriving.setEnabled(false);
                            mTVWorthDriving.setText(strDri);
                        }
                        strMarry = EnumMarry.getKey(info.getMarry());                    // 婚姻状况
                        if (StringUtils.isEmpty(strMarry)) {
                            mTVWorthMarriage.setHint(R.string.worth_marriage_prompt);
                        } else {
                            mLLWorthMarriage.setEnabled(false);
                            mTVWorthMarriage.setText(strMarry);
                        }
                        strOnlyChild = EnumOnlyChild.getKey(info.getOnlyChild());            // 独生子女
                        if (StringUtils.isEmpty(strOnlyChild)) {    // 空的表示没有此历史记录
                            mTVWorthOnly.setHint(R.string.worth_only_prompt);
                        } else {
                            mLLWorthOnly.setEnabled(false);
                            mTVWorthOnly.setText(strOnlyChild);
                        }
                        strFamRank = EnumFamRank.getKey(info.getFamRank());            // 家庭排名
                        if (StringUtils.isEmpty(strFamRank)) {
                            mTVWorthRanking.setHint(R.string.worth_ranking_prompt);
                        } else {
                            mLLWorthRanking.setEnabled(false);
                            mTVWorthRanking.setText(strFamRank);
                        }
                        strFamBackground = EnumFamBackground.getKey(info.getFamBackground());        // 家庭背景
                        if (StringUtils.isEmpty(strFamBackground)) {
                            mTVWorthFamilyBg.setHint(R.string.worth_familybg_prompt);
                        } else {
                            mLLWorthFamilyBg.setEnabled(false);
                            mTVWorthFamilyBg.setText(strFamBackground);
                        }
                        strLiveTime = EnumLiveTime.getKey(info.getLiveTime());            //  现居住时长
                        if (StringUtils.isEmpty(strLiveTime)) {
                            mTVWorthLiveTime.setHint(R.string.worth_livetime_prompt);
                        } else {
                            mLLWorthLiveTime.setEnabled(false);
                            mTVWorthLiveTime.setText(strLiveTime);
                        }

                        // A stored 0 means no value, so the field is left empty to show its hint
                        // instead of "0".
                        int h = info.getHeight();
                        if (h == 0) {
                            etHeight.setText("");
                        } else {
                            etHeight.setText(h + "");
                        }
                        int w = info.getWeight();// 体重
                        if (w == 0) {
                            etWeight.setText("");
                        } else {
                            etWeight.setText(w + "");
                        }
                        // The list from the profile becomes the adapter's data directly, so edits
                        // in the rows change these same objects.
                        etHobby.setText(info.getAvocation());
                        worthList = info.getExperience();
                        // Drops entries that fail isLegality; i is stepped back after each removal
                        // because the next element shifts into the current index.
                        for (int i = 0; i < worthList.size(); i++) {

                            ExperienceInfo emperienceInfo = worthList.get(i);
                            if (!(emperienceInfo.isLegality())) {
                                worthList.remove(emperienceInfo);
                                i--;
                            }
                        }
                        // Redraws the work list with the filtered entries.
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtils.show(msg);
                }
                break;
        }
    }

    /**
     * Attaches the one shared listener; the save text and the title-bar right text both lead to
     * the same save branch.
     */
    @Override
    public void addListener() {
        clickListener = new ActivePromoteOnClickListener();
        mBack.setOnClickListener(clickListener);
        mRlActiveWorthBg.setOnClickListener(clickListener);
        mLLWorthEdu.setOnClickListener(clickListener);
        mLLWorthLan.setOnClickListener(clickListener);
        mLLWorthDriving.setOnClickListener(clickListener);
        mLLWorthMarriage.setOnClickListener(clickListener);
        mLLWorthOnly.setOnClickListener(clickListener);
        mLLWorthRanking.setOnClickListener(clickListener);
        mLLWorthFamilyBg.setOnClickListener(clickListener);
        mLLWorthLiveTime.setOnClickListener(clickListener);
        mTVWorthAddWork.setOnClickListener(clickListener);
        tvSave.setOnClickListener(clickListener);
        mRight.setOnClickListener(clickListener);
    }

    /**
     * Dispatches by view id. The eight row cases open a choice popup, the confirm case stores the
     * choice, and the remaining cases go back, close the keyboard, add a work entry or save.
     */
    class ActivePromoteOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids from the popup's confirm button reach here too, because the listener is passed
            // into PopupWindows.
            switch (v.getId()) {
                case R.id.rl_title_back:// 返回按钮
                    exitActivity(ActivePromoteWorthActivity.this);
                    break;
                // Tapping empty background only hides the soft keyboard.
                case R.id.rl_active_worth_bg:// 关闭软键盘
                    UIUtils.closeKey(mRlActiveWorthBg);
                    break;
                case R.id.ll_worth_educations: // 教育背景
                    // Each row case follows the same steps: hide the keyboard, remember which
                    // field (0 to 7) is being chosen, load its options, then build and show a new
                    // popup at the bottom center of the background.
                    UIUtils.closeKey(mRlActiveWorthBg);
                    mFlagClickPopShow = 0;
                    getListContent(mFlagClickPopShow);
                    // A new popup is built on every click, so it starts with the options of the
                    // row just clicked.
                    mPopupWindows = new PopupWindows(2, listStr, clickListener);

                    if (!mPopupWindows.isShowing()) {
                        mPopupWindows.showAtLocation(mRlActiveWorthBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.ll_worth_langages:// 语言能力
                    UIUtils.closeKey(mRlActiveWorthBg);
                    mFlagClickPopShow = 1;
                    getListContent(mFlagClickPopShow);
                    mPopupWindows = new PopupWindows(2, listStr, clickListener);

                    if (!mPopupWindows.isShowing()) {
                        mPopupWindows.showAtLocation(mRlActiveWorthBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.ll_worth_driving:// 驾照
                    UIUtils.closeKey(mRlActiveWorthBg);
                    mFlagClickPopShow = 2;
                    getListContent(mFlagClickPopShow);
                    mPopupWindows = new PopupWindows(2, listStr, clickListener);

                    if (!mPopupWindows.isShowing()) {
                        mPopupWindows.showAtLocation(mRlActiveWorthBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.ll_worth_marriage:// 婚姻
                    UIUtils.closeKey(mRlActiveWorthBg);
                    mFlagClickPopShow = 3;
                    getListContent(mFlagClickPopShow);
                    mPopupWindows = new PopupWindows(2, listStr, clickListener);

                    if (!mPopupWindows.isShowing()) {
                        mPopupWindows.showAtLocation(mRlActiveWorthBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.ll_worth_only:// 独生子女
                    UIUtils.closeKey(mRlActiveWorthBg);
                    mFlagClickPopShow = 4;
                    getListContent(mFlagClickPopShow);
                    mPopupWindows = new PopupWindows(2, listStr, clickListener);

                    if (!mPopupWindows.isShowing()) {
                        mPopupWindows.showAtLocation(mRlActiveWorthBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.ll_worth_ranking:// 家庭排名
                    UIUtils.closeKey(mRlActiveWorthBg);
                    mFlagClickPopShow = 5;
                    getListContent(mFlagClickPopShow);
                    mPopupWindows = new PopupWindows(2, listStr, clickListener);

                    if (!mPopupWindows.isShowing()) {
                        mPopupWindows.showAtLocation(mRlActiveWorthBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.ll_worth_familybg:// 家庭背景
                    UIUtils.closeKey(mRlActiveWorthBg);
                    mFlagClickPopShow = 6;
                    getListContent(mFlagClickPopShow);
                    mPopupWindows = new PopupWindows(2, listStr, clickListener);

                    if (!mPopupWindows.isShowing()) {
                        mPopupWindows.showAtLocation(mRlActiveWorthBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                case R.id.ll_worth_livetime:// 现居住时长
                    UIUtils.closeKey(mRlActiveWorthBg);
                    mFlagClickPopShow = 7;
                    getListContent(mFlagClickPopShow);
                    mPopupWindows = new PopupWindows(2, listStr, clickListener);

                    if (!mPopupWindows.isShowing()) {
                        mPopupWindows.showAtLocation(mRlActiveWorthBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
                // The confirm button of whichever choice popup is open; mFlagClickPopShow tells
                // which field receives the selection.
                case R.id.rl_popup_other_confirm: // 对话框确定
                    onRefreshTextView(mFlagClickPopShow);
                    break;
                case R.id.tv_worth_add_work:// 添加工作经历
                    addWork();
                    break;
                // Both save buttons fall through to the same code.
                case R.id.tv_worth_save:
                case R.id.tv_title_right:
                    // Only the last work entry is checked, since addWork refuses to append after
                    // an invalid one; a null or empty list skips the check.
                    int size = worthList == null ? 0 : worthList.size();
                    if (size >= 1) {
                        ExperienceInfo emperienceInfo = worthList.get(size - 1);
                        if (!emperienceInfo.isLegality()) {
                            ToastUtils.show("请填写正确的职场经历");
                            return;
                        }
                    }
                    // Builds the request object and sets only the choices that have a label,
                    // turning each label back into its int code with the enum's getValue.
                    UserExpandInfo info = new UserExpandInfo();
                    info.setUid(SynezoApplication.getUid());
                    if (!StringUtils.isEmpty(strEdu)) {
                        edu = EnumEducations.getValue(strEdu);
                        info.setEdu(edu);
                    }
                    if (!StringUtils.isEmpty(strLan)) {
                        lan = EnumLanguage.getValue(strLan);
                        info.setLan(lan);
                    }
                    if (!StringUtils.isEmpty(strDri)) {
                        dri = EnumDriver.getValue(strDri);
                        info.setDri(dri);
                    }
                    if (!StringUtils.isEmpty(strMarry)) {
                        marry = EnumMarry.getValue(strMarry);
                        info.setMarry(marry);
                    }
                    if (!StringUtils.isEmpty(strOnlyChild)) {
                        onlyChild = EnumOnlyChild.getValue(strOnlyChild);
                        info.setOnlyChild(onlyChild);
                    }
                    if (!StringUtils.isEmpty(strFamRank)) {
                        famRank = EnumFamRank.getValue(strFamRank);
                        info.setFamRank(famRank);
                    }
                    if (!StringUtils.isEmpty(strFamBackground)) {
                        famBackground = EnumFamBackground.getValue(strFamBackground);
                        info.setFamBackground(famBackground);
                    }
                    if (!StringUtils.isEmpty(strLiveTime)) {
                        liveTime = EnumLiveTime.getValue(strLiveTime);
                        info.setLiveTime(liveTime);
                    }
                    // Empty height or weight is sent as 0, the same value the load path reads as
                    // "not set"; for example an empty height field gives "0", which parses to 0.
                    strHeight = EditTextUtils.getString(etHeight);
                    strWeight = EditTextUtils.getString(etWeight);
                    if (StringUtils.isEmpty(strWeight)) {
                        strWeight = "0";
                    }
                    if (StringUtils.isEmpty(strHeight)) {
                        strHeight = "0";
                    }
                    height = Integer.parseInt(strHeight);
                    weight = Integer.parseInt(strWeight);
                    info.setHeight(height);
                    info.setWeight(weight);
                    // The hobby is sent only when non-empty; otherwise the request keeps its
                    // default.
                    strHobby = EditTextUtils.getString(etHobby);
                    if (!StringUtils.isEmpty(strHobby)) {
                        info.setAvocation(strHobby);
                    }
                    // Sends the shared list as it is, possibly null; the server reply arrives in
                    // updateView as ADD_USER_INFO_EXPAND.
                    info.setExperience(worthList);
                    UIDataHelper.getInstance().addUserExpandInfo(info);
                    break;
            }
        }

        /**
         * Appends a blank ExperienceInfo so the adapter shows a new empty row; the row's own
         * listeners then fill it in.
         */
        private void addWork() {
            // Created on demand, because the list is still null if the profile has not loaded.
            if (worthList == null) {
                worthList = new ArrayList<>();
            }
            int size = worthList.size();
            // The enabled state is set from the size before this append. The button is turned off
            // and nothing is added once 10 or more entries exist.
            if (size >= 10) {
                mTVWorthAddWork.setEnabled(false);
                return;
            } else {
                mTVWorthAddWork.setEnabled(true);
            }
            // A new row is allowed only when the previous last entry passes isLegality, so at most
            // one incomplete entry exists at the end.
            if (size >= 1) {
                ExperienceInfo emperienceInfo = worthList.get(size - 1);
                if (!emperienceInfo.isLegality()) {
                    ToastUtils.show("请填写正确的职场经历");
                    return;
                }
            }
            ExperienceInfo info = new ExperienceInfo();
            worthList.add(info);
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Copies the selection from the open popup into the label field and text view of the given
         * index, then closes the popup.
         */
        private void onRefreshTextView(int popupConfirm) {
            // The selected text is stored as is; on save it is turned back into a code with the
            // matching enum's getValue.
            String other = mPopupWindows.getOther();

            switch (popupConfirm) {
                case 0:// 学历
                    strEdu = other;
                    mTVWorthEdu.setText(strEdu);
                    break;
                case 1:// 语言能力
                    strLan = other;
                    mTVWorthLan.setText(strLan);
                    break;
                case 2:// 驾照
                    strDri = other;
                    mTVWorthDriving.setText(strDri);
                    break;
                case 3:// 婚姻状况
                    strMarry = other;
                    mTVWorthMarriage.setText(strMarry);
                    break;
                case 4:// 独生子女
                    strOnlyChild = other;
                    mTVWorthOnly.setText(strOnlyChild);
                    break;
                case 5:// 家庭排名
                    strFamRank = other;
                    mTVWorthRanking.setText(strFamRank);
                    break;
                case 6:// 家庭背景
                    strFamBackground = other;
                    mTVWorthFamilyBg.setText(strFamBackground);
                    break;
                case 7:// 现居住时长
                    strLiveTime = other;
                    mTVWorthLiveTime.setText(strLiveTime);
                    break;
            }

            // Dismissed for any index, including -1 or a value outside 0 to 7.
            mPopupWindows.dismiss();
        }

        /**
         * Loads the options for an index once and caches them in mMapSelect, so each later click
         * on that row reuses the cached list.
         */
        private void getListContent(int index) {
            // A cache hit leaves listStr pointing at the stored list.
            listStr = mMapSelect.get(index);
            if (listStr == null) {
                String[] options = getResources().getStringArray(popupInt[index]);
                // Arrays.asList returns a fixed-size list backed by the resource array.
                listStr = Arrays.asList(options);
                mMapSelect.put(index, listStr);
            }
        }

    }

    /**
     * Shows one editable row per worthList entry. The row writes date, company and position
     * straight into its ExperienceInfo, which is the object that gets saved.
     */
    class PromoteWorthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter can be attached before any data exists.
            return worthList == null ? 0 : worthList.size();
        }

        @Override
        public Object getItem(int i) {
            return worthList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; rows are located by position only.
            return 0;
        }

        /**
         * Builds a fresh row and binds it to the entry at position i, which the listeners below
         * capture as entity.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ExperienceInfo entity = worthList.get(i);
            // 每次都重新创建条目，避免复用时重复添加监听
            View viewItem = UIUtils.inflate(R.layout.lv_item_worth_work);
            TextView mTVYear = (TextView) viewItem.findViewById(R.id.tv_lv_item_worth_work_year);
            TextView mTVYearSelect = (TextView) viewItem.findViewById(R.id.tv_lv_item_worth_work_year_select);
            TextView mTVWorkName = (TextView) viewItem.findViewById(R.id.tv_lv_item_worth_work_name);
            EditText mETWorkNameInput = (EditText) viewItem.findViewById(R.id.et_lv_item_worth_work_name_input);
            TextView mTVWorkJobTitle = (TextView) viewItem.findViewById(R.id.tv_lv_item_worth_work_job_title);
            EditText mETJobTitleInput = (EditText) viewItem.findViewById(R.id.et_lv_item_worth_work_job_title_input);

            // The range text needs both ends; if either is null, the prompt is shown instead.
            String startTime = entity.getStartTime();
            String endTime = entity.getEndTime();
            if (startTime == null || endTime == null) {
                mTVYearSelect.setText(UIUtils.getString(R.string.worth_work_years_prompt));
            } else {
                mTVYearSelect.setText(startTime + "  至  " + endTime);
            }

            // The texts are set before the TextWatchers are added, so filling the row does not
            // call them.
            String position = entity.getPosition();
            mETJobTitleInput.setText(position);

            String company = entity.getCompany();
            mETWorkNameInput.setText(company);

            // Serves two ids: tapping the date text opens a year/month popup, and that popup's
            // confirm button is routed back here because the listener itself is passed to
            // PopYearMonth. The confirm therefore writes to the entity of the row that opened it.
            mTVYearSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        // Confirm: reads the four chosen parts as strings and checks that the
                        // start is not later than the end.
                        case R.id.rl_popup_year_month_confirm:
                            String startYearStr = yearPopupWindows.getStartYear();
                            String endYearStr = yearPopupWindows.getEndYear();
                            String startMonthStr = yearPopupWindows.getStartMonth();
                            String endMonthStr = yearPopupWindows.getEndMonth();
                            int startYear = Integer.parseInt(startYearStr);
                            int endYear = Integer.parseInt(endYearStr);
                            int startMonth = Integer.parseInt(startMonthStr);
                            int endMonth = Integer.parseInt(endMonthStr);
                            // Ranges are compared year first and the month only within the same
                            // year, so a later start year is rejected and equal months in the same
                            // year are accepted.
                            if (startYear <= endYear) {
                                if (startYear == endYear) {
                                    if (startMonth > endMonth) {
                                        ToastUtils.show("工作起始月份不能大于结束月份");
                                        return;
                                    }
                                }
                                // The start month string is stored as the popup returns it, while
                                // the end month is rebuilt from its parsed int.
                                entity.setStartTime(startYearStr + " - " + startMonthStr);
                                // Single-digit end months get a leading zero, for example a parsed
                                // 3 is stored as "03" after the year and " - ".
                                if (endMonth <= 9) {
                                    entity.setEndTime(endYearStr + " - " + "0"
                                            + endMonth);
                                } else {
                                    entity.setEndTime(endYearStr + " - " + endMonth);
                                }
                                // Closes the popup and redraws the list, so getView shows the new
                                // range.
                                yearPopupWindows.dismiss();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show("工作起始年份不能大于结束年份");
                            }
                            break;
                        // The date text itself: a new popup replaces the shared field, so the next
                        // confirm reads from it.
                        case R.id.tv_lv_item_worth_work_year_select:
                            yearPopupWindows = new PopYearMonth(this);
                            // This resolves to the activity's findViewById; the popup is shown at
                            // the bottom center of the background layout.
                            yearPopupWindows.showAtLocation((View) findViewById(R.id.rl_active_worth_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            break;
                    }
                }
            });

            // Each edit writes the trimmed company name into the entry, so isLegality checks and
            // saving see the latest text without reading the views.
            mETWorkNameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // EditText的值，存入info
                    String afterTextChanged = s.toString().trim();
                    entity.setCompany(afterTextChanged);
                }

            });
            // Same as the company field, for the position text.
            mETJobTitleInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // EditText的值，存入info
                    String afterTextChanged = s.toString().trim();
                    entity.setPosition(afterTextChanged);
                }

            });
            // The row is always newly inflated; the recycled view argument is never used.
            return viewItem;
        }
    }
}
