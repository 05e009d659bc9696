/*
 * Shows a candidate's details in a tabbed pager and routes asynchronous results into its pages.
 * initData reads the candidate ids from the launching Intent, saves chat values to shared
 * preferences, points the chat page at the candidate and requests the worker's position.
 * updateView dispatches each result by its "cmd" value to page 0 or 1, or stores the position in
 * latLng, which pages read through getLatLng. The select button requests the worker's removal, and
 * a successful removal closes the screen.
 */
package com.synezo.timecollection.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.ActionInfo;
import com.synezo.timecollection.app.model.CandidateDetailInfo;
import com.synezo.timecollection.app.model.LocationInfo;
import com.synezo.timecollection.app.model.PhotoInfo;
import com.synezo.timecollection.app.model.UserPicInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.fragment.ChatFragment;
import com.synezo.timecollection.ui.fragment.DetailsActionFragment;
import com.synezo.timecollection.ui.fragment.DetailsDataFragment;
import com.synezo.timecollection.ui.fragment.factory.FragmentFactory;
import com.synezo.timecollection.ui.widget.NoScrollViewPager;
import com.synezo.timecollection.ui.widget.PagerTab;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailsCandidateActivity extends BaseActivity
{
    private RelativeLayout mBack;
    private TextView mTite;
    private DetailsPagerAdapter mAdapter;
    private PagerTab mPagerTab;
    private NoScrollViewPager mViewPager;
    /**
     * Fragments cached by pager position, so once a page is built getItem returns the same
     * instance. updateView casts entries taken from it to specific fragment types, so positions 0,
     * 1 and 3 must hold what the factory builds for "Details".
     */
    private HashMap<Integer, BaseFragment> mFragmentMap = new HashMap<Integer, BaseFragment>();
    /**
     * Null until a successful GET_WORKER_POSITION result arrives, so callers of getLatLng must
     * handle null before then.
     */
    private LatLng latLng;
    /**
     * Default for missing int extras; a missing candidate uid shows an error toast and exits the
     * screen.
     */
    private static final int DEFAULTID = -1;
    public int userId;
    /**
     * state comes from the Intent with default 0, and only the value 7 unlocks the chat tab;
     * matchId is sent with both the position request and the removal request.
     */
    public int matchId, state;
    private String tag;

    private LinearLayout llCandidateBottom;
    private TextView tvCandidateChange;
    private TextView tvCandidateSelect;

    @Override
    public void initView()
    {

        setContentView(R.layout.activity_candidate_petails);
        mTite = (TextView) findViewById(R.id.tv_title_center);
        mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        mPagerTab = (PagerTab) findViewById(R.id.show_tabs);
        mViewPager = (NoScrollViewPager) findViewById(R.id.show_pager);
        llCandidateBottom = ((LinearLayout) findViewById(R.id.ll_candidate_bottom));
        tvCandidateChange = (TextView) findViewById(R.id.tv_candidate_change);
        tvCandidateSelect = (TextView) findViewById(R.id.tv_candidate_select);
        
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
		mViewPager.setLayoutParams(layoutParams);
        
    }

    @Override
    public void initData()
    {
        mViewPager.setNoScroll(true);
        Intent intent = getIntent();
        userId = intent.getIntExtra("candidate_to_details_uid", DEFAULTID);
        if(userId == DEFAULTID){
        	ToastUtils.show("该用户ID错误");
        	exitActivity();
        }
        tag = intent.getStringExtra("jim_tag");
        matchId = intent.getIntExtra("candidate_to_details_wid", DEFAULTID);
        mTite.setText(intent.getStringExtra("candidate_to_details_name"));
        state = intent.getIntExtra("candidate_to_details_state", 0);
        mAdapter = new DetailsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Calling getItem here fills the cache early, so the chat page set up below is the same
        // instance the pager later displays.
        ChatFragment mChatFragment=(ChatFragment) mAdapter.getItem(3);
        //聊天消息类型
        SharedPreferencesUtils.getInstance().
			put("MsgType", "1").commit();
        //该boss订单的ID（打开本页的订单界面存下的当前订单）
        SharedPreferencesUtils.getInstance().
			put("boss_offer_id", SynezoApplication.getOid()+"").commit();
        //用户的ID
        int uid = SynezoApplication.getUid();
        SharedPreferencesUtils.getInstance().
			put("user_id", uid+"").commit();
        
        // The chat target is the prefix held in SynezoApplication.JIMUserName followed by the
        // candidate uid; for uid 42 it is that prefix plus "42".
        mChatFragment.setmTargetID(SynezoApplication.JIMUserName+userId);
        mPagerTab.setViewPager(mViewPager);
        // A non-empty "jim_tag" extra forces state to 7 and jumps to the chat page, which also
        // makes the branch below enable that tab.
        if(!StringUtils.isEmpty(tag)){
        	//有tag消息，直接进入聊天界面
        	state = 7;
        	mViewPager.setCurrentItem(3);
        }
        // Any state other than 7 disables the chat tab (child 3 of the tab strip) and shows the
        // bottom action bar; state 7 hides the bar and enables the tab.
        if(state !=7 ){
        	mPagerTab.getChildAt(3).setEnabled(false);
        	llCandidateBottom.setVisibility(View.VISIBLE);
        	
        }else{
        	llCandidateBottom.setVisibility(View.GONE);
        	mPagerTab.getChildAt(3).setEnabled(true);
        }
        // The answer arrives later in updateView under GET_WORKER_POSITION.
        UIDataHelper.getInstance().getWorkerPosition(SynezoApplication.getUid(),matchId );
    }

    @Override
    public void addListener()
    {
    	DetailsOnClickListener listener = new DetailsOnClickListener();
    	mBack.setOnClickListener(listener);
    	tvCandidateSelect.setOnClickListener(listener);
    }
    public LatLng getLatLng(){
    	return latLng;
    }

   /*
    * 刷新左右面的内容。
    * */
    private void onRefreshView(){
    	// Runs after latLng is set, so the adapter reports a data change to the pager.
    	mAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public void updateView(Bundle bundle)
    {
    	super.updateView(bundle);
    	// Every result bundle carries "cmd" (which request), "state" (ON_SUCCESS or not), "msg"
    	// and a serializable "data". This local state shadows the field, so results never change
    	// the chat-tab lock.
    	int cmd = bundle.getInt("cmd");
    	int state = bundle.getInt("state");
    	String msg =bundle.getString("msg");
    	LogUtils.d("cmd:"+cmd+", state:"+state);
    	switch (cmd) {
		case UIServiceConstans.GET_WORKER_POSITION:
    		if ( state  == ViewUpdateHelper.ON_SUCCESS) 
    		{
    			LocationInfo info = (LocationInfo) bundle.getSerializable("data");
    			if(null != info ){
    				float latitude =  info.getLatitude();
    				float longitude =  info.getLongitude();
    				latLng = new LatLng(latitude,longitude);
    			}else{
    				// A successful reply without a LocationInfo falls back to a fixed coordinate,
    				// so latLng is never null after a successful reply.
    				latLng = new LatLng(30.2741262312, 120.1551386537);
    			}
    			onRefreshView();
    			
    		}else{
				ToastUtils.show(msg);
    		}
			break;
		case UIServiceConstans.GET_WORKER_PERSONAL_INFO:
    		if ( state == ViewUpdateHelper.ON_SUCCESS)
    		{
    			// Personal info goes to page 1 and behaviour to page 0 through casts; a factory
    			// building other types at those positions would make these casts throw
    			// ClassCastException.
    			CandidateDetailInfo info = (CandidateDetailInfo) bundle.getSerializable("data");
    			if(null != info ){
    				((DetailsDataFragment) (mAdapter.getItem(1))).upView(info);
    			}
    		}else{
				ToastUtils.show(msg);
    		}
			break;
    		
		case UIServiceConstans.GET_WORKER_BEHAVIOR_INFO:
    		if (state == ViewUpdateHelper.ON_SUCCESS)
    		{
    			ActionInfo info = (ActionInfo) bundle.getSerializable("data");
    			if(null != info ){
    				((DetailsActionFragment) (mAdapter.getItem(0))).updateView(info);
    			}
    		}else{
				ToastUtils.show(msg);
    		}
			break;
    		
		case UIServiceConstans.GET_LIFE_PIC:
			// Unlike the other cases, a failed photo request shows no toast.
			if (state == ViewUpdateHelper.ON_SUCCESS)
    		{
    			UserPicInfo data = (UserPicInfo) bundle.getSerializable("data");
    			if(null != data){
    				ArrayList<PhotoInfo> picInfos = data .getPhoto();
    				((DetailsActionFragment) (mAdapter.getItem(0))).updateLifePtoto(picInfos);
    			}
    		}
			break;
			
		// Answer to the select button's removal request: success toasts and closes the screen,
		// failure toasts with the returned msg appended.
		case UIServiceConstans.REMOVE_WORKER:
			if( state == ViewUpdateHelper.ON_SUCCESS){
				ToastUtils.show("更换成功");
				exitActivity();
				
			}else{
				ToastUtils.show("更换失败！"+msg);
			}
			break;
		default:
			break;
		}
    }
    class DetailsOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {

            switch (v.getId())
            {
                case R.id.rl_title_back:

                	exitActivity();
                    break;
                    
                case R.id.tv_candidate_select://更换候选人中的选择候选人按钮
                	 // Sends the current user's uid with this match's id; the outcome comes back
                	 // through updateView as REMOVE_WORKER.
                	 UIDataHelper.getInstance().
                     removeWorker(SynezoApplication.getInstance().getUid(),matchId);
                	break;
                	
                default:
                    break;
            }
        }
    }

    public class DetailsPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Titles from the details_candidate array; its length sets the page count, so it needs at
         * least four entries for the indexes 0 to 3 used in the activity.
         */
        private String[] mTabTitle = UIUtils.getStringArray(R.array.details_candidate);

        public DetailsPagerAdapter(FragmentManager fm)
        {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mTabTitle[position];
        }

        @Override
        public int getCount()
        {
            return mTabTitle.length;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Lookup order is the in-memory cache, then the page already shown in the pager, then
            // a new factory fragment; whichever is found is cached under this position.
            BaseFragment f = mFragmentMap.get(position);
            if (null == f)
            {
                // After a recreation the fragment manager restores the pages under the pager's
                // tags and shows those, so they are reused rather than new ones.
                f = (BaseFragment) shownPage(R.id.show_pager, position);
                if (null == f)
                {
                    f = FragmentFactory.createFragment("Details", position);
                }
                mFragmentMap.put(position, f);

            }
            return f;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            return super.instantiateItem(container, position);
        }
    }

}
