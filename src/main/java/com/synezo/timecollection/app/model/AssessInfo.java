package com.synezo.timecollection.app.model;

/**
 * 对应后台数据结构 不做混淆
 */
public class AssessInfo {
    public String label;
    public String degree;
//    若当degree=2(好评率)时候，后面接收 具体数值
//    若degree !=2, 固定为0 ，前台可以不用解析
    public String content;
}
