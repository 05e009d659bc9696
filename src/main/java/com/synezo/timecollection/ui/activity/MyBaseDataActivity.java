/*
 * Lets the user fill in and submit a base profile: name, sex, ID card number, front and back ID
 * card photos, an avatar and a set of tag labels. Setup asks for the label list first, and only
 * when that reply succeeds is the stored profile requested, because decoding the profile's label
 * bitmask needs the list; the tag grid is built after the profile reply. Server replies arrive in
 * updateView, keyed by cmd. Six completion flags gate the submit button through verifySubmitEn;
 * the text watcher, the sex picker, the photo results and the tag toggles set them. The static
 * flag records which image a photo pick is for, so onActivityResult can route the returned file.
 * Submitting packs the chosen tags back into one summed label value, and the screen finishes with
 * result 99 once the success dialog is confirmed.
 */
package com.synezo.timecollection.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.enums.EnumPhotoType;
import com.synezo.timecollection.app.event.EventUpDataIcon;
import com.synezo.timecollection.app.model.LabelInfo;
import com.synezo.timecollection.app.model.LabelInfoList;
import com.synezo.timecollection.app.model.UserBaseInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.adapter.DefaultAdapter;
import com.synezo.timecollection.ui.holder.BaseHolder;
import com.synezo.timecollection.ui.widget.AlertDialog;
import com.synezo.timecollection.ui.widget.IDCardEditText;
import com.synezo.timecollection.ui.widget.PhotoPopupWindow;
import com.synezo.timecollection.ui.widget.PopupWindowFullScreenImage;
import com.synezo.timecollection.ui.widget.PopupWindows;
import com.synezo.timecollection.utils.BusUtils;
import com.synezo.timecollection.utils.EditTextUtils;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.StringUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.synezo.timecollection.utils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBaseDataActivity extends BaseActivity{
	private RelativeLayout mBack,mRlMydataBg;
	private TextView mTitle;
	private EditText etName;//姓名
	private IDCardEditText mIdCardEditText;//身份证
	private ImageView ivIdCardFront;//身份证正面
	private ImageView ivIdCardOpposite;//身份证反面
	private GridView mGridView;
	private LinearLayout mLLSelectSex;
	private TextView tvSex;
	private Button btnSubmit;
	private ArrayList<String> mSexList;
	private PopupWindows popupWindows;
	private PhotoPopupWindow mPhotoPopupWindow;
	private String mSex;
	private ImageView mIcon;
	private ImageView ivZhengMian;//身份证示例正面
	private ImageView ivFanMian;//身份证示例反面
	
	/**
	 * Labels currently ticked. getLableId fills it from the loaded profile, and checkbox toggles
	 * change it. contains and remove go by LabelInfo equality, which decides what counts as a
	 * duplicate.
	 */
	private ArrayList<LabelInfo> selectedTags = new ArrayList<>();
	private LabelInfoList mLabelInfoList;
	private ArrayList<LabelInfo> labelInfos;
	private TagAdapter mTagAdapter;
	
	/**
	 * Which image the next photo result is for: 3 is the ID front, 4 the ID back and 5 the avatar.
	 * Being static, it is shared by every instance. The initial 8 matches no case in
	 * onActivityResult, so a result that arrives before a target is chosen is dropped.
	 */
	public static int flag = 8;
	/**
	 * Starts empty so the success handler posts no avatar event unless a new avatar was picked
	 * here.
	 */
	private String iconPath = "";
	private int uid;
	private Context mContext;
	/**
	 * One of six completion flags; verifySubmitEn enables submit only when all of them are true.
	 */
	private boolean isNameFinish;
	private boolean isSexFinish;
	private boolean isIdCardFinish;
	private boolean isIdCardFrontFinish;
	private boolean isIdCardOppositeFinish;
	private boolean isLableFinish;
	private String frontPath;//身份证正面路径
	private String oppositePath;//身份证反面路径
	private int state = 0;
	private long sumLable;//所有标签的总和
	private String name;
	private String idCadr;
	private ArrayList<Long> lableSelectId;
	
	@Override
	protected void onDestroy() {
		//取消注册
		BusUtils.getBus().unregister(this);
		super.onDestroy();
	}
	@Override
	public void initView() {
		mContext = getApplicationContext();
		setContentView(R.layout.activity_my_base_data);
		
		//注册
		BusUtils.getBus().register(this);
		
		mBack = (RelativeLayout)findViewById(R.id.rl_title_back);
		mTitle = (TextView)findViewById(R.id.tv_title_center);
		mRlMydataBg = (RelativeLayout)findViewById(R.id.rl_mydata_bg);
		mGridView = (GridView)findViewById(R.id.gv_my_base_data_tag);
		mLLSelectSex = (LinearLayout)findViewById(R.id.ll_activity_my_base_data_select_sex);
		tvSex = (TextView)findViewById(R.id.tv_activity_my_base_data_sex);
		btnSubmit = (Button)findViewById(R.id.btn_my_base_data_submit_data);
		ivIdCardFront = (ImageView)findViewById(R.id.iv_my_base_data_id_card_front);
		ivIdCardOpposite = (ImageView)findViewById(R.id.iv_my_base_data_id_card_opposite);
		etName = (EditText)findViewById(R.id.et_activity_my_base_data_name);
		mIcon = (ImageView)findViewById(R.id.iv_my_base_data_icon);
		mIdCardEditText = (IDCardEditText)findViewById(R.id.idcet_my_base_data_id_card);
		ivZhengMian = (ImageView)findViewById(R.id.iv_my_base_data_id_card_shilizhengmian);
		ivFanMian = (ImageView)findViewById(R.id.iv_my_base_data_id_card_shilifanmian);
	}

	@Override
	public void initData() {
		uid = SynezoApplication.getInstance().getUid();
		
		state = getIntent().getIntExtra("state_base", 0);
		
		mSexList = new ArrayList<>();
		
		mTitle.setText(getString(R.string.left_mydata_basic));
		
		mSexList.add("男");
		mSexList.add("女");

		// Every flag starts false, so submit stays disabled until the profile loads or the user
		// completes each part.
		isNameFinish = false;
		isSexFinish = false;
		isIdCardFinish = false;
		isIdCardFrontFinish = false;
		isIdCardOppositeFinish = false;
		isLableFinish = false;
		verifySubmitEn();
		
		// Starts the request chain: the label reply in updateView is what triggers the profile
		// request.
		UIDataHelper.getInstance().getJobLabel(3);
	}

	@Override
	public void updateView(Bundle bundle) {
		// cmd names the request that replied. The local state hides the field of the same name and
		// holds the reply's result code.
		int cmd = bundle.getInt("cmd");
		int state = bundle.getInt("state");
		String msg = bundle.getString("msg");
		switch (cmd) {
		case UIServiceConstans.ADD_USER_BASE_INFO:
			
			if(state == ViewUpdateHelper.ON_SUCCESS){
				if(!StringUtils.isEmpty(iconPath)){
					// Bus listeners hear about a new avatar only if one was picked on this screen.
					BusUtils.getBus().post(new EventUpDataIcon(iconPath));
				}
				AlertDialog dialog = new AlertDialog(this).builder();
				dialog.setMsg(getString(R.string.info_submit)).setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Result code 99 is what the calling screen receives when the profile was
						// saved.
						setResult(99);
						finish();
					}
				}).show();
			}else{
				ToastUtils.show(msg);
			}
			break;
		case UIServiceConstans.GET_JOB_LABEL:
			if(state == ViewUpdateHelper.ON_SUCCESS){
				mLabelInfoList = (LabelInfoList)bundle.getSerializable("data");
				// Kept for getLableId and the tag adapter. The profile is requested only after
				// this, so the label list exists before the stored bitmask is decoded.
				labelInfos = mLabelInfoList.getLabelList();
				
				// If the label request fails, this call is skipped, so the profile is never loaded
				// and the grid never gets an adapter.
				UIDataHelper.getInstance().getBaseUserInfo(uid);
				
			}else{
				ToastUtils.show(msg);
			}
			
			break;
		case UIServiceConstans.GET_BASE_USER_INFO:
			
			if(state == ViewUpdateHelper.ON_SUCCESS){
				UserBaseInfo userBaseInfo = (UserBaseInfo) bundle.getSerializable("data");
				
				// A stored profile with a non-empty name counts as complete, its sex only when it
				// is 1 or 2. The flags are set here because the setText calls below run on
				// unfocused fields, and the text watcher ignores those.
				if(null != userBaseInfo && !StringUtils.isEmpty(userBaseInfo.getName())){
					isNameFinish = true;
					isSexFinish = userBaseInfo.getSex() == 1 || userBaseInfo.getSex() == 2;
					isIdCardFinish = true;
					isIdCardFrontFinish = true;
					isIdCardOppositeFinish = true;
					isLableFinish = true;
					verifySubmitEn();
					
					String uName = userBaseInfo.getName();
					// Names are cut to six characters, the longest the submit check accepts; a
					// seven-character name keeps its first six.
					if(uName.length() >= 6){
						uName = uName.substring(0, 6);
					}
					etName.setText(uName);
					etName.setSelection(uName.length());
					int sex = userBaseInfo.getSex();
					
					// A sex value other than 1 or 2 leaves mSex unchanged, which matches
					// isSexFinish staying false.
					switch (sex) {
						case 1:
							mSex = "男";
							break;
						case 2:
							mSex = "女";
							break;
					}
					
					tvSex.setText(this.mSex);
					// Stored images are server paths, so the resource base URL is put in front of
					// each one.
					mBitmapUtils.display(mIcon, SynezoApplication.getUrlRes()+userBaseInfo.getPic());
					mIdCardEditText.setText(userBaseInfo.getIdCard());
					mBitmapUtils.display(ivIdCardFront, SynezoApplication.getUrlRes()+userBaseInfo.getIdPicPos());
					mBitmapUtils.display(ivIdCardOpposite, SynezoApplication.getUrlRes()+userBaseInfo.getIdPicNeg());
					
					// Decodes the stored bitmask into selectedTags before the adapter below is
					// created, so those boxes start checked.
					lableSelectId = getLableId(userBaseInfo.getLabel());
				}
				
			}else{
				ToastUtils.show(msg);
			}
			
			// Runs whether the profile reply succeeded or failed. labelInfos is already set,
			// because in this screen this reply only follows a successful label load.
			mTagAdapter = new TagAdapter(mGridView, labelInfos);
			mGridView.setAdapter(mTagAdapter);
			
			break;
		default:
			break;
		}
	}

	//根据标签值在labelInfos中找出选中的标签
	public ArrayList<Long> getLableId(long label){
		LogUtils.d("label:"+label);
		ArrayList<Long> l = new ArrayList<>();
		
		// Without the label list nothing can be decoded, so an empty list is returned.
		if(null == labelInfos) return l;
		int size = labelInfos.size();//集合的长度
		for (int i = 0; i < size; i++) {
			long tag = labelInfos.get(i).getValue();
			// Each label value is ANDed with the stored bitmask. For example, mask 5 with label
			// values 1, 2 and 4 gives 1, 0 and 4, so values 1 and 4 are returned and their labels
			// are appended to selectedTags, which is not cleared first.
			long value = tag & label;
			if(value != 0){
				l.add(value);
				selectedTags.add(labelInfos.get(i));
			}
		}
		return l;
	}
	
	@Override
	public void addListener() {
		// One listener serves every click, including the buttons inside both popups it is handed
		// to, and dispatches by view id.
		MyBaseDataOnClickListener clickListener = new MyBaseDataOnClickListener();
		
		mPhotoPopupWindow = new PhotoPopupWindow(clickListener);
		
		// Relies on mSexList having been created and filled in initData before this call.
		popupWindows = new PopupWindows(2, mSexList, clickListener);
		
		// A single watcher serves both fields; afterTextChanged uses focus to tell which of them
		// changed.
		MyBaseDataTextChangedListener mTextChangedListener = new MyBaseDataTextChangedListener();
		mIdCardEditText.addTextChangedListener(mTextChangedListener);
		etName.addTextChangedListener(mTextChangedListener);
		
		mBack.setOnClickListener(clickListener);
		mRlMydataBg.setOnClickListener(clickListener);
		mLLSelectSex.setOnClickListener(clickListener);
		btnSubmit.setOnClickListener(clickListener);
		ivIdCardFront.setOnClickListener(clickListener);
		ivIdCardOpposite.setOnClickListener(clickListener);
		mIcon.setOnClickListener(clickListener);
		ivZhengMian.setOnClickListener(clickListener);
		ivFanMian.setOnClickListener(clickListener);
	}

	class MyBaseDataOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_title_back:
				exitActivity();
				break;
			case R.id.rl_mydata_bg:
				UIUtils.closeKey(mRlMydataBg);
				break;
			case R.id.ll_activity_my_base_data_select_sex://选择性别
				UIUtils.closeKey(mRlMydataBg);
				if(null != popupWindows){
					if(!popupWindows.isShowing()){
						popupWindows.showAtLocation(mRlMydataBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
				break;
			case R.id.rl_popup_other_confirm://PopupWindows-男/女选中的
				// The popup's current choice becomes mSex, the string the submit switch maps to 1
				// or 2.
				mSex = popupWindows.getOther();
				tvSex.setText(mSex);
				isSexFinish = true;
				verifySubmitEn();
				popupWindows.dismiss();
				break;
			case R.id.btn_my_base_data_submit_data://提交资料
				String dUSerName = etName.getText().toString().trim();
				
				// The trimmed name must pass the Chinese-name check and then be 2 to 6 characters
				// long. Each failure shows a toast and sends nothing.
				if(!StringUtils.checkNameChese(dUSerName)){
					ToastUtils.show("请输入合法的中文姓名");
					break;
				}
				
				int length = dUSerName.length() ;
				if(length < 2 || length > 6){
					ToastUtils.show("姓名长度2-6字");
					break;
				}
				
				int sex = 0;
				// Switching on a String needs mSex to be non-null. Submit is enabled only once
				// isSexFinish is true, and each place that sets it true also assigns mSex. Any
				// other text leaves sex at 0.
				switch (mSex) {
				case "男":
					sex = 1;
					break;
				case "女":
					sex = 2;
					break;
				}
				
				UserBaseInfo userBaseInfo = new UserBaseInfo();
				userBaseInfo.setUid(SynezoApplication.getUid());
				userBaseInfo.setPic(iconPath);
				int lableSize = selectedTags.size();
				sumLable = 0;
				// Selected label values are added into one number. When each value is a distinct
				// bit, this equals the bitmask that getLableId decodes; for example, tags 1 and 4
				// give 5.
				for (int i = 0; i <  lableSize; i++) {
					LabelInfo labelInfo = selectedTags.get(i);
					long value = labelInfo.getValue();
					sumLable = sumLable + value;
				}
				userBaseInfo.setLabel(sumLable);
				
				// The photo paths are local files picked on this screen. If the profile was loaded
				// and no photo was picked again, they are null and iconPath is empty.
				userBaseInfo.setIdCard(mIdCardEditText.getText().toString());
				userBaseInfo.setIdPicNeg(oppositePath);
				userBaseInfo.setIdPicPos(frontPath);
				userBaseInfo.setSex(sex);
				userBaseInfo.setName(dUSerName);
				UIDataHelper.getInstance().addUserBaseInfo(userBaseInfo);
				
				break;
			case R.id.iv_my_base_data_id_card_shilizhengmian://身份证示例正面
				Drawable drawable = getResources().getDrawable(R.drawable.iv_id_card_zhengmian);
				PopupWindowFullScreenImage fullScreenImage = new PopupWindowFullScreenImage(drawable);
				fullScreenImage.showAtLocation((View) findViewById(R.id.rl_mydata_bg), Gravity.FILL, 0, 0);
				break;
			case R.id.iv_my_base_data_id_card_shilifanmian://身份证示例反面
				Drawable drawable1 = getResources().getDrawable(R.drawable.iv_id_card_fanmian);
				PopupWindowFullScreenImage fullScreenImage1 = new PopupWindowFullScreenImage(drawable1);
				fullScreenImage1.showAtLocation((View) findViewById(R.id.rl_mydata_bg), Gravity.FILL, 0, 0);
				break;
			case R.id.iv_my_base_data_id_card_front://上传身份证的正面
				UIUtils.closeKey(mRlMydataBg);
				// Set before the photo popup opens, so onActivityResult knows the picked image is
				// the ID front.
				flag = 3;
				mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.rl_mydata_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
				break;
			case R.id.iv_my_base_data_id_card_opposite://上传身份证的反面
				UIUtils.closeKey(mRlMydataBg);
				flag = 4;
				mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.rl_mydata_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
				break;
			case R.id.iv_my_base_data_icon:
				UIUtils.closeKey(mRlMydataBg);
				flag = 5;
				mPhotoPopupWindow.showAtLocation((View) findViewById(R.id.rl_mydata_bg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
				break;
			case R.id.bt_popup_one:
				ToastUtils.show("隐藏小视频");
				
				break;
			case R.id.bt_popup_two:
				// onActivityResult does not check the request code; the target comes from flag.
				IntentUtils.takePhotograph(MyBaseDataActivity.this, EnumPhotoType.takePhotograph.getRequestCode());
				mPhotoPopupWindow.dismiss();
				
				break;
			case R.id.bt_popup_three:
				IntentUtils.enterAlbum(MyBaseDataActivity.this, EnumPhotoType.enterAlbum.getRequestCode());
				mPhotoPopupWindow.dismiss();
				
				break;
			default:
				break;
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(RESULT_OK == resultCode){
			// Camera and album results both go through this path lookup, and which image it fills
			// depends only on flag.
			String filePath = IntentUtils.getLastImagePathFromAction(data, this);
			
			switch (flag) {
			case 3:
				mBitmapUtils.display(ivIdCardFront, filePath);
				frontPath = filePath;
				isIdCardFrontFinish = true;
				verifySubmitEn();
				break;
			case 4:
				mBitmapUtils.display(ivIdCardOpposite, filePath);
				oppositePath = filePath;
				isIdCardOppositeFinish = true;
				verifySubmitEn();
				break;
			case 5:
				mBitmapUtils.display(mIcon, filePath);
				
				// The avatar sets no completion flag, so enabling submit does not depend on it.
				iconPath = filePath;
				break;
			}
		}
		
	}
	
	
	
	/**
	 * Adapter for the tag grid. Each cell is a checkbox that shows and edits membership in
	 * selectedTags.
	 */
	class TagAdapter extends DefaultAdapter<LabelInfo>{

		public TagAdapter(AbsListView mListView, List<LabelInfo> mDatas) {
			super(mListView, mDatas);
		}

		@Override
		public BaseHolder<LabelInfo> getHolder() {
			return new TagHolder();
		}
		
		class TagHolder extends BaseHolder<LabelInfo>{
			private CheckBox cbTag;
			int position;
			private TagHolderOnCheckedChangeListener checkedChangeListener;
			private LabelInfo data;
			@Override
			protected View initView() {
				View view = UIUtils.inflate(R.layout.gv_item_tag);
				cbTag = (CheckBox) ViewUtils.findViewById(view, R.id.cb_gv_item_tag);
				return view;
			}

			@Override
			public void refreshView() {
				data = getData();
				cbTag.setText(data.getName());
				
				//由于holder的复用因为必须设置为空
				cbTag.setOnCheckedChangeListener(null);
				
				// The checked state comes from selectedTags, which holds the loaded profile's
				// labels and the later toggles.
				cbTag.setChecked(selectedTags.contains(data));
				
				
				checkedChangeListener = new TagHolderOnCheckedChangeListener();
				cbTag.setOnCheckedChangeListener(checkedChangeListener);
			}
			
			class TagHolderOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The label is looked up by the holder's current position in labelInfos, the
					// list the adapter was built from.
					position = getPosition();
					LabelInfo labelInfo = labelInfos.get(position);
					if(isChecked){
						boolean contains = selectedTags.contains(labelInfo);
						if(!contains){
							selectedTags.add(labelInfo);
						}
					}else{
						boolean contains = selectedTags.contains(labelInfo);
						if(contains){
							selectedTags.remove(labelInfo);
						}
					}
					
					// Submit needs at least one tag selected.
					if(selectedTags.size() > 0){
						isLableFinish = true;
					}else{
						isLableFinish = false;
					}
					verifySubmitEn();
				}
				
			}
		}
		
	}
	
	private void verifySubmitEn(){
		// Submit is enabled only when all six parts are done, and every flag is logged on each
		// call.
		if(isNameFinish && isSexFinish && isIdCardFinish && 
				isIdCardFrontFinish && isIdCardOppositeFinish && isLableFinish){
			btnSubmit.setEnabled(true);
		}else{
			btnSubmit.setEnabled(false);
		}
		Log.i("测试", "isNameFinish:"+isNameFinish+",isSexFinish:"+isSexFinish+",isIdCardFinish:"+isIdCardFinish
				+",isIdCardFrontFinish:"+isIdCardFrontFinish+",isIdCardOppositeFinish:"+isIdCardOppositeFinish
				+",isLableFinish:"+isLableFinish);
	}

	class MyBaseDataTextChangedListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// A field counts as done when its text is non-empty, and only the field that has focus
			// updates its flag.
			if(etName.hasFocus()){
				name = EditTextUtils.getString(etName);
				if(StringUtils.isEmpty(name)){
					isNameFinish = false;
				}else{
					isNameFinish = true;
				}
				verifySubmitEn();
			}
			if(mIdCardEditText.hasFocus()){
				idCadr = EditTextUtils.getString(mIdCardEditText);
				if(StringUtils.isEmpty(idCadr)){
					isIdCardFinish = false;
				}else{
					isIdCardFinish = true;
				}
				verifySubmitEn();
			}
		}
		
	}
}
