/*
 * Holds integer code constants, each built as a group base plus a small offset on top of
 * VALUE_BASE, which is 0. The groups start at 2000 (USER_BASE), 3000 (EMPLOYER_BASE), 4000
 * (WORKER_BASE), 5000 (SYSTEM_BASE) and 6000 (PAY_BASE). Offsets are not declared in numeric
 * order: ADD_USER_BASE_INFO is 2006 although it follows ADD_USER_PIC at 2009, and
 * ADD_EDUCATION_PIC (2010) and ADD_DRIVING_LICENSE_PIC (2011) come last in the user group. No
 * value repeats, because every offset within a group is distinct and below 1000, so the groups
 * never overlap. The pay group uses 6001 to 6004 and 6006.
 */
package com.synezo.timecollection.app;

/**
 * Every member is a public static final int set from a constant expression over other constants,
 * so each is a compile-time constant that Java inlines into the code that reads it. Changing a
 * base or an offset therefore needs those callers recompiled. To add a code, pick an offset not
 * yet used in its group and keep it below 1000. The user group currently runs through offset 24,
 * employer through 26, worker through 19 and system through 3.
 */
public class UIServiceConstans {

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                          1、基础值代码
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 基础值代码：0000
     */
    public static final int VALUE_BASE = 0;

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                          2、用户中心     2000
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 用户中心
     */
    public static final int USER_BASE = VALUE_BASE + 2000;
    // 用户注册
    public static final int REG_USER = USER_BASE + 1;
    // 发送验证码
    public static final int GET_SMS_CODE = USER_BASE + 2;
    // 验证并登陆
    public static final int auto_login = USER_BASE + 3;
    // 根据手机号获取用户登录信息
    public static final int get_user_info_by_mobile = USER_BASE + 4;
    // 根据 uid 获取用户登录信息
    public static final int get_user_info_by_uid = USER_BASE + 5;
    // 完整用户信息+用户能力+附属标签
    public static final int ADD_USER_INFO_EXPAND_ALL = USER_BASE + 7;
    // 完整用户信息+附属标签
    public static final int ADD_USER_INFO_EXPAND = USER_BASE + 8;
    // 证件照片
    public static final int ADD_USER_PIC = USER_BASE + 9;
    // 完整用户信息(用户的基础信息)
    public static final int ADD_USER_BASE_INFO = USER_BASE + 6;
    // 获取附属标签信息
    public static final int GET_USER_INFO_EXPAND = USER_BASE + 12;
    // 获取附属标签信息+能力评分
    public static final int GET_USER_INFO_EXPAND_RATE = USER_BASE + 13;
    //  登录
    public static final int LOGIN = USER_BASE + 14;
    // 修改密码
    public static final int CHANGE_PWD = USER_BASE + 15;
    // 获取用户信息完整度
    public static final int GET_USER_INFO_RATIO = USER_BASE + 16;
    // 添加语言照片
    public static final int ADD_LANGUAGE_PIC = USER_BASE + 17;
    //根据UID  获取用户信息
    public static final int GET_BASE_USER_INFO = USER_BASE + 18;
    // 获取语言 列表
    public static final int GET_LANGUAGE = USER_BASE + 19;
    // 获取驾照数据
    public static final int GET_DRIVER = USER_BASE + 20;
    // 获取学历数据
    public static final int GET_EDUCATION = USER_BASE + 21;
    // 获取生活照片
    public static final int GET_LIFE_PIC = USER_BASE + 22;
    //添加工作标签
    public static final int ADD_JOB_LABEL = USER_BASE + 23;
    //获取用户中心 个人提示内容
    public static final int GET_PERSONAL_ACCT = USER_BASE + 24;
    // 添加学历照片
    public static final int ADD_EDUCATION_PIC = USER_BASE + 10;
    // 添加驾驶证照片
    public static final int ADD_DRIVING_LICENSE_PIC = USER_BASE + 11;
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                          3、雇主中心     3000
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 雇主中心
     */
    public static final int EMPLOYER_BASE = VALUE_BASE + 3000;
    // 根据UID获取雇主信息
    public static final int GET_EMPLOYER_INFO_BY_UID = EMPLOYER_BASE + 1;
    // 雇主创建订单
    public static final int CREATE_EMPLOYER_ORDER = EMPLOYER_BASE + 2;
    // 创建订单之后
    public static final int CREATE_EMPLOYER_ORDER_EXPEND = EMPLOYER_BASE + 3;
    // 获取所有订单
    public static final int GET_EMPLOYER_ORDER_LIST = EMPLOYER_BASE + 4;
    // 获取工人列表
    public static final int GET_WORKER_LIST = EMPLOYER_BASE + 5;
    // 解绑一个工人
    public static final int REMOVE_WORKER = EMPLOYER_BASE + 6;
    // 根据一个WorkerUId 获取一个工人的信息
    public static final int GET_WORKER_INFO_BY_WID = EMPLOYER_BASE + 7;
    // 删除一个雇主的订单
    public static final int REMOVE_EMPLOYER_ORDER = EMPLOYER_BASE + 8;
    // replace a Worker
    public static final int REPLACE_WORKER = EMPLOYER_BASE + 9;
    // 呼叫工人
    public static final int CALL_WORKER = EMPLOYER_BASE + 10;
    // 再次支付订单金额(全部)
    public static final int PREPAY_EMPLOYER_ORDER_ALL = EMPLOYER_BASE + 11;
    // 再次支付订单金额(根据时间)
    public static final int PREPAY_EMPLOYER_ORDER_BY_DAY = EMPLOYER_BASE + 12;
    // 雇主确定工人工时
    public static final int SET_ORDER_SIGN = EMPLOYER_BASE + 13;
    // 申请同意或则拒绝订单(未签到的工人订单)
    public static final int SET_APPLY_ORDER_UNSIGN = EMPLOYER_BASE + 14;
    // 拒绝未签到工人参加订单
    public static final int REFUSE_ORDER_UNSIGN = EMPLOYER_BASE + 15;
    // 获取额外费用
    public static final int GET_EXTRA_PRICE = EMPLOYER_BASE + 16;
    //获取订单详情
    public static final int GET_EMPLOYER_ORDER_INFO = EMPLOYER_BASE + 17;
    //获取劳务认证工人支付记录
    public static final int GET_PAY_INFO = EMPLOYER_BASE + 18;
    //获取劳务认证公司信息
    public static final int GET_COMPANY_DATA = EMPLOYER_BASE + 19;
    //增加或修改 劳务认证 数据
    public static final int ADD_COMPANY_DATA = EMPLOYER_BASE + 20;
    //劳务认证 登陆公司账号
    public static final int LOGIN_COMPANY_ACCT = EMPLOYER_BASE + 21;

    //获取劳务认证工人详细信息
    public static final int GET_WORKER_PERSONAL_INFO = EMPLOYER_BASE + 22;
    //获取劳务认证工人的行为信息
    public static final int GET_WORKER_BEHAVIOR_INFO = EMPLOYER_BASE + 23;

    //获取劳务认证工人的位置信息
    public static final int GET_WORKER_POSITION = EMPLOYER_BASE + 24;
    // 获取未签到订单
    public static final int GET_UNSIGN_ORDER = EMPLOYER_BASE + 25;
    // 根据订单状态查看订单列表
    public static final int GET_WORKLIST_BY_STATE = EMPLOYER_BASE + 26;

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                          4、工人中心  4000
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 工人中心
     */
    public static final int WORKER_BASE = VALUE_BASE + 4000;
    // 根据UID 获取 WorkUId 获取WorkId
    public static final int GET_WORK_INFO_BY_UID = WORKER_BASE + 1;
    // 单独创建工人订单
    public static final int CREATE_WORKER_ORDER = WORKER_BASE + 2;
    // 获取工人的订单列表(多个)
    public static final int GET_WORKER_ORDER = WORKER_BASE + 3;
    // 向雇主申请同意或拒绝工人的订单(未签到)
    public static final int APPLY_ORDER_UNSIGN = WORKER_BASE + 11;
    //订单签到
    public static final int WORKER_SIGN = WORKER_BASE + 12;

    // 接单
    public static final int ACCEPT_ORDER = WORKER_BASE + 4;
    // 拒绝接单
    public static final int REFUSE_ORDER = WORKER_BASE + 5;
    // 屏蔽雇主订单
    public static final int BLOCK_EMPLOYER_ORDER = WORKER_BASE + 6;
    // 举报雇主订单
    public static final int REPOR_EMPLOYER_ORDER = WORKER_BASE + 7;
    // 得到某个工人完成的订单数
    public static final int GET_COMPLETED_ORDER_NUM = WORKER_BASE + 8;
    // 得到某个工人完成的订单时长
    public static final int GET_COMPLETED_ORDER_TIME = WORKER_BASE + 9;
    // 得到某个工人的收入
    public static final int GET_WORKER_BILL = WORKER_BASE + 10;
    // 获取附近订单列表
    public static final int GET_NEAR_ORDER = WORKER_BASE + 13;
    // 报名订单
    public static final int APPLY_ORDER = WORKER_BASE + 14;
    // 获取工人未结束待签报名订单列表
    public static final int GET_RECEIVED_ORDER = WORKER_BASE + 15;
    //设置工人 签到信息
    public static final int SET_WORKER_ORDER = WORKER_BASE + 16;

    //获取工人需要签名的订单信息
    public static final int GET_NEED_SIGN_ORDER = WORKER_BASE + 17;
    // 工人签字
    public static final int SET_SIGN_ORDER = WORKER_BASE + 18;
    //删除待劳务工人信息 订单
    public static final int REMOVE_WORK_ORDER = WORKER_BASE + 19;

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                          5、系统中心   5000
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 系统中心
     */
    public static final int SYSTEM_BASE = VALUE_BASE + 5000;
    // 获取系统广告
    public static final int GET_INDEX_ADV = SYSTEM_BASE + 1;
    // 获取分类岗位
    public static final int GET_JOB_LABEL = SYSTEM_BASE + 2;
    // 获取最新版本
    public static final int UPDATE_VERSION = SYSTEM_BASE + 3;


    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                          6、支付中心   6000
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 支付中心
     */
    public static final int PAY_BASE = VALUE_BASE + 6000;
    //工人预支付记录
    public static final int PREPAY_WORKER_LIST = PAY_BASE + 1;
    //公司预支付金额
    public static final int COMPANY_PREPAY_SUM = PAY_BASE + 2;
    //检查支付信息
    public static final int CHECK_PAY_INFO = PAY_BASE + 3;
    //检查支付情况
    public static final int CHECK_PAY_RESULT = PAY_BASE + 4;
    //确认付款
    public static final int CONFIRM_PAYMENT = PAY_BASE + 6;


}
