package com.synezo.timecollection.app.model;

/**
 * 版本信息（5003）
 */
public class VersionInfo extends Data {
}
