/*
 * Edits a set of thirteen preference rows describing a wanted person and stores the result in an
 * ExtraInfo. initData builds one DemandInfo row per key in demand_person_key, pre-filled from an
 * ExtraInfo passed in the intent when it is marked as set, otherwise with prompt text. Tapping a
 * row opens a PopupWindows listing that row's option array. Confirming writes the chosen text back
 * into the row and, through setExtraValue, into mExtraInfo. Saving publishes mExtraInfo to
 * SynezoApplication.applicationExtraInfo; going back sets it to null. Row index, popupInt index
 * and setExtraValue case number must all refer to the same attribute.
 */
package com.synezo.timecollection.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.enums.EnumAge;
import com.synezo.timecollection.app.enums.EnumConstellation;
import com.synezo.timecollection.app.enums.EnumDriver;
import com.synezo.timecollection.app.enums.EnumEducations;
import com.synezo.timecollection.app.enums.EnumFamBackground;
import com.synezo.timecollection.app.enums.EnumFamRank;
import com.synezo.timecollection.app.enums.EnumHeight;
import com.synezo.timecollection.app.enums.EnumLiveTime;
import com.synezo.timecollection.app.enums.EnumMarry;
import com.synezo.timecollection.app.enums.EnumOnlyChild;
import com.synezo.timecollection.app.enums.EnumPlace;
import com.synezo.timecollection.app.enums.EnumSex;
import com.synezo.timecollection.app.enums.EnumWeight;
import com.synezo.timecollection.app.model.DemandInfo;
import com.synezo.timecollection.app.model.ExtraInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.holder.PersonalitiyHolder;
import com.synezo.timecollection.ui.widget.PopupWindows;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DemandCustomizationActivity extends BaseActivity {


    private RelativeLayout mRlDemandBg;//点击背景隐藏软键盘
    private TextView mTite;//标题
    private RelativeLayout mBack;//返回后退
    private TextView mRightSave;//右方保存
    private ListView mLvDemandPersonality;

    /**
     * Shows listDemand; its row positions are the indexes used for popupInt and setExtraValue.
     */
    private PersonalitiyAdapter mAdapter;
    /**
     * Handles only the title-bar back and save views.
     */
    private DemandOnClickListener clickListener;
    /**
     * A separate instance is handed to each popup; its position field records which row the popup
     * was opened for.
     */
    private DemandOnClickListener popupOnListener;
    /**
     * Caches option lists by row index so a string array is loaded once per row. The height row is
     * never stored here.
     */
    private HashMap<Integer, List<String>> mMapSelect = new HashMap();
    /**
     * Option-array resource ids in row order; index p supplies the popup options for row p.
     */
    private int[] popupInt;
    private String[] defaultStr;
    /**
     * Starts at 0, meaning no gender chosen. It is updated by the gender row and by height options
     * whose text names a gender, and it drives the height-list filtering.
     */
    private int sex = 0;//1男，2女
    private ArrayList<DemandInfo> listDemand;
    private ExtraInfo mExtraInfo;
    /**
     * Only declared, without being assigned or read.
     */
    private Intent demandIntent;
    /**
     * Recreated on every row tap; the confirm branch reads the current popup's choice and
     * dismisses it.
     */
    PopupWindows mPopupWindows;

    @Override
    public void initView() {

        setContentView(R.layout.activity_demandcsm);

        mRlDemandBg = (RelativeLayout) findViewById(R.id.rl_demand_bg);
        mTite = (TextView) findViewById(R.id.tv_title_center);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mRightSave = (TextView) findViewById(R.id.tv_title_right);
        mLvDemandPersonality = (ListView) findViewById(R.id.lv_demand_personality);

    }

    @Override
    public void initData() {
        mRightSave.setText(getString(R.string.demand_title_save));
        mRightSave.setVisibility(View.VISIBLE);
        listDemand = new ArrayList();

        // Order must match demand_person_key: gender, age, height, weight, place, education,
        // driving, constellation, family, marital, only child, ranking, live duration.
        popupInt = new int[]{R.array.demand_pop_genders,
                R.array.demand_pop_ages,
                R.array.demand_pop_heights,
                R.array.demand_pop_weights,
                R.array.demand_pop_place,
                R.array.demand_pop_educations,
                R.array.demand_pop_driving,
                R.array.demand_pop_constellation,
                R.array.demand_pop_family,
                R.array.demand_pop_marital,
                R.array.demand_pop_only,
                R.array.demand_pop_ranking,
                R.array.demand_pop_live_duration};
        // A missing extra or one whose isSetted is false goes to the else branch, which starts
        // from a fresh ExtraInfo.
        mExtraInfo = (ExtraInfo) getIntent().getSerializableExtra("to_demandcustomization");

        // The pre-filled branch reads indexes 0 to 12 directly, so this array needs at least
        // thirteen entries there. The fresh branch walks whatever length it has.
        String[] keyArray = getResources().getStringArray(R.array.demand_person_key);
        LogUtils.d("mExtraInfo:" + mExtraInfo);
        // Each attribute follows the same pattern. If the enum yields a non-empty label for the
        // stored value, the row shows the bare key and that label. Otherwise it shows the key with
        // a full-width colon and a prompt.
        if (mExtraInfo != null && mExtraInfo.isSetted()) {
            //传过来的个性化需求是已经设定的,接着之前的设定往下走
            //性别
            sex = mExtraInfo.getSex();
            String enumSex = EnumSex.getKey(sex);
            String keySex = keyArray[0];
            if (!StringUtils.isEmpty(enumSex)) {
                listDemand.add(new DemandInfo(keySex, enumSex));
            } else {
                listDemand.add(new DemandInfo(keySex + "：", "请选择您需求人员的" + keySex));

            }
            //年龄
            String enumAge = EnumAge.getKey(mExtraInfo.getAge());
            String keyAge = keyArray[1];
            if (!StringUtils.isEmpty(enumAge)) {
                listDemand.add(new DemandInfo(keyAge, enumAge));
            } else {
                listDemand.add(new DemandInfo(keyAge + "：", "请选择您需求人员的" + keyAge));

            }
            //身高
            int height = mExtraInfo.getHeight();
            String keyHeight = keyArray[2];
            // The emptiness test uses the raw stored height, but the label shown is looked up
            // after adding 10 when sex is 2. Example: a stored height of 3 with sex 2 looks up 13.
            if (!StringUtils.isEmpty(EnumHeight.getKey(height))) {
                if (sex == 2) {
                    height = height + 10;
                }
                listDemand.add(new DemandInfo(keyHeight, EnumHeight.getKey(height)));
            } else {
                listDemand.add(new DemandInfo(keyHeight + "：", "请选择您需求人员的" + keyHeight));
            }
            //体重
            String enumWeight = EnumWeight.getKey(mExtraInfo.getWeight());
            String keyWeight = keyArray[3];
            if (!StringUtils.isEmpty(enumWeight)) {
                listDemand.add(new DemandInfo(keyWeight, enumWeight));
            } else {
                listDemand.add(new DemandInfo(keyWeight + "：", "请选择您需求人员的" + keyWeight));
            }
            //籍贯
            String enumPlace = EnumPlace.getKey(mExtraInfo.getPlace());
            String keyPlace = keyArray[4];
            if (!StringUtils.isEmpty(enumPlace)) {
                listDemand.add(new DemandInfo(keyPlace, enumPlace));
            } else {
                listDemand.add(new DemandInfo(keyPlace + "：", "请选择您需求人员的" + keyPlace));
            }
            //文化
            String enumEdu = EnumEducations.getKey(mExtraInfo.getEducation());
            String keyEdu = keyArray[5];
            if (!StringUtils.isEmpty(enumEdu)) {
                listDemand.add(new DemandInfo(keyEdu, enumEdu));
            } else {
                listDemand.add(new DemandInfo(keyEdu + "：", "请选择您需求人员的" + keyEdu));
            }
            //驾车
            String enumDriver = EnumDriver.getKey(mExtraInfo.getDriver());
            String keyDriver = keyArray[6];
            if (!StringUtils.isEmpty(enumDriver)) {
                listDemand.add(new DemandInfo(keyDriver, enumDriver));
            } else {
                listDemand.add(new DemandInfo(keyDriver + "：", "请选择您需求人员的" + keyDriver));
            }
            //星座
            String enumConste = EnumConstellation.getKey(mExtraInfo.getConstellation());
            String keyConste = keyArray[7];
            if (!StringUtils.isEmpty(enumConste)) {
                listDemand.add(new DemandInfo(keyConste, enumConste));
            } else {
                listDemand.add(new DemandInfo(keyConste + "：", "请选择您需求人员的" + keyConste));
            }
            //家庭背景
            String enumBackground = EnumFamBackground.getKey(mExtraInfo.getBackground());
            String keyBack = keyArray[8];
            if (!StringUtils.isEmpty(enumBackground)) {
                listDemand.add(new DemandInfo(keyBack, enumBackground));
            } else {
                listDemand.add(new DemandInfo(keyBack + "：", "请选择您需求人员的" + keyBack));
            }
            //婚姻状况

            String enumMarry = EnumMarry.getKey(mExtraInfo.getMarry());
            String keyMarry = keyArray[9];
            if (!StringUtils.isEmpty(enumMarry)) {
                listDemand.add(new DemandInfo(keyMarry, enumMarry));
            } else {
                listDemand.add(new DemandInfo(keyMarry + "：", "请选择您需求人员的" + keyMarry));
            }
            //是否独生
            String enumOnly = EnumOnlyChild.getKey(mExtraInfo.getOnly());
            String keyOnly = keyArray[10];
            if (!StringUtils.isEmpty(enumOnly)) {
                listDemand.add(new DemandInfo(keyOnly, enumOnly));
            } else {
                listDemand.add(new DemandInfo(keyOnly + "：", "请选择您需求人员的" + keyOnly));

            }
            //排行
            String enumRank = EnumFamRank.getKey(mExtraInfo.getRank());
            String keyRank = keyArray[11];
            if (!StringUtils.isEmpty(enumRank)) {
                listDemand.add(new DemandInfo(keyRank, enumRank));
            } else {
                listDemand.add(new DemandInfo(keyRank + "：", "请选择您需求人员的" + keyRank));
            }
            //居住时间
            String enumLiveTime = EnumLiveTime.getKey(mExtraInfo.getTime());
            String keyLiveTime = keyArray[12];
            if (!StringUtils.isEmpty(enumLiveTime)) {
                listDemand.add(new DemandInfo(keyLiveTime, enumLiveTime));
            } else {
                listDemand.add(new DemandInfo(keyLiveTime + "：", "请选择您需求人员的" + keyLiveTime));
            }
        } else {
            // A fresh ExtraInfo is what save publishes if the user picks nothing.
            mExtraInfo = new ExtraInfo();
            sex = 0;
            for (int i = 0; i < keyArray.length; i++) {
                String key = keyArray[i];
                // The only-child key gets its own prompt text; every other key gets the generic
                // prompt.
                if (StringUtils.isEquals(key, "是否独生")) {
                    listDemand.add(new DemandInfo(key + "：", "您是否期望需求人员是独生"));
                } else {
                    listDemand.add(new DemandInfo(key + "：", "请选择您需求人员的" + key));
                }

            }

        }


        // The adapter keeps the same list object, so later edits to listDemand entries appear
        // after notifyDataSetChanged.
        mAdapter = new PersonalitiyAdapter(mLvDemandPersonality, listDemand);
        mLvDemandPersonality.setAdapter(mAdapter);

        mTite.setText(getString(R.string.demand_title));

    }

    @Override
    public void addListener() {
        clickListener = new DemandOnClickListener();
        popupOnListener = new DemandOnClickListener();
        mBack.setOnClickListener(clickListener);
        mRightSave.setOnClickListener(clickListener);

    }

    //返回、保存和弹窗确认
    class DemandOnClickListener implements View.OnClickListener {
        public int position;

        public void setPosition(int p) {
            this.position = p;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_title_back:
                    // Backing out discards this session's choices application-wide.
                    SynezoApplication.getInstance().applicationExtraInfo = null;//返回键表示不要本次设定的个性化
                    exitActivity();
                    break;
                case R.id.tv_title_right:
                    // Publishes the same ExtraInfo object this screen has been editing.
                    SynezoApplication.getInstance().applicationExtraInfo = mExtraInfo;
                    exitActivity();
                    break;
                case R.id.rl_popup_other_confirm:
                    // position is the row index stored by setPosition when the popup was opened.
                    DemandInfo demandInfo = listDemand.get(position);
                    String mEnumValus = mPopupWindows.getOther();
                    // The row text is replaced even if the choice is empty; setExtraValue then
                    // ignores an empty value, so mExtraInfo stays as it was.
                    demandInfo.demandValue = mEnumValus;
                    // Refreshing before setExtraValue keeps the display update independent of
                    // whether the enum lookup succeeds.
                    mAdapter.notifyDataSetChanged();
                    setExtraValue(position, mEnumValus);
                    mPopupWindows.dismiss();
                    break;
            }
        }
    }


    class PersonalitiyAdapter extends DefaultAdapter<DemandInfo> {

        public PersonalitiyAdapter(AbsListView mListView, List<DemandInfo> mDatas) {
            super(mListView, mDatas);
        }

        @Override
        public BaseHolder<DemandInfo> getHolder() {
            return new PersonalitiyHolder();
        }

        @Override
        public void onItemClickInner(int p) {
            // Closes the keyboard so it is not left open under the bottom popup.
            UIUtils.closeKey(mRlDemandBg);
            //获得对应的list
            List<String> listContent = getListContent(p);

            // Set before the popup is created so the confirm click writes to the tapped row.
            popupOnListener.setPosition(p);
            mPopupWindows = new PopupWindows(2, listContent, popupOnListener);
            // The popup is shown at the bottom centre only when it is not already showing.
            if (mPopupWindows != null && !mPopupWindows.isShowing()) {
                mPopupWindows.showAtLocation(mRlDemandBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

        }
    }

    /**
     * @param p
     * @param value
     * @des 根据下标和选项的值，设定额外的需求个性化
     */
    private void setExtraValue(int p, String value) {

        // An empty value leaves mExtraInfo untouched. Each case converts the option text back to
        // its enum value for the field that matches the row index.
        if (!StringUtils.isEmpty(value)) {
            switch (p) {
                case 0:
                    // Also updates the sex field so the next height popup is filtered to the
                    // matching gender.
                    sex = EnumSex.getValue(value);
                    mExtraInfo.setSex(sex);
                    break;
                case 1:
                    mExtraInfo.setAge(EnumAge.getValue(value));
                    break;
                case 2:
                    // Only the remainder modulo 10 is stored. Example: if getValue returns 13, the
                    // height stored is 3, and initData adds 10 back when sex is 2.
                    mExtraInfo.setHeight(EnumHeight.getValue(value) % 10);
                    // A height option whose text contains 男 sets sex to 1 and one containing 女
                    // sets it to 2. Any other text keeps the current sex, and that value is
                    // written to mExtraInfo in either case.
                    if (value.contains("男")) {
                        sex = 1;
                    } else if (value.contains("女")) {
                        sex = 2;
                    }
                    mExtraInfo.setSex(sex);
                    break;
                case 3:
                    mExtraInfo.setWeight(EnumWeight.getValue(value));
                    break;
                case 4:
                    mExtraInfo.setPlace(EnumPlace.getValue(value));
                    break;


                case 5:
                    mExtraInfo.setEducation(EnumEducations.getValue(value));
                    break;
                case 6:
                    mExtraInfo.setDriver(EnumDriver.getValue(value));
                    break;
                case 7:
                    mExtraInfo.setConstellation(EnumConstellation.getValue(value));
                    break;
                case 8:
                    mExtraInfo.setBackground(EnumFamBackground.getValue(value));
                    break;
                case 9:
                    mExtraInfo.setMarry(EnumMarry.getValue(value));
                    break;
                case 10:
                    mExtraInfo.setOnly(EnumOnlyChild.getValue(value));
                    break;
                case 11:
                    mExtraInfo.setRank(EnumFamRank.getValue(value));
                    break;
                case 12:
                    mExtraInfo.setTime(EnumLiveTime.getValue(value));
                    break;

            }
        }
    }


    /**
     * @param p
     * @des 获取对应的list
     */
    private List<String> getListContent(int p) {

        // A cache hit returns the stored list without reloading the string array.
        List<String> listStr = mMapSelect.get(p);

        List<String> listMan = new ArrayList<>();
        List<String> listWoman = new ArrayList<>();

        // On a miss the list is built from the row's array resource. Arrays.asList gives a
        // fixed-size list backed by that array.
        if (listStr == null) {


            listStr = Arrays.asList(getResources().getStringArray(popupInt[p]));

            // Height options are split by the gender mark in their text. Options with neither mark
            // appear only in the unfiltered list.
            if (p == 2) {

                for (int i = 0; i < listStr.size(); i++) {
                    if (listStr.get(i).contains("男")) {
                        listMan.add(listStr.get(i));
                    }
                    if (listStr.get(i).contains("女")) {
                        listWoman.add(listStr.get(i));
                    }
                }
                // sex 2 shows only the options containing 女, sex 1 only those containing 男, and
                // any other value shows all of them. Because the result depends on sex, it is
                // rebuilt on every tap.
                if (sex == 2) {
                    return listWoman;
                } else if (sex == 1) {
                    return listMan;
                } else {
                    return listStr;
                }

            } else {
                mMapSelect.put(p, listStr);
            }


        }
        return listStr;
    }
}
