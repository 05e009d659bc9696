/*
 * Runs a full-screen intro pager of image pages with a row of indicator dots and a separate
 * highlight dot that slides as the user swipes. The open button shows only on the last page;
 * pressing it saves the current app version code to preferences, opens LoginActivity and closes
 * this screen. The page list imageViews, built in initData, is shared by the adapter and the
 * page-change listener.
 */
package com.synezo.timecollection.ui.activity;

import android.content.pm.PackageManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.helper.AppHelper;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity
{
    /**
     * Page views are built once and reused: instantiateItem adds the stored view and destroyItem
     * removes it, so each view sits in the container at most once.
     */
    private ArrayList<ImageView> imageViews;
    private Button mOpen;
    private LinearLayout mLinearLayout;
    private View mSelectPoint;
    private ViewPager mViewPager;

    /**
     * Pixel distance between neighbouring dots, recomputed on every scroll callback.
     */
    private int moveWidth = -1;
    private int leftMargin = -1;
    private RelativeLayout.LayoutParams layoutParams;

    @Override
    public void initView()
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_activity_guide);
        mOpen = (Button) findViewById(R.id.btn_guide_activity_open);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_guide_activity_point);
        mSelectPoint = findViewById(R.id.guide_activity_select_point);
    }

    @Override
    public void initData()
    {
        // Three entries give three pages and three dots; all use the same drawable.
        int[] images = new int[] {R.drawable.welcome, R.drawable.welcome, R.drawable.welcome};
        imageViews = new ArrayList<ImageView>();

        for (int i = 0; i < images.length; i++)
        {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setBackgroundResource(images[i]);
            imageViews.add(imageView);
            /*---------------------------Indicator dots---------------------------*/
            View mNormalPoint = new View(getApplicationContext());
            // Dots are 20x20 px, each after the first 10 px from the previous one, so a highlight
            // dot with left margin 0 sits over the first dot.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            if (i != 0)
            {
                params.leftMargin = 10;
            }
            mNormalPoint.setLayoutParams(params);
            mNormalPoint.setBackgroundResource(R.drawable.shape_guide_point_white);
            mLinearLayout.addView(mNormalPoint);
        }
        GuideAdapter adapter = new GuideAdapter();
        mViewPager.setAdapter(adapter);
    }

    @Override
    public void addListener()
    {
        GuidePageChangeListener pageChangeListener = new GuidePageChangeListener();
        GuideOnClickListener clickListener = new GuideOnClickListener();
        mOpen.setOnClickListener(clickListener);
        mViewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onDestroy()
    {
        mLinearLayout.removeAllViews();
        super.onDestroy();
    }

    class GuideOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_guide_activity_open:
                	// Stays 0 if the version lookup throws NameNotFoundException, and 0 is then
                	// what gets saved.
                	int app_vrsion_code = 0;
                    try {
						app_vrsion_code = AppHelper.getInstance().getAppVersionCode();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
                	SharedPreferencesUtils.getInstance().
        			put("app_vrsion_code", app_vrsion_code).commit();
                	IntentUtils.skipActivity(GuideActivity.this, LoginActivity.class);
                    exitActivity(GuideActivity.this);
                    break;

                default:
                    break;
            }
        }
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int state)
        {
        	
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
            // Move the selected dot along with the scroll offset
            moveWidth = mLinearLayout.getChildAt(1).getLeft() - mLinearLayout.getChildAt(0).getLeft();
            leftMargin = (int) ((position + positionOffset) * (moveWidth));
            // Fresh 20x20 params match the dot size, so only the left margin changes as the page
            // scrolls.
            layoutParams = new RelativeLayout.LayoutParams(20, 20);
            layoutParams.leftMargin = leftMargin;
            mSelectPoint.setLayoutParams(layoutParams);

        }

        @Override
        public void onPageSelected(int position)
        {
            // With three pages the button shows only on position 2 and is hidden again when the
            // user swipes back.
            int endIndex = imageViews.size() - 1;
            if (position == endIndex)
            {
                mOpen.setVisibility(View.VISIBLE);
            }
            else
            {
                mOpen.setVisibility(View.GONE);
            }
        }
    }

    class GuideAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Pages are the ImageViews themselves, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }
    }
}
