/*
 * Layout that owns the chat widgets and offers small operations on them, so ChatController changes
 * the screen only through these methods. initModule finds the child views by id, so the layout has
 * to be inflated with its children before it is called. Listeners go to particular children:
 * clicks to the send and "+" buttons, touches and scrolls to the message list.
 */
package com.mirirel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.synezo.timecollection.R;

/**
 * 聊天界面：消息列表、输入框和发送按钮，"+"打开的更多菜单（拍照、语音）。
 * initModule must run before the other methods.
 */
public class ChatView extends LinearLayout {
    private ListView mChatListView;
    private EditText mChatInputEt;
    private Button mSendMsgBtn;
    private Button mAddFileBtn;
    private LinearLayout mMoreMenuLl;
    private RecordVoiceBtnController mVoiceBtn;

    /**
     * With only the (Context, AttributeSet) constructor, the view can be inflated from a layout
     * file but not built in code from a Context alone.
     */
    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * context is the activity; the voice button's dialog is shown in its window.
     */
    public void initModule(Context context) {
        mChatListView = (ListView) findViewById(R.id.chat_list);
        mChatInputEt = (EditText) findViewById(R.id.chat_input_et);
        mSendMsgBtn = (Button) findViewById(R.id.send_msg_btn);
        mAddFileBtn = (Button) findViewById(R.id.add_file_btn);
        mMoreMenuLl = (LinearLayout) findViewById(R.id.more_menu_ll);
        mVoiceBtn = (RecordVoiceBtnController) findViewById(R.id.record_voice_btn);
        // The dialog is built once here, and later presses only show or dismiss it.
        mVoiceBtn.initDialog(context);
    }

    /**
     * The send and "+" buttons.
     */
    public void setListeners(OnClickListener listener) {
        mSendMsgBtn.setOnClickListener(listener);
        mAddFileBtn.setOnClickListener(listener);
    }

    /**
     * Touches on the message list go to the listener.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // This override sends touch listeners to the list instead of the ChatView itself, so none
        // set through it reaches this container.
        mChatListView.setOnTouchListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mChatListView.setOnScrollListener(listener);
    }

    public void setChatListAdapter(MsgListAdapter adapter) {
        mChatListView.setAdapter(adapter);
        // Jumps to the newest message at the bottom; with an empty adapter the index passed is -1.
        mChatListView.setSelection(adapter.getCount() - 1);
    }

    public String getChatInput() {
        return mChatInputEt.getText().toString();
    }

    public void clearInput() {
        mChatInputEt.setText("");
    }

    public void showMoreMenu() {
        mMoreMenuLl.setVisibility(View.VISIBLE);
    }

    public void dismissMoreMenu() {
        // GONE rather than INVISIBLE, so the hidden menu takes no space and the list gets that
        // room back.
        mMoreMenuLl.setVisibility(View.GONE);
    }

    public void releaseRecorder() {
        mVoiceBtn.releaseRecorder();
    }

    public void dismissRecordDialog() {
        mVoiceBtn.dismissDialog();
    }
}
