/*
 * Screen for choosing a matching level on a three-stop slider, with a title, a back button and
 * three labels under the slider. The slider listener only recolours the labels: the label for the
 * chosen stop turns blue and the other two turn black.
 */
package com.synezo.timecollection.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseActivity;
import com.synezo.timecollection.ui.widget.RangeSliderView;
import com.synezo.timecollection.utils.UIUtils;

/**
 * 匹配程度页面
 */
public class LeftSetMatchingActivity extends BaseActivity{

    //标题
    private TextView tvTitle;
    //返回上级页面
    private RelativeLayout rlBack;
    //滑动自定义View
    private RangeSliderView largeSlider;
    /**
     * Labels for slider stops 0, 1 and 2, in that order.
     */
    private TextView tvMatchOne;
    private TextView tvMatchTwo;
    private TextView tvMatchThree;
    @Override
    public void initView() {
        setContentView(R.layout.activity_left_set_match);
        rlBack= (RelativeLayout) findViewById(R.id.rl_title_back);
        tvTitle= (TextView) findViewById(R.id.tv_title_center);
        largeSlider = (RangeSliderView) findViewById(R.id.rsv_large);
        tvMatchOne= (TextView) findViewById(R.id.tv_match_one);
        tvMatchTwo= (TextView) findViewById(R.id.tv_match_two);
        tvMatchThree= (TextView) findViewById(R.id.tv_match_three);
    }

    @Override
    public void initData() {
        tvTitle.setText("匹配程度管理");
    }

    @Override
    public void addListener() {
        largeSlider.setOnSlideListener(new RangeSliderView.OnSlideListener() {
            @Override
            public void onSlide(int index) {
                // Each stop sets all three labels, so whichever label was blue before is reset. An
                // index outside 0..2 leaves the colours as they are.
                if (index==0){
                    tvMatchOne.setTextColor(UIUtils.getColor(R.color.blue));
                    tvMatchTwo.setTextColor(UIUtils.getColor(R.color.black_text));
                    tvMatchThree.setTextColor(UIUtils.getColor(R.color.black_text));
                }else if(index==1){
                    tvMatchTwo.setTextColor(UIUtils.getColor(R.color.blue));
                    tvMatchOne.setTextColor(UIUtils.getColor(R.color.black_text));
                    tvMatchThree.setTextColor(UIUtils.getColor(R.color.black_text));
                }else if(index==2){
                    tvMatchThree.setTextColor(UIUtils.getColor(R.color.blue));
                    tvMatchOne.setTextColor(UIUtils.getColor(R.color.black_text));
                    tvMatchTwo.setTextColor(UIUtils.getColor(R.color.black_text));
                }
            }
        });



        SetMatchingOnClickListener clickListener = new SetMatchingOnClickListener();
        rlBack.setOnClickListener(clickListener);
    }

    class SetMatchingOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only the back button is registered with this listener, so this is the only case
            // handled.
            switch (view.getId()){
                case R.id.rl_title_back:
                    exitActivity();
                    break;
            }
        }
    }
}
