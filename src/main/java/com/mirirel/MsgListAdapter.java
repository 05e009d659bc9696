/*
 * Fills a ListView with one conversation's messages from the messaging client. Each message shows
 * as a coloured bubble holding either a thumbnail or text. The list is a snapshot: refresh swaps
 * in the whole message list and tells the view. sendMessage hands a message to the client and then
 * calls refresh, so a send shows at once. Rows are recycled through a ViewHolder kept in each
 * row's tag.
 */
package com.mirirel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.synezo.timecollection.R;
import com.synezo.timecollection.utils.SharedPreferencesUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表：文字和图片，自己发的靠右，收到的靠左。
 */
public class MsgListAdapter extends BaseAdapter {
    private Activity mContext;
    private String mTargetID;
    private Conversation mConv;
    private List<Message> mMsgList = new ArrayList<Message>();

    /**
     * refresh runs in the constructor, so the adapter already has its rows when ChatView attaches
     * it and scrolls to the last one.
     */
    public MsgListAdapter(Activity context, String targetID) {
        mContext = context;
        mTargetID = targetID;
        refresh();
    }

    /**
     * Reloads the conversation's messages.
     */
    public void refresh() {
        if (mConv == null) {
            // The lookup happens only while the field is null: a conversation once found is kept,
            // and one not found yet is looked up again on the next refresh.
            mConv = JMessageClient.getSingleConversation(mTargetID);
        }
        // Without a conversation the list is an empty ArrayList, so getCount gives 0 and getView
        // is never asked for rows.
        mMsgList = mConv == null ? new ArrayList<Message>() : mConv.getAllMessage();
        notifyDataSetChanged();
    }

    /**
     * Sends the photo messages ChatFragment stored in the conversation.
     */
    public void setSendImg(int[] msgIDs) {
        for (int id : msgIDs) {
            // Each id is looked up in the stored conversation and sent in array order, and every
            // send reloads the list.
            sendMessage(mConv.getMessage(id));
        }
    }

    /**
     * Puts in the extras the receiver's NotificationClickEventReceiver reads (MsgType,
     * boss_offer_id, user_id, written to the preferences by the screen hosting the chat), sends the
     * message and shows it.
     */
    void sendMessage(Message msg) {
        MessageContent content = msg.getContent();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
        // A missing preference becomes an empty string, so all three extras are set on every
        // message sent through here.
        content.setStringExtra("MsgType", prefs.getString("MsgType", ""));
        content.setStringExtra("boss_offer_id", prefs.getString("boss_offer_id", ""));
        content.setStringExtra("user_id", prefs.getString("user_id", ""));
        JMessageClient.sendMessage(msg);
        refresh();
    }

    /**
     * Text and photos only: there is no voice to play.
     */
    public void initMediaPlayer() {
    }

    public void stopMediaPlayer() {
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public Message getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the message's own id, so a row id stays with its message rather than its position.
        return mMsgList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent is passed for layout params but the row is not attached (false), because
            // the ListView adds the returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mirirel_chat_item, parent, false);
            holder = new ViewHolder();
            holder.bubble = (LinearLayout) convertView.findViewById(R.id.chat_item_bubble);
            holder.text = (TextView) convertView.findViewById(R.id.chat_item_text);
            holder.image = (ImageView) convertView.findViewById(R.id.chat_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message msg = mMsgList.get(position);
        // The row's root view must be a LinearLayout, because the next line casts it to put the
        // bubble on the right for sent messages and the left for received ones.
        boolean send = msg.getDirect() == MessageDirect.send;
        ((LinearLayout) convertView).setGravity(send ? Gravity.RIGHT : Gravity.LEFT);
        holder.bubble.setBackgroundColor(send ? 0xFFA8E07A : Color.WHITE);

        MessageContent content = msg.getContent();
        Bitmap bitmap = null;
        // Image content is decoded from its local file with 240×240 as the minimum size. For
        // example, a 1000×800 photo halves once, since 500×400 is still at least 240×240 but
        // 250×200 is not, so it decodes at 500×400. A missing file leaves the bitmap null.
        if (content instanceof ImageContent) {
            try {
                bitmap = BitmapLoader.getBitmapFromFile(((ImageContent) content).getLocalPath(), 240, 240);
            } catch (FileNotFoundException e) {
            }
        }
        // A null bitmap comes from a text message, a missing file or a file that is not a picture,
        // and all of these fall back to the text view.
        if (bitmap != null) {
            holder.image.setImageBitmap(bitmap);
            holder.image.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.GONE);
        } else {
            // Both views get their visibility on every bind, so a recycled row that last showed an
            // image does not keep it. Content that is neither text nor a decodable image shows the
            // "[图片]" label.
            holder.image.setVisibility(View.GONE);
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(content instanceof TextContent ? ((TextContent) content).getText() : "[图片]");
        }
        return convertView;
    }

    private static class ViewHolder {
        LinearLayout bubble;
        TextView text;
        ImageView image;
    }
}
