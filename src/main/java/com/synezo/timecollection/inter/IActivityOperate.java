/*
 * Declares the setup, listener, data, exit and UI-update steps a screen implements; exitActivity
 * has two overloads, one without arguments and one taking an Activity.
 */
package com.synezo.timecollection.inter;

import android.app.Activity;
import android.os.Bundle;

/**
 * 界面操作
 **/
public interface IActivityOperate
{
    /** 加载四大组件的定义，初始化，如从Bundle中获取数据保存到成员等 */
    void initView();

    /** 监听事件的步骤独立出来 */
    void addListener();

    /** 一些数据的初步处理也被分离出来 ,包括获取和保存Activity传入的参数，UI更新等 */
    void initData();

    /** 按返回键退出当前Activity */
    void exitActivity();
    void exitActivity(Activity activity);

    /** 更新UI数据 */
    void updateView(Bundle bundle);
}
