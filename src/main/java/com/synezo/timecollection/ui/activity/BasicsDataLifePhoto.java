/*
 * Shows the user's life photos in two places, a horizontal RecyclerView led by an add tile and a
 * ViewPager. Photos can be added or replaced through a camera-or-album popup, and the changes are
 * uploaded. Both adapters read the shared photoInfos list: the RecyclerView is offset by one for
 * the add tile at position 0, while the pager uses list indexes directly. initData requests the
 * saved photos, and updateView swaps photoInfos for the reply and refreshes both views. Tile taps
 * set mModifyPhoto and clickPosition before the popup opens, and onActivityResult reads them to
 * either replace a photo or append one, recording it in mUpLoadPthots for upload.
 */
package com.synezo.timecollection.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.enums.EnumPhotoType;
import com.synezo.timecollection.app.model.PhotoInfo;
import com.synezo.timecollection.app.model.UserPicInfo;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.UIDataHelper;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.widget.PhotoPopupWindow;
import com.synezo.timecollection.ui.widget.PopupWindowFullScreenImage;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class BasicsDataLifePhoto extends BaseActivity {

	/**
	 * Checked only when the add tile is tapped, against the number of photos already in
	 * photoInfos.
	 */
	private static final int MAX_PHOTOS = 5;
	
	private TextView mTite, mTitleRight;
	private RelativeLayout mBack;
	private RecyclerView mRLVLifeAdd;
	
	private ViewPager mVpNewPhoto;
	
	private PhotoPopupWindow mPhotoPopup;

	private ListAdapterHolder mPhotoAdapter;
	private LifePhotoPagerAdapter photoAdapter;
	/**
	 * RecyclerView position of the last tapped photo tile, so its photo sits at photoInfos index
	 * clickPosition - 1.
	 */
	private int clickPosition;

	/**
	 * Reused for each upload, which overwrites its uid and photo list.
	 */
	private UserPicInfo userPicInfo = new UserPicInfo();
	/**
	 * Holds server photos with full URLs plus any picked local paths. A GET_LIFE_PIC reply
	 * replaces the whole list.
	 */
	private ArrayList<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
	private BitmapUtils mBitmapUtils;
	/**
	 * Only added or replaced photos are collected here, so unchanged server photos are not sent.
	 */
	private ArrayList<PhotoInfo> mUpLoadPthots = new ArrayList<PhotoInfo>();
	/**
	 * True after a photo tile tap and false after an add tile tap, so onActivityResult knows
	 * whether to replace or append.
	 */
	private boolean mModifyPhoto = false;

	@Override
	public void initView() {
		setContentView(R.layout.activity_photo_life);
		mBitmapUtils = new BitmapUtils(getApplicationContext());
		mTite = (TextView) findViewById(R.id.tv_title_center);
		mBack = (RelativeLayout) findViewById(R.id.rl_title_back);
		mRLVLifeAdd = (RecyclerView) findViewById(R.id.rlv_life_add);
		mTitleRight = (TextView) findViewById(R.id.tv_title_right);
		mVpNewPhoto = (ViewPager) findViewById(R.id.vp_life_photo_new);
	}

	@Override
	public void initData() {
		mTite.setText(getString(R.string.photo_life_title));
		mTitleRight.setText(getString(R.string.photo_right));
		mTitleRight.setVisibility(View.VISIBLE);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRLVLifeAdd.setHasFixedSize(true);
		mRLVLifeAdd.setLayoutManager(mLayoutManager);
		mRLVLifeAdd.setItemAnimator(new DefaultItemAnimator());
		mPhotoAdapter = new ListAdapterHolder();
		mRLVLifeAdd.setAdapter(mPhotoAdapter);
		
		photoAdapter = new LifePhotoPagerAdapter();
		mVpNewPhoto.setAdapter(photoAdapter);
		
		// The photos arrive later through updateView under GET_LIFE_PIC.
		UIDataHelper.getInstance().getLifePic(SynezoApplication.getUid());
	}

	@Override
	public void addListener() {
		LifePhotoOnClickListener clickListener = new LifePhotoOnClickListener();
		
		mBack.setOnClickListener(clickListener);
		mTitleRight.setOnClickListener(clickListener);
		
		// The popup's buttons report to the same listener as the title buttons.
		mPhotoPopup = new PhotoPopupWindow(clickListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (mPhotoPopup != null && mPhotoPopup.isShowing()) {
				mPhotoPopup.dismiss();
			} else
				exitActivity();
		}
		return false;
	}

	@Override
	public void updateView(Bundle bundle) {
		super.updateView(bundle);
		int cmd = bundle.getInt("cmd");
		int state = bundle.getInt("state");
		String msg = bundle.getString("msg");
		switch (cmd) {
		case UIServiceConstans.ADD_USER_PIC:
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				ToastUtils.show("上传成功");
				exitActivity();
			} else if (state == ViewUpdateHelper.ON_FAILURE) {
				ToastUtils.show(msg);
			}
			break;
		case UIServiceConstans.GET_LIFE_PIC:
			if (state == ViewUpdateHelper.ON_SUCCESS) {
				UserPicInfo data = (UserPicInfo) bundle.getSerializable("data");
				if (data != null) {
					//动态更新UI
					photoInfos = data.getPhoto();
					for (int i = 0; i < photoInfos.size(); i++) {
						PhotoInfo photoInfo = photoInfos.get(i);
						String url = photoInfo.getPath();
						// Server paths are relative. The resource base URL is added once here, and
						// local paths picked later are used as they are.
						photoInfo.setPath(SynezoApplication.getUrlRes() + url);
					}
					mPhotoAdapter.notifyDataSetChanged();
					photoAdapter.notifyDataSetChanged();
				} else {
					LogUtils.e("生活照个数为 0.");
				}
			} else if (state == ViewUpdateHelper.ON_FAILURE) {
				ToastUtils.show(msg);
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * @Describe:上传生活照信息到服务器
	 * 
	 */
	private void upload() {
		userPicInfo.setUid(SynezoApplication.getUid());
		// Only mUpLoadPthots is sent, so photos that were neither added nor replaced are left out.
		// The result returns to updateView as ADD_USER_PIC.
		userPicInfo.setPhoto(mUpLoadPthots);
		UIDataHelper.getInstance().addUserPic(userPicInfo);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Camera and album results are handled the same way; the request code is not checked.
			String imagePathFromAction = IntentUtils.getLastImagePathFromAction(data, this);
			if(mModifyPhoto){
				// Example: tapping the second photo tile sets clickPosition to 2, so photoInfos
				// index 1 is edited and adapter position 2 is refreshed.
				PhotoInfo photoInfo = photoInfos.get(clickPosition-1);
				photoInfo.setPath(imagePathFromAction);
				mPhotoAdapter.notifyItemChanged(clickPosition);
				// The edited entry keeps its existing id, while new entries below get id 0. It is
				// listed once, however often it is edited.
				if (!mUpLoadPthots.contains(photoInfo)) {
					mUpLoadPthots.add(photoInfo);
				}
			} else{
				PhotoInfo photoInfo = new PhotoInfo();
				photoInfo.setId(0);
				photoInfo.setPath(imagePathFromAction);
				mUpLoadPthots.add(photoInfo);
				
				// Appends at the end of photoInfos. With 3 photos the item goes to index 3, and
				// addItem notifies adapter position 4 because of the add tile. Since items are
				// only appended, the positions of earlier tiles, and so the stored clickPosition
				// values, do not shift.
				mPhotoAdapter.addItem(photoInfos.size(), photoInfo);
				
				
			}
			// The pager's notifyDataSetChanged rebuilds every page, so a replaced image shows
			// there as well.
			photoAdapter.notifyDataSetChanged();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @Describe:控件监听事件
	 * 
	 */
	class LifePhotoOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rl_title_back:
				exitActivity(BasicsDataLifePhoto.this);
				break;
			case R.id.tv_title_right:
				upload();
				break;
			case R.id.bt_popup_one:
				ToastUtils.show("小视频");
				mPhotoPopup.dismiss();
				break;
			case R.id.bt_popup_two:
				IntentUtils.takePhotograph(BasicsDataLifePhoto.this,
						EnumPhotoType.takePhotograph.getRequestCode());
				mPhotoPopup.dismiss();
				break;
			case R.id.bt_popup_three:
				IntentUtils.enterAlbum(BasicsDataLifePhoto.this,
						EnumPhotoType.enterAlbum.getRequestCode());
				mPhotoPopup.dismiss();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 自定义 适配器
	 */
	public class ListAdapterHolder extends RecyclerView.Adapter<ListAdapterHolder.ViewHolder> {

		/**
		 * 添加标志
		 */
		private static final int ADD_VIEW = 0;
		private static final int SHOW_VIEW = 1;

		@Override
		public int getItemViewType(int position) {
			// Position 0 is the add tile; every other position is a photo.
			int viewType = ADD_VIEW;
			if (position == 0) {
				viewType = ADD_VIEW;
			} else {
				viewType = SHOW_VIEW;
			}
			return viewType;
		}

		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View sView;
			ViewHolder mView = null;
			// Each view type has its own layout. ViewHolder looks up only the image for its own
			// type, so the other field stays null.
			if (viewType == ADD_VIEW) {
				sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rlv_item_life_add, parent, false);
				mView = new ViewHolder(sView, viewType);
			} else if (SHOW_VIEW == viewType) {
				sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rlv_item_life_photo, parent, false);
				mView = new ViewHolder(sView, viewType);
			}
			return mView;
		}
		
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			final int type = getItemViewType(position);
			if (type == ADD_VIEW) {
				holder.iv_add_photo_add.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clearing the flag makes the next picked image append instead of
						// replacing a photo.
						mModifyPhoto = false;
						// With 5 photos already, the popup is not shown and a toast reports the
						// limit instead.
						if(photoInfos.size() >= MAX_PHOTOS){
							ToastUtils.show("最多显示" + MAX_PHOTOS + "张图片");
						} else{
							mPhotoPopup.showAtLocation((View) findViewById(R.id.rl_life_bg),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					}
				});
			} else if (SHOW_VIEW == type) {
				// position - 1 skips the add tile, so adapter position 1 shows photoInfos index 0.
				mBitmapUtils.display(holder.iv_add_photo_show, photoInfos.get(position - 1).getPath());
				holder.iv_add_photo_show.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mModifyPhoto =true;
						// Saved for onActivityResult, which replaces the photo of this tile.
						clickPosition=position;
						mPhotoPopup.showAtLocation((View) findViewById(R.id.rl_life_bg),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				});
			}
		}

		@Override
		public int getItemCount() {
			// Example: no photos gives 1, just the add tile, and 3 photos give 4.
			if (photoInfos.size() <= 0) {
				return 1;
			}
			return photoInfos.size()+1;// 多出的一个用于加号
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			ImageView iv_add_photo_add, iv_add_photo_show;

			public ViewHolder(View view, int type) {
				super(view);
				if (type == ADD_VIEW) {
					iv_add_photo_add = (ImageView) view.findViewById(R.id.iv_add_photo_add);
				} else if (SHOW_VIEW == type) {
					iv_add_photo_show = (ImageView) view.findViewById(R.id.iv_add_photo_show);
				}
			}
		}
		 public void removeItem(int position) {
			 	// Subtracts one from the adapter position to get the list index, because of the
			 	// add tile.
			 	photoInfos.remove(position-1);
		        notifyItemRemoved(position);
		    }
		    
		    public void addItem(int position,PhotoInfo content) {
		    	photoInfos.add(position,content);
		        // Adds one to the list index for the add tile, so inserting at index 3 notifies
		        // position 4.
		        notifyItemInserted(position+1);
		    }
	}
	
	/**
	 * Pager adapter set on mVpNewPhoto; it rebuilds its pages on refresh. notifyDataSetChanged
	 * records the page count, then getItemPosition returns POSITION_NONE that many times. This
	 * makes ViewPager recreate each page instead of keeping old images.
	 */
	class LifePhotoPagerAdapter extends PagerAdapter {

		private int mChildCount = 0;

		@Override
		public void notifyDataSetChanged() {
			// The count is read before super so that getItemPosition knows how many pages to
			// discard.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			// Once the counter reaches zero, later calls fall back to the default result.
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return photoInfos == null ? 0 : photoInfos.size();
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
			// Each page is a new ImageView loaded from the path at that index, and tapping it
			// opens that image full screen.
			ImageView iv = new ImageView(getApplicationContext());
			final String path = photoInfos.get(position).getPath();
			mBitmapUtils.display(iv, path);
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PopupWindowFullScreenImage mSamplePopupWindow = new PopupWindowFullScreenImage(path);
					mSamplePopupWindow.showAtLocation((View) findViewById(R.id.rl_life_bg), Gravity.FILL, 0, 0);
				}
			});
			
			// The ImageView itself is returned as the page key, and isViewFromObject matches it by
			// identity.
			container.addView(iv);
			return iv;
		}

	}
	
	/**
	 * Pager adapter with the default getItemPosition, so after notifyDataSetChanged existing pages
	 * keep their views and only a change in count adds or removes pages.
	 */
	class PhotoLifeAdapter extends PagerAdapter{
		
		@Override
		public int getCount() {
			return photoInfos.size();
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
			// Builds each page the same way as LifePhotoPagerAdapter, but takes its context from
			// UIUtils.getContext.
			ImageView iv = new ImageView(UIUtils.getContext());
			final String path = photoInfos.get(position).getPath();
			mBitmapUtils.display(iv, path);
			iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PopupWindowFullScreenImage mSamplePopupWindow = new PopupWindowFullScreenImage(path);
					mSamplePopupWindow.showAtLocation((View) findViewById(R.id.rl_life_bg), Gravity.FILL, 0, 0);
				}
			});
			container.addView(iv);
			return iv;
		}
	}
}
