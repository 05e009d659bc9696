package com.synezo.timecollection.app.model;

//订单签到回调
public class SetSignOrderCallback extends Data {
}
