/*
 * Routes JPush broadcasts by their action. The extras of each broadcast are logged first. Message
 * and notification arrivals are forwarded through the application's Handler. A notification tap
 * has its JSON extra parsed with Gson into a PushInfo, whose type and subType pick the activity to
 * start and the extras it receives. The receiver keeps no state between calls; each onReceive
 * works only on the intent it is given, and every launch sets FLAG_ACTIVITY_NEW_TASK because it
 * starts from the receiver's Context.
 */
package com.synezo.timecollection.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.PushInfo;
import com.synezo.timecollection.app.model.PushOrderDetail;
import com.synezo.timecollection.app.model.Times;
import com.synezo.timecollection.ui.activity.AcceptedOrderActivity;
import com.synezo.timecollection.ui.activity.NearbyOrderActivity;
import com.synezo.timecollection.ui.activity.OrderdetailActivity;
import com.synezo.timecollection.ui.activity.PersonOrdersSituationActivity;
import com.synezo.timecollection.utils.DateUtils;
import com.lidroid.xutils.util.LogUtils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Handles JPush broadcasts. A received message or notification goes to the current screen as cmd
 * 65281; a tapped notification opens the screen matching the push type and subtype.
 */
public class EmployerOrderReceiver extends BroadcastReceiver {
    /**
     * Used only as the log tag for actions this receiver does not handle.
     */
    private static final String TAG = EmployerOrderReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        //拿到所有信息
        Bundle bundle = intent.getExtras();
        // Logged before dispatch, so every action, handled or not, has its extras recorded through
        // printBundle.
        LogUtils.d("intent:" + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {
            sendToScreen(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED
                .equals(intent.getAction())) {
            int notifactionId = bundle
                    .getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            sendToScreen(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            // A tap is the only action that launches a screen; the two arrival actions only
            // forward data.
            handleActivity(context,bundle,true);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
                .getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
                .getAction())) {
            boolean connected = intent.getBooleanExtra(
                    JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        } else {
            // Any action other than the five compared above ends here with only an error log.
            Log.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 推送交给当前界面（BaseActivity.handleJpush）
    private void sendToScreen(Bundle bundle) {
        // Writes cmd into the intent's own extras Bundle, so that one object carries both the push
        // fields and the command value to the handler.
        bundle.putInt("cmd", 65281);
        // obtainMessage binds the message to that Handler, so sendToTarget queues it on the
        // Handler's looper instead of handling it inside onReceive.
        Message msg = SynezoApplication.getInstance().getMainThreadHandler().obtainMessage();
        msg.setData(bundle);
        msg.sendToTarget();
    }

    // 打印所有的 intent extra 数据
    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int and the connection state as a boolean, so
            // they are read with matching getters; any other key is read as a String, and
            // Bundle.getString yields null for a non-String value.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 点击通知后根据推送类型启动一个Activity
     */
    private void handleActivity(Context context, Bundle bundle, boolean isStart) {
        // Gson.fromJson returns null for a null or empty string, which the check below turns into
        // an early return when the extra is absent.
        String extraJSon = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Gson gson = new Gson();
        PushInfo pushInfo = gson.fromJson(extraJSon,PushInfo.class);
        if (pushInfo == null) {
            return;
        }
        Log.i("测试",pushInfo.toString());
        int type = pushInfo.type;
        int userType = pushInfo.userType;
        int subType = pushInfo.subType;
        PushOrderDetail detail = pushInfo.detail;

        // Only type 1 leads to startActivity; any other type value opens no screen.
        switch (type){
            case 1://订单类消息
                // Subtypes not listed, such as 0 or 15, match no case and open nothing.
                switch (subType){
                    case 1:
                    case 2:
                    case 4:
                    {//打开订单详情
                        Bundle orderBundle = new Bundle();

                        // With no detail, subtypes 1, 2 and 4 open nothing, since the intent is
                        // built and started inside this block.
                        if (detail != null){
                            int oId = detail.oid;
                            //时间
                            OrderTime mOrderTime = detail.times;
                            // Without times the order screen still opens, but ordertime and
                            // ordercalendar are left out of its extras.
                            if (mOrderTime != null){
                                ArrayList<Times> timeList = mOrderTime.getTime();
                                // Only the first time slot sets the daily hours; the day count
                                // comes from the size of the date list.
                                Times times = timeList.get(0);//找到时间段
                                ArrayList<String> listDate = mOrderTime.getDate();//找到日期段

                                //算出多少小时
                                String strStart = times.getStart();
                                String strEnd = times.getEnd();
                                //单天工时
                                long start = DateUtils.getLongValue(strStart);
                                long end = DateUtils.getLongValue(strEnd);
                                // Treats both values as milliseconds; an overnight slot counts
                                // into the next day.
                                long between = DateUtils.getDaySpan(start, end);
                                //时间格式化
                                double hour = (double)between/(1000*60*60);

                                // getInstance follows the default locale, so the decimal separator
                                // may be a comma instead of a point.
                                NumberFormat numberFormat = NumberFormat.getInstance();
                                // 设置精确到小数点后1位
                                numberFormat.setRoundingMode(RoundingMode.HALF_UP);
                                numberFormat.setMaximumFractionDigits(1);
                                // A minimum and maximum of one digit plus HALF_UP fix the text at
                                // one decimal: 8 gives "8.0", 4,800,000 ms (1.333 h) gives "1.3",
                                // and 1.25 gives "1.3".
                                numberFormat.setMinimumFractionDigits(1);
                                // Without grouping, a large value prints as 1234.5 rather than
                                // with a thousands separator.
                                numberFormat.setGroupingUsed(false);
                                String result = numberFormat.format(hour);

                                // For 7.5 hours over three dates this stores 【7.5小时x3天】.
                                orderBundle.putString("ordertime","【"+result+"小时x"+listDate.size()+"天】");//时间
                                orderBundle.putStringArrayList("ordercalendar",listDate);//日期列表
                            }
                            orderBundle.putInt("pushorderdetail",oId);  //oid
                            orderBundle.putInt("match_id",detail.mid);
                            orderBundle.putString("ordertitlename",detail.name);  //订单名称
                            orderBundle.putString("orderlabel",detail.label);//： 订单标签
                            // Two fixed marker strings are added next to the ids, so the detail
                            // screen receives them with every tapped order push.
                            orderBundle.putString("orderdetail","jpush"); //标识来源于极光推送的标识
                            orderBundle.putString("jpush_to_order","jpush_order");

                            Intent intent = new Intent(context, OrderdetailActivity.class);
                            // NEW_TASK is required to start an activity from a non-Activity
                            // Context such as this receiver's; CLEAR_TOP finishes the activities
                            // above an existing instance of the target in that task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtras(orderBundle);
                            context.startActivity(intent);
                        }
                    }
                        break;
                    case 3:
                    case 6:
                    {//打开已接订单
                        // Subtypes 3 and 6 open AcceptedOrderActivity with no extras.
                        Intent intent = new Intent(context, AcceptedOrderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                        break;
                    case 5://附近订单
                        // Subtype 5 opens NearbyOrderActivity, also without extras.
                        Intent intent = new Intent(context, NearbyOrderActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                            break;
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 13:
                    {//打开订单情况页
                        Intent pintent = new Intent(context, PersonOrdersSituationActivity.class);
                        pintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Same target as subtypes 12 and 14; only this extra differs, 1 here
                        // against 2 there.
                        pintent.putExtra("buytime_to_order",1);
                        context.startActivity(pintent);
                    }
                        break;
                    case 12:
                    case 14:
                    {//打开订单情况页
                        Intent pintent = new Intent(context, PersonOrdersSituationActivity.class);
                        pintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        pintent.putExtra("buytime_to_order",2);
                        context.startActivity(pintent);
                    }
                        break;
                }
                break;
            case 3:
                switch (subType){

                }
                break;
        }
    }
}
