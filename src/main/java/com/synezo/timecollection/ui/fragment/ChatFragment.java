/*
 * Hosts a one-to-one chat screen for one target id. The view is built only after setmTargetID has
 * been called. A ChatController drives the ChatView, and incoming message events pass through
 * MsgHandler so the list adapter refreshes on the handler's thread. The camera button launches a
 * capture into a timestamped file and parks that file's path on the controller; onActivityResult
 * reads the path back, shrinks the image, wraps it in an image message and installs a fresh list
 * adapter that is given the new message id. Lifecycle callbacks enter and leave the conversation,
 * stop audio playback and release the recorder.
 */
package com.synezo.timecollection.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.mirirel.BitmapLoader;
import com.mirirel.ChatController;
import com.mirirel.ChatView;
import com.mirirel.MsgListAdapter;
import com.mirirel.RecordVoiceBtnController;
import com.synezo.timecollection.R;
import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.utils.ToastUtils;
import com.synezo.timecollection.utils.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Locale;

public class ChatFragment extends BaseFragment {

    private String mTargetID;
    private ChatView mChatView;
    private ImageButton mTakePhotoIb;
    private ChatController mChatController;
    private MsgHandler mHandler;

    /**
     * Must be called before getRootView. With no target id, getRootView returns null, and
     * addListener and onResume do nothing.
     */
    public void setmTargetID(String mTargetID) {
        this.mTargetID = mTargetID;
    }

    @Override
    public View getRootView() {
        // Returning early leaves mChatView, mChatController and mHandler null, and the null checks
        // in onStop and onDestroy depend on that.
        if (mTargetID == null) {
            return null;
        }

        // Registering lets onEvent receive message events, and onDestroy unregisters. The handler
        // is created here, so it is bound to the looper of the thread running this method.
        JMessageClient.registerEventReceiver(this);
        mHandler = new MsgHandler();

        View view = UIUtils.inflate(R.layout.fragment_chat);
        mChatView = (ChatView) view.findViewById(R.id.chat_view);
        mTakePhotoIb = (ImageButton) mChatView.findViewById(R.id.pick_from_camera_btn);
        Context context = getActivity();
        mChatView.initModule(context);
        // The controller is built after initModule and then installed as the view's click, touch
        // and scroll listener, so it sees every interaction with the chat view.
        mChatController = new ChatController(mChatView, getActivity(), mTargetID);
        mChatView.setListeners(mChatController);
        mChatView.setOnTouchListener(mChatController);
        mChatView.setOnScrollListener(mChatController);

        return view;
    }

    /**
     * 设置Listener
     */
    @Override
    public void addListener() {
        // mTakePhotoIb exists only when getRootView built the view, so the same guard on a null
        // target applies here.
        if (mTargetID == null) {
            return;
        }

        mTakePhotoIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pick_from_camera_btn:
                        takePhoto();
                        // Closing the extra menu also hides the keyboard and clears the static
                        // flag, so any other code reading ChatController.mIsShowMoreMenu sees the
                        // menu as closed.
                        if (ChatController.mIsShowMoreMenu) {
                            mChatView.dismissMoreMenu();
                            mChatController.dismissSoftInput();
                            ChatController.mIsShowMoreMenu = false;
                        }
                        break;
                }
            }
        });
    }

    /**
     * 发送拍照图片，拍完照之后执行onActivityResult sdcard/JPushDemo/pictures/
     */
    private void takePhoto() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String dirs = "sdcard/JPushDemo/pictures/";
            File destDir = new File(dirs);
            // The directory is created on demand, because the camera app writes the full-size
            // picture straight into the file passed as EXTRA_OUTPUT.
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            new DateFormat();
            // The pattern joins the year, the month and day, and the time to the second with
            // underscores. Two captures within the same second therefore get the same file name.
            CharSequence timeFormat = DateFormat.format("yyyy_MMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
            String filename = timeFormat + ".jpg";
            File cameraFile = new File(dirs, filename);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The path is stored before launching because the camera result carries no path.
            // onActivityResult reads it back from the controller.
            mChatController.setPhotoPath(cameraFile.getAbsolutePath());

            try {
                // Request code 4 is the one onActivityResult handles. When no camera activity
                // exists, the exception is caught and a toast is shown instead.
                startActivityForResult(intent, 4);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(getString(R.string.camera_not_prepared));
            }
        } else {
            ToastUtils.show(getString(R.string.sdcard_not_exist_toast));
        }
    }

    @Override
    public void onDestroy() {
        // The controller is null when getRootView returned early without a target. Unregistering
        // still runs in every case.
        if (mChatController != null) {
            mChatController.releaseMediaPlayer();
            mChatView.releaseRecorder();
        }
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Clearing the static press flag lets onResume dismiss any leftover record dialog. Leaving
        // the conversation here pairs with entering it in onResume.
        RecordVoiceBtnController.mIsPressed = false;
        JMessageClient.exitConversaion();
        Log.i("测试", "[Life cycle] - onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mChatController != null) {
            mChatController.getAdapter().stopMediaPlayer();
            if (ChatController.mIsShowMoreMenu) {
                mChatView.dismissMoreMenu();
                mChatController.dismissSoftInput();
                ChatController.mIsShowMoreMenu = false;
            }
            // The conversation's unread count is reset every time the screen stops, after audio
            // playback is stopped and the extra menu is closed.
            if (mChatController.getConversation() != null) {
                mChatController.getConversation().resetUnreadCount();
            }
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        // The record dialog is dismissed only when the record button is not held, so resuming
        // while recording keeps the dialog on screen.
        if (RecordVoiceBtnController.mIsPressed == false) {
            if (mChatView != null) {
                mChatView.dismissRecordDialog();
            }
        }
        if (mTargetID != null) {
            // This relies on getRootView having created mChatController. Entering the conversation
            // mirrors exitConversaion in onPause, and the adapter's media player is recreated
            // after onStop stopped it.
            JMessageClient.enterSingleConversaion(mTargetID);
            mChatController.refresh();
            mChatController.getAdapter().initMediaPlayer();
        }
        super.onResume();
    }

    public void onEvent(MessageEvent event) {
        // The event contents are dropped: every message event becomes the same what=10 signal, and
        // the adapter reloads in MsgHandler rather than on the caller's thread.
        mHandler.sendEmptyMessage(10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture sends nothing.
        if (resultCode == Activity.RESULT_CANCELED) {

        } else {
            switch (requestCode) {
                case 4:
                    Conversation conv = mChatController.getConversation();
                    // The stored photo is decoded within bounds of 720 by 1280 and written to a
                    // new local file, which becomes the image content. A missing file, or a null
                    // anywhere along the way such as no conversation, ends in the same failure
                    // toast.
                    try {

                        // 大图压缩
                        Bitmap bitmap = BitmapLoader.getBitmapFromFile(mChatController.getPhotoPath(),
                                720, 1280);
                        String savePath = BitmapLoader.saveBitmapToLocal(bitmap);

                        File file = new File(savePath);
                        ImageContent content = new ImageContent(file);
                        Message msg = conv.createSendMessage(content);

                        Intent intent = new Intent();
                        // handleImgRefresh reads the target and the int array of message ids back
                        // out of these extras.
                        intent.putExtra("msgIDs", new int[]{msg.getId()});
                        intent.putExtra("targetID", msg.getTargetID());
                        handleImgRefresh(intent);
                    } catch (FileNotFoundException e) {
                        ToastUtils.show("图片发送失败");
                    } catch (NullPointerException e) {
                        ToastUtils.show("图片发送失败");
                    }
                    break;
            }
        }
    }

    private void handleImgRefresh(Intent data) {
        // mTargetID is overwritten with the message's target. The adapter is rebuilt only when
        // that target matches the controller's, and the new adapter receives the ids through
        // setSendImg.
        mTargetID = data.getStringExtra("targetID");
        if (mTargetID != null && mTargetID.equals(mChatController.getTargetID())) {
            mChatController.setAdapter(new MsgListAdapter(getActivity(), mTargetID));
            mChatView.setChatListAdapter(mChatController.getAdapter());
            mChatController.getAdapter().setSendImg(data.getIntArrayExtra("msgIDs"));
        }
    }

    public class MsgHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Only what code 10 is acted on; other codes are ignored.
            switch (msg.what) {
                case 10:
                    mChatController.getAdapter().refresh();
                    return;
            }
        }
    }
}
