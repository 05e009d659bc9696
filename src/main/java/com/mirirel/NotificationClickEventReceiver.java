/*
 * Turns a click on a JMessage notification into opening a screen. The constructor registers the
 * object with JMessageClient, which then delivers NotificationClickEvent to onEvent. onEvent reads
 * the MsgType, boss_offer_id and user_id extras from the clicked message's content. It picks
 * OrderdetailActivity for type "1" or DetailsCandidateActivity for type "2", passes the ids as
 * ints and starts that activity from the stored context. Any other type starts nothing.
 */
package com.mirirel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;

import com.synezo.timecollection.ui.activity.DetailsCandidateActivity;
import com.synezo.timecollection.ui.activity.OrderdetailActivity;

/**
 * 点击消息事件接收器类，接收用户手动点击通知栏之后的接收类
 */
public class NotificationClickEventReceiver {
    private Context mContext;

    private static final String TAG = NotificationClickEventReceiver.class.getSimpleName();


    public NotificationClickEventReceiver(Context context) {
        mContext = context;
        // Registers this instance so JMessageClient delivers events to its onEvent method.
        JMessageClient.registerEventReceiver(this);

    }

    public void onEvent(NotificationClickEvent event) {
        if(event == null) {
            Log.w(TAG, "[onNotificationClick] message is null");
        }else{
        Message message = event.getMessage();
            //获取附加字段信息
            MessageContent messageContent = message.getContent();
            messageContent.toJson();

            String msgType=messageContent.getStringExtra("MsgType");
            String boss_offer_id=messageContent.getStringExtra("boss_offer_id");
            String user_id=messageContent.getStringExtra("user_id");

            Log.i("测试",msgType+"===>"+boss_offer_id+"===>"+user_id);
            Intent intent = new Intent();
            //跳转到对应的界面
            switch(msgType == null ? "" : msgType){
                //跳转到拉流订单的详情界面
                case "1":
                    intent.setClass(mContext, OrderdetailActivity.class);
                    // Integer.parseInt throws NumberFormatException if the extra is missing or not
                    // a number, so onEvent ends before startActivity.
                    int offer_id=Integer.parseInt(boss_offer_id);
                    intent.putExtra("pushorderdetail",offer_id);
                    break;
                    //跳转到接单的详情界面
                case "2":
                    intent.setClass(mContext, DetailsCandidateActivity.class);
                    int user_id1=Integer.parseInt(user_id);
                    int offer_id1=Integer.parseInt(boss_offer_id);
                    intent.putExtra("candidate_to_details_uid",user_id1);
                    intent.putExtra("candidate_to_details_wid",offer_id1);
                    break;
                default:
                    // A missing MsgType was turned into the empty string above and, like any other
                    // unknown type, returns without starting an activity.
                    return;

            }
            intent.putExtra("jim_tag","jim_tag");
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            mContext.startActivity(intent);

            Log.i("测试","跳转了没");
        }



    }
}
