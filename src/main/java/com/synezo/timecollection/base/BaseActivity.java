/*
 * Hosts the shared startup and push-message handling for the app's screens. onCreate removes the
 * title bar, locks portrait, creates an image loader and registers this activity's handler with
 * the application, then calls the initView, initData and addListener hooks in that order; onResume
 * registers the handler again. Each message's Bundle goes first through push handling when its cmd
 * says so, which parses the JSON extras into a PushInfo and shows a notice dialog or an order
 * dialog that can open OrderdetailActivity. The Bundle is then passed to a static IActivityOperate
 * if one is set, otherwise to this activity's own updateView. That static reference is shared by
 * every instance and cleared in each onPause.
 */
package com.synezo.timecollection.base;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.PushInfo;
import com.synezo.timecollection.app.model.PushOrderDetail;
import com.synezo.timecollection.app.model.Times;
import com.synezo.timecollection.helper.ActivityHelper;
import com.synezo.timecollection.inter.IActivityOperate;
import com.synezo.timecollection.ui.activity.OrderdetailActivity;
import com.synezo.timecollection.ui.widget.AlertDialog;
import com.synezo.timecollection.ui.widget.EmployerOrderDialog;
import com.synezo.timecollection.utils.DateUtils;
import com.synezo.timecollection.utils.IntentUtils;
import com.synezo.timecollection.utils.UIUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity implements IActivityOperate{
    protected BitmapUtils mBitmapUtils;//图片加载
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //禁止横屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Images loaded through mBitmapUtils are cached under this fixed external-storage folder.
        mBitmapUtils = new BitmapUtils(UIUtils.getContext(), "/sdcard/synezo/cache/pic/");
        // 设置mHandler
        SynezoApplication.setMainThreadHandler(mHandler);
        // The hooks run only after the handler is registered, so a message sent during them
        // already reaches this activity; all three are empty here and meant to be overridden.
        initView();
        initData();
        addListener();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // 回到本界面时推送和返回数据交给本界面
        SynezoApplication.setMainThreadHandler(mHandler);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Because the field is static, a pause clears it for every instance; until setInterface is
        // called again, messages go to the updateView of the activity whose handler is registered.
        mIActivityOperate = null;
    }

    /**
     * Static, so a call to setInterface on any instance replaces the target for all of them;
     * assigning it through this still writes the one shared field.
     */
    private static IActivityOperate mIActivityOperate = null;
    public void setInterface(IActivityOperate iActivityOperate){
        this.mIActivityOperate = iActivityOperate;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void addListener() {

    }
    @Override
    public void exitActivity(Activity activity) {
        // Finishing goes through ActivityHelper rather than finish(), so that helper's own
        // bookkeeping of open activities is applied.
        ActivityHelper.getInstance().finishActivity(activity);
    }
    @Override
    public void exitActivity() {
        ActivityHelper.getInstance().finishActivity(this);
    }

    /**
     * The page a FragmentPagerAdapter has added for this pager and position, found under the tag it
     * files pages by; after a recreation that is the page the fragment manager restored. Null while
     * none is added.
     */
    protected Fragment shownPage(int pagerId, int position) {
        // For example, pager id 7 and position 2 give the tag "android:switcher:7:2".
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    @Override
    public void updateView(Bundle bundle){

    }
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper; getData
     * returns an empty Bundle for a message without data, in which case cmd reads as 0.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            int cmd = bundle.getInt("cmd");
            // This is not an else branch: after a push is handled, the same Bundle still falls
            // through to updateView below.
            if (cmd == 65281){//接收到推送来的消息
                LogUtils.d("接收到推送来的消息");
                handleJpush(bundle);//处理推送接受的消息
            }
            // The registered interface takes precedence; this activity's own updateView runs only
            // while none is set.
            if(mIActivityOperate !=null){
                mIActivityOperate.updateView(bundle);
            }else{
                updateView(bundle);
            }
        }
    };
    boolean isRegisteEventBus = false;
    //处理jpush
    public void showButtonDialog(Context context , String msg , String button1,View.OnClickListener onClickListener1,String button2,View.OnClickListener onClickListener2) {
        // Each button is added only when its label is non-null, so passing null for both gives a
        // dialog showing just the message.
        AlertDialog builder = new AlertDialog(context).builder();
        builder.setMsg(msg);
        if(button1 !=null){
            builder.setNegativeButton(button1, onClickListener1);
        }
        if(button2 !=null){
            builder.setPositiveButton(button2, onClickListener2);// 显示确认按钮
        }
        builder.show();
    }
    public void handleJpush(Bundle bundle){
        //获取推送通知的信息
        String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
        //通知显示的消息
        String messageStr = bundle.getString(JPushInterface.EXTRA_ALERT);
        //获取到当前接受到Notifaction的ID 推送过来
        // 每条推送的对话框和按钮只对应这条推送的通知；0 表示没有通知
        final int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        // A new Gson per push; the JSON extras must match PushInfo's fields for type and detail to
        // be filled.
        Gson gson = new Gson();
        // A null result, such as from empty json, ends handling. Type 0 shows a notice, type 1
        // shows its order if it carries one, and any other type is ignored.
        final PushInfo pushOrderInfo = gson.fromJson(json, PushInfo.class);
        LogUtils.d("pushOrderInfo:"+pushOrderInfo);
        if (pushOrderInfo == null) {
            return;
        }
        switch (pushOrderInfo.type){
            case 0:
                // 每条推送新建对话框，显示这条推送的文字
                final AlertDialog dialog = new AlertDialog(this).builder();
                dialog.setTitle("提示信息");
                dialog.setMsg(messageStr);
                // Not cancelable, so the confirm button is the only way to close the notice and
                // clear its notification.
                dialog.setCancelable(false);
                // 添加选择按钮并注册监听
                dialog.setPositiveButton( "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if(notifactionId !=0){
                            // Confirming removes this push's status-bar notification as well as
                            // the dialog.
                            NotificationManager nm = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                            nm.cancel(notifactionId);
                        }
                    }
                });
                dialog.show();
                break;
            case 1:
                // A type-1 push without detail shows nothing.
                if (pushOrderInfo.detail !=null){
                    final PushOrderDetail detail = pushOrderInfo.detail;
                    // 每条推送新建对话框，卡片和按钮都对应这条推送的订单
                    final EmployerOrderDialog employerOrderDialog = new EmployerOrderDialog(this,detail,notifactionId).builder();
                    // 添加选择按钮并注册监听
                    employerOrderDialog.setPositiveButton("立即接单", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle mBundle = new Bundle();
                            OrderTime mOrderTime = detail.times;
                            // Without times the ordertime and ordercalendar extras are left out,
                            // while the other extras are still set.
                            if(mOrderTime !=null){
                                ArrayList<Times> timeList =  mOrderTime.getTime();
                                // Only the first time slot's start and end are used for the hours,
                                // whatever other slots the order lists.
                                Times time = timeList.get(0);
                                ArrayList<String> listDate = mOrderTime.getDate();
                                String strStart = time.getStart();
                                String strEnd = time.getEnd();
                                long start =  DateUtils.getLongValue(strStart);
                                long end =  DateUtils.getLongValue(strEnd);
                                //取一天之内的时长并换算为小时，跨夜的时段加一天
                                double hours = DateUtils.getDaySpan(start, end)/(1000.0*60*60);
                                NumberFormat nf = NumberFormat.getInstance();
                                nf.setRoundingMode(RoundingMode.HALF_UP);
                                // With exactly one fraction digit and HALF_UP, 8 formats as "8.0"
                                // and 7.25 as "7.3"; the decimal separator follows the default
                                // locale.
                                nf.setMaximumFractionDigits(1);
                                nf.setMinimumFractionDigits(1);
                                nf.setGroupingUsed(false);//去掉，
                                String  strNum = nf.format(hours);
                                // For 7.5 hours over three dates this gives "【7.5小时x3天】".
                                mBundle.putString("ordertime","【"+strNum+"小时x"+listDate.size()+"天】");
                                mBundle.putStringArrayList("ordercalendar",listDate);
                            }
                            mBundle.putString("orderdetail","jpush");
                            mBundle.putString("jpush_to_order","jpush_order");
                            // The order id and match id are passed as ints read from the push
                            // detail.
                            mBundle.putInt("pushorderdetail",detail.oid);
                            mBundle.putInt("match_id",detail.mid);
                            mBundle.putString("ordertitlename",detail.name);
                            mBundle.putString("orderlabel",detail.label);
                            IntentUtils.skipActivity(BaseActivity.this, OrderdetailActivity.class,mBundle);
                            // The dialog is dismissed and the notification cancelled only after
                            // the detail screen has been started.
                            employerOrderDialog.dismiss();
                            if(notifactionId !=0){
                                NotificationManager nm = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                                nm.cancel(notifactionId);
                            }
                        }
                    });
                    employerOrderDialog.show();
                }
                break;
        }
    }
}
