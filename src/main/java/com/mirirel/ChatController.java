/*
 * Turns user actions on the chat screen into effects. ChatView routes button clicks, touches on
 * the message list and scroll changes to this one listener. Typed text becomes a message that goes
 * through MsgListAdapter. The "+" button opens or closes the more menu. The static menu flag is
 * the state shared with ChatFragment, so each path here that shows or hides the menu also updates
 * it. The adapter, conversation, target id and photo path are kept here for the screen to read
 * back, and refresh reloads the list.
 */
package com.mirirel;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.synezo.timecollection.R;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;

/**
 * 聊天控制：发送文字，打开/关闭更多菜单，触摸或滑动消息列表时收起键盘和菜单。
 * The conversation with the target is made when the chat client has a user logged in.
 */
public class ChatController implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener {

    /** Whether the "+" menu is open; shared with ChatFragment. */
    public static boolean mIsShowMoreMenu = false;
    private ChatView mChatView;
    private String mTargetID;
    private Conversation mConv;
    private MsgListAdapter mChatAdapter;
    private String mPhotoPath;

    /**
     * The adapter is attached inside the constructor, so ChatView.initModule must already have
     * found its list view before this runs.
     */
    public ChatController(ChatView chatView, Activity context, String targetID) {
        mChatView = chatView;
        mTargetID = targetID;
        mConv = Conversation.createSingleConversation(targetID);
        mChatAdapter = new MsgListAdapter(context, targetID);
        mChatView.setChatListAdapter(mChatAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_msg_btn:
                String text = mChatView.getChatInput();
                // Only a zero-length input is ignored; text of spaces only, such as "   " (length
                // 3), passes this check and is sent.
                if (text.length() == 0) {
                    return;
                }
                if (mConv == null) {
                    ToastUtils.show("聊天服务未登录");
                    return;
                }
                Message msg = mConv.createSendMessage(new TextContent(text));
                // The input is cleared first; the adapter then sends and reloads its list, so the
                // new message shows at once.
                mChatView.clearInput();
                mChatAdapter.sendMessage(msg);
                break;
            case R.id.add_file_btn:
                if (mIsShowMoreMenu) {
                    mChatView.dismissMoreMenu();
                } else {
                    dismissSoftInput();
                    mChatView.showMoreMenu();
                }
                // Flipped after the view change, so the flag matches what was just done: a closed
                // menu (false) is shown and the flag becomes true.
                mIsShowMoreMenu = !mIsShowMoreMenu;
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            closeInputAndMenu();
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles its
        // own clicks after the keyboard and menu close.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger drag closes things; a fling or coming to rest does not.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            closeInputAndMenu();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * The keyboard is always asked to hide, but the menu is hidden only when the flag says it is
     * open, so the flag and the view stay in step.
     */
    private void closeInputAndMenu() {
        dismissSoftInput();
        if (mIsShowMoreMenu) {
            mChatView.dismissMoreMenu();
            mIsShowMoreMenu = false;
        }
    }

    public void dismissSoftInput() {
        UIUtils.closeKey(mChatView);
    }

    /**
     * Reloads the messages; makes the conversation if the chat client logged in since.
     */
    public void refresh() {
        if (mConv == null) {
            mConv = Conversation.createSingleConversation(mTargetID);
        }
        mChatAdapter.refresh();
    }

    /**
     * Text and photos only: there is no voice player to release.
     */
    public void releaseMediaPlayer() {
    }

    public void setPhotoPath(String path) {
        mPhotoPath = path;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    public MsgListAdapter getAdapter() {
        return mChatAdapter;
    }

    public void setAdapter(MsgListAdapter adapter) {
        mChatAdapter = adapter;
    }

    public Conversation getConversation() {
        return mConv;
    }

    public String getTargetID() {
        return mTargetID;
    }
}
