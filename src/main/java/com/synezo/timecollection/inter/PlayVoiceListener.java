package com.synezo.timecollection.inter;

/**
 * 回调播放录音
 */
public interface PlayVoiceListener {

    /** 开始录音 */
    void startRecord();

    /** 停止录音播放录音 */
    void stopRecord();

}
