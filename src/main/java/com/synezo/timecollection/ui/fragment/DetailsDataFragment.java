/*
 * Shows one candidate's personal profile: a header with photo, name, hours and hourly rate, body
 * figures, a set of coded attributes turned into labels, three verification labels, and a list of
 * work experience. getRootView inflates the layout and caches each view it needs; initData builds
 * the image loader and the work adapter and sends a request for the hosting activity's userId;
 * upView then writes every view from a CandidateDetailInfo. The inner adapter keeps no list of its
 * own and reads the fragment's worthList field on every call, so upView changes the rows by
 * replacing that field.
 */
package com.synezo.timecollection.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.enums.EnumDriver;
import com.synezo.timecollection.app.enums.EnumEducations;
import com.synezo.timecollection.app.enums.EnumFamBackground;
import com.synezo.timecollection.app.enums.EnumFamRank;
import com.synezo.timecollection.app.enums.EnumLanguage;
import com.synezo.timecollection.app.enums.EnumLiveTime;
import com.synezo.timecollection.app.enums.EnumMarry;
import com.synezo.timecollection.app.enums.EnumOnlyChild;
import com.synezo.timecollection.app.enums.EnumPlace;
import com.synezo.timecollection.app.enums.EnumState;
import com.synezo.timecollection.app.model.CandidateDetailInfo;
import com.synezo.timecollection.app.model.ExperienceInfo;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.ui.activity.DetailsCandidateActivity;
import com.synezo.timecollection.ui.widget.MarqueeTextView;
import com.synezo.timecollection.ui.widget.RSBugListView;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 个人资料
 */
public class DetailsDataFragment extends BaseFragment {

    /**
     * Each view field below is set once by getRootView and written later by upView; all of them
     * are null until getRootView has run.
     */
    private ImageView mIvDetailsPic;
    private TextView mTvDetailsName;
    private TextView mTvDetailsTime;
    private TextView mTvDetailsPrice;
    private TextView mTvDetailsHeight;
    private TextView mTvDetailsWeight;
    private TextView mTvDetailsAge;
    private TextView mTvDetailsConstel;
    private TextView mTvDetailsJiGuan;
    private TextView mTvDetailsEdu;
    private TextView mTvDetailsEduState;
    private TextView mTvDetailsLangages;
    private TextView mTvDetailsLangagesState;
    private TextView mTvDetailsDri;
    private TextView mTvDetailsDriState;
    private TextView mTvDetailsMarr;
    private TextView mTvDetailsOnly;
    private TextView mTvDetailsRank;
    private TextView mTvDetailsFamBg;
    private TextView mTvDetailsLivetime;
    private TextView mTvDetailsWorkTitle;
    private RSBugListView mRSBLvWork;
    /**
     * Rows for the work list; initData starts it as an empty list and upView replaces it with the
     * reply's list, which may be null.
     */
    private ArrayList<ExperienceInfo> worthList;
    private DetailsWorkAdapter mDetailsWorkAdatper;
    private BitmapUtils bitmapUtils;
    /**
     * Stands in for an empty coded field before Integer.parseInt, so an absent value is looked up
     * as code 0 instead of failing to parse.
     */
    public static final String DEFAULTVALUE = "0";
    /**
     * A verification label equal to this text is drawn green; any other label keeps the color it
     * already has.
     */
    public static final String AUTHSTATE = "已认证";

    @Override
    public View getRootView() {
        // Inflates the profile layout and keeps a reference to each view upView writes; initData
        // uses mRSBLvWork, so it depends on this method having run first.
        View detailsDataview = UIUtils.inflate(R.layout.fragment_person_data);
        mIvDetailsPic = (ImageView) detailsDataview.findViewById(R.id.iv_details_pic);
        mTvDetailsName = (TextView) detailsDataview.findViewById(R.id.tv_details_name);
        mTvDetailsTime = (TextView) detailsDataview.findViewById(R.id.tv_details_time);
        mTvDetailsPrice = (TextView) detailsDataview.findViewById(R.id.tv_details_price);
        mTvDetailsHeight = (TextView) detailsDataview.findViewById(R.id.tv_details_height);
        mTvDetailsWeight = (TextView) detailsDataview.findViewById(R.id.tv_details_weight);
        mTvDetailsAge = (TextView) detailsDataview.findViewById(R.id.tv_details_age);
        mTvDetailsConstel = (TextView) detailsDataview.findViewById(R.id.tv_details_constellation);
        mTvDetailsJiGuan = (TextView) detailsDataview.findViewById(R.id.tv_details_jiguan);
        mTvDetailsEdu = (TextView) detailsDataview.findViewById(R.id.tv_details_educational);
        mTvDetailsEduState = (TextView) detailsDataview.findViewById(R.id.tv_details_educational_state);
        mTvDetailsLangages = (TextView) detailsDataview.findViewById(R.id.tv_details_langages);
        mTvDetailsLangagesState = (TextView) detailsDataview.findViewById(R.id.tv_details_langages_state);
        mTvDetailsDri = (TextView) detailsDataview.findViewById(R.id.tv_details_driving);
        mTvDetailsDriState = (TextView) detailsDataview.findViewById(R.id.tv_details_driving_state);
        mTvDetailsMarr = (TextView) detailsDataview.findViewById(R.id.tv_details_marriage);
        mTvDetailsOnly = (TextView) detailsDataview.findViewById(R.id.tv_details_only);
        mTvDetailsRank = (TextView) detailsDataview.findViewById(R.id.tv_details_ranking);
        mTvDetailsFamBg = (TextView) detailsDataview.findViewById(R.id.tv_details_familybg);
        mTvDetailsLivetime = (TextView) detailsDataview.findViewById(R.id.tv_details_livetime);
        mTvDetailsWorkTitle = (TextView) detailsDataview.findViewById(R.id.tv_details_worktile);
        mRSBLvWork = (RSBugListView) detailsDataview.findViewById(R.id.rsblv_details_worklist);
        return detailsDataview;
    }

    @Override
    public void initData() {
        worthList = new ArrayList<>();
        bitmapUtils = new BitmapUtils(getActivity());
        // The adapter is attached while worthList is still empty, so the list shows no rows until
        // upView supplies data.
        mDetailsWorkAdatper = new DetailsWorkAdapter();
        // ListView divider height is given in pixels.
        mRSBLvWork.setDividerHeight(3);
        mRSBLvWork.setAdapter(mDetailsWorkAdatper);

        // The cast requires this fragment to be hosted by DetailsCandidateActivity; that
        // activity's userId selects whose profile is requested.
        DetailsCandidateActivity detailsActivity = (DetailsCandidateActivity) getActivity();
        UIDataHelper.getInstance().getWorkerPersonalInfo(detailsActivity.userId);
    }

    /**
     * Fills the profile from detailInfo, which must not be null. When userInfo is null, every
     * header and attribute view keeps its previous text and only the work section is updated.
     */
    public void upView(CandidateDetailInfo detailInfo) {
        CandidateDetailInfo.UserInfo userInfo = detailInfo.userInfo;
        if (userInfo != null) {
            String picPath = userInfo.picPath;
            // An empty path shows the bundled placeholder; otherwise the path is appended to the
            // resource base URL and handed to BitmapUtils to load into the image view.
            if (StringUtils.isEmpty(picPath)) {
                mIvDetailsPic.setImageResource(R.drawable.iv_pic);
            } else {
                bitmapUtils.display(mIvDetailsPic, SynezoApplication.getUrlRes() + picPath);
            }
            mTvDetailsName.setText(StringUtils.getDefault(userInfo.name));
            // The unit text is appended to whatever getDefault returns, so it appears even when
            // the field itself is absent.
            mTvDetailsTime.setText(StringUtils.getDefault(userInfo.sellTime) + "小时");
            mTvDetailsPrice.setText(StringUtils.getDefault(userInfo.price) + "元/小时");
            mTvDetailsHeight.setText(StringUtils.getDefault(userInfo.height));
            mTvDetailsWeight.setText(StringUtils.getDefault(userInfo.weight));
            mTvDetailsAge.setText(StringUtils.getDefault(userInfo.age));
            mTvDetailsConstel.setText(StringUtils.getDefault(userInfo.constellation));

            // Each coded attribute below follows the same steps: an empty string becomes
            // DEFAULTVALUE, the string is parsed as a decimal int, the matching enum's getKey
            // turns the code into a label, and getDefault wraps the result. The string must hold
            // only an integer; Integer.parseInt throws NumberFormatException on text such as " 3"
            // or "3.0".
            String nativePlace = userInfo.nativePlace;
            if (StringUtils.isEmpty(nativePlace))
                nativePlace = DEFAULTVALUE;
            mTvDetailsJiGuan.setText(StringUtils.getDefault(EnumPlace.getKey(Integer.parseInt(nativePlace))));

            String edu = userInfo.edu;
            if (StringUtils.isEmpty(edu))
                edu = DEFAULTVALUE;
            mTvDetailsEdu.setText(StringUtils.getDefault(EnumEducations.getKey(Integer.parseInt(edu))));

            // Status codes go to EnumState.getKey directly, without the empty-to-DEFAULTVALUE step
            // used for the coded attributes.
            String eduState = StringUtils.getDefault(EnumState.getKey(userInfo.eduState));
            // The color is changed only in the matching case and before setText; no branch here
            // sets it back for a different label.
            if (StringUtils.isEquals(AUTHSTATE, eduState)) {
                mTvDetailsEduState.setTextColor(UIUtils.getColor(R.color.green));
            }
            mTvDetailsEduState.setText(eduState);

            String language = userInfo.language;
            if (StringUtils.isEmpty(language))
                language = DEFAULTVALUE;
            mTvDetailsLangages.setText(StringUtils.getDefault(EnumLanguage.getKey(Integer.parseInt(language))));

            String lanState = StringUtils.getDefault(EnumState.getKey(userInfo.lanState));
            // Same verification check as the education label, applied to the language status.
            if (StringUtils.isEquals(AUTHSTATE, lanState)) {
                mTvDetailsLangagesState.setTextColor(UIUtils.getColor(R.color.green));
            }
            mTvDetailsLangagesState.setText(lanState);

            String driving = userInfo.driving;
            if (StringUtils.isEmpty(driving))
                driving = DEFAULTVALUE;
            mTvDetailsDri.setText(StringUtils.getDefault(EnumDriver.getKey(Integer.parseInt(driving))));

            String driState = StringUtils.getDefault(EnumState.getKey(userInfo.driState));
            // Same verification check again, for the driving status.
            if (StringUtils.isEquals(AUTHSTATE, driState)) {
                mTvDetailsDriState.setTextColor(UIUtils.getColor(R.color.green));
            }
            mTvDetailsDriState.setText(driState);

            String maritalStatus = userInfo.maritalStatus;
            if (StringUtils.isEmpty(maritalStatus))
                maritalStatus = DEFAULTVALUE;
            mTvDetailsMarr.setText(StringUtils.getDefault(EnumMarry.getKey(Integer.parseInt(maritalStatus))));

            String oneChild = userInfo.oneChild;
            if (StringUtils.isEmpty(oneChild))
                oneChild = DEFAULTVALUE;
            mTvDetailsOnly.setText(StringUtils.getDefault(EnumOnlyChild.getKey(Integer.parseInt(oneChild))));

            String familyRanking = userInfo.familyRanking;
            if (StringUtils.isEmpty(familyRanking))
                familyRanking = DEFAULTVALUE;
            mTvDetailsRank.setText(StringUtils.getDefault(EnumFamRank.getKey(Integer.parseInt(familyRanking))));

            String familyBackground = userInfo.familyBackground;
            if (StringUtils.isEmpty(familyBackground))
                familyBackground = DEFAULTVALUE;
            mTvDetailsFamBg.setText(StringUtils.getDefault(EnumFamBackground.getKey(Integer.parseInt(familyBackground))));

            String liveTime = userInfo.liveTime;
            if (StringUtils.isEmpty(liveTime))
                liveTime = DEFAULTVALUE;
            mTvDetailsLivetime.setText(StringUtils.getDefault(EnumLiveTime.getKey(Integer.parseInt(liveTime))));
        }
        // Reassigning the field is what points the adapter at the new rows, since the adapter
        // reads worthList on every call; notifyDataSetChanged then redraws them.
        worthList = detailInfo.worthList;
        if (worthList != null && worthList.size() > 0) {
            mDetailsWorkAdatper.notifyDataSetChanged();
        } else {
            // With no experience rows the title and list are hidden; nothing in this class makes
            // them visible again.
            mTvDetailsWorkTitle.setVisibility(View.GONE);
            mRSBLvWork.setVisibility(View.GONE);
        }
    }

    /**
     * Serves rows from the enclosing fragment's worthList, read anew in each method, so its
     * contents follow whatever list upView stored last.
     */
    class DetailsWorkAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return worthList.size();
        }

        @Override
        public Object getItem(int i) {
            return worthList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new row view is inflated on each call and convertView is not reused, so no state
            // from an earlier row carries into this one.
            View workView = UIUtils.inflate(R.layout.lv_item_details_work);
            TextView tvWorkYear = (TextView) workView.findViewById(R.id.tv_details_work_years);
            MarqueeTextView tvWorkName = (MarqueeTextView) workView.findViewById(R.id.tv_details_work_name);
            TextView tvWorkJob = (TextView) workView.findViewById(R.id.tv_details_work_job);

            ExperienceInfo experienceInfo = worthList.get(i);
            String startTime = experienceInfo.getStartTime();
            String endTime = experienceInfo.getEndTime();
            // For example, a start of 2015 and an end of 2018 display as "2015 -- 2018"; a null
            // time appears as the text null through string concatenation.
            tvWorkYear.setText(startTime + " -- " + endTime);
            tvWorkName.setText(experienceInfo.getCompany());
            tvWorkJob.setText(experienceInfo.getPosition());
            return workView;
        }
    }
}
