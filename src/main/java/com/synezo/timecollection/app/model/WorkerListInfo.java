package com.synezo.timecollection.app.model;

/**
 * 工友列表信息（ “我的工友” 里面的信息）
 */
public class WorkerListInfo extends Data {
}
