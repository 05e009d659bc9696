/*
 * Turns UI requests into Messages for the main service Handler: each request method packs its
 * arguments into a Bundle and calls send, which uses the UIServiceConstans command as the Message
 * what. Private builders cover the shared shapes: a lone uid, uid plus one extra int, one
 * Serializable model under a key, and uid with a start_num/end_num page range. Requests are
 * fire-and-forget; nothing here waits for or returns a reply. sendMessage queues the Message on
 * the service's Handler, so the work does not run on the caller's stack.
 */
package com.synezo.timecollection.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.CompanyInfo;
import com.synezo.timecollection.app.model.DriverPicInfo;
import com.synezo.timecollection.app.model.EducationInfo;
import com.synezo.timecollection.app.model.EmployOrderInfo;
import com.synezo.timecollection.app.model.ExtraPriceInfo;
import com.synezo.timecollection.app.model.LanguagePicInfo;
import com.synezo.timecollection.app.model.LoginCompanyAcctInfo;
import com.synezo.timecollection.app.model.UserBaseInfo;
import com.synezo.timecollection.app.model.UserExpandInfo;
import com.synezo.timecollection.app.model.UserPicInfo;
import com.synezo.timecollection.app.model.WorkerOrderInfo;

import java.io.Serializable;

/**
 * 界面数据请求助手：每个请求作为一条 Message（what 为接口 code，参数在 Bundle 中）发给 MainService，
 * Bundle 的 key 与 MainService 读取的一致。
 */
public class UIDataHelper {

    private static UIDataHelper instance = null;

    private UIDataHelper() {
    }

    public static synchronized UIDataHelper getInstance() {
        if (instance == null) {
            instance = new UIDataHelper();
        }
        return instance;
    }

    /**
     * Reads the handler afresh on every call rather than caching it, and dereferences it at once,
     * so it must be set before any request. obtainMessage takes a pooled Message with what set to
     * cmd, and setData attaches the Bundle as its payload.
     */
    public void send(int cmd, Bundle b) {
        Handler handler = SynezoApplication.getMainServiceHandler();
        Message msg = handler.obtainMessage(cmd);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * Public, so callers such as MainActivity can send any command that needs only the uid key.
     */
    public void sendUid(int cmd, int uid) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        send(cmd, b);
    }

    /**
     * Private overload that adds one int under a caller-chosen key; for example, acceptOrder(7,
     * 42) sends uid=7 and trade_match_id=42 under ACCEPT_ORDER.
     */
    private void sendUid(int cmd, int uid, String key, int value) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt(key, value);
        send(cmd, b);
    }

    /**
     * Sends a whole model as a Serializable; no uid key is added, so the bundle holds only this
     * one entry, and the key must match the one the service reads.
     */
    private void sendData(int cmd, String key, Serializable data) {
        Bundle b = new Bundle();
        b.putSerializable(key, data);
        send(cmd, b);
    }

    /**
     * Range values pass through unchanged with no ordering or sign check, so getPersonalAcct(5, 0,
     * 10) sends uid=5, start_num=0 and end_num=10.
     */
    private void sendPage(int cmd, int uid, int start, int end) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("start_num", start);
        b.putInt("end_num", end);
        send(cmd, b);
    }

    // ----------------------------------------------------------------- 用户

    public void regUser(String mobile, String verifCode, String pwd, String site) {
        // Four string keys; a null argument is stored as a null entry rather than rejected.
        Bundle b = new Bundle();
        b.putString("mobile", mobile);
        b.putString("verif_code", verifCode);
        b.putString("pwd", pwd);
        b.putString("site", site);
        send(UIServiceConstans.REG_USER, b);
    }

    public void getSMSCode(String mobile, String type) {
        Bundle b = new Bundle();
        b.putString("mobile", mobile);
        b.putString("msg_type", type);
        send(UIServiceConstans.GET_SMS_CODE, b);
    }

    public void login(String mobile, String pwd) {
        Bundle b = new Bundle();
        b.putString("mobile", mobile);
        b.putString("pwd", pwd);
        send(UIServiceConstans.LOGIN, b);
    }

    /**
     * Uses new_pwd, not pwd, as the password key, unlike login and regUser.
     */
    public void changePwd(String mobile, String verifCode, String newPwd) {
        Bundle b = new Bundle();
        b.putString("mobile", mobile);
        b.putString("verif_code", verifCode);
        b.putString("new_pwd", newPwd);
        send(UIServiceConstans.CHANGE_PWD, b);
    }

    /**
     * Each add* method here differs only in command and bundle key; the key has to match the
     * service's, or the service does not find its payload.
     */
    public void addUserBaseInfo(UserBaseInfo userBaseInfo) {
        sendData(UIServiceConstans.ADD_USER_BASE_INFO, "add_user_base_info", userBaseInfo);
    }

    public void addUserExpandInfo(UserExpandInfo userExpandInfo) {
        sendData(UIServiceConstans.ADD_USER_INFO_EXPAND, "add_user_expand_info", userExpandInfo);
    }

    public void addUserPic(UserPicInfo userPicInfo) {
        sendData(UIServiceConstans.ADD_USER_PIC, "add_user_pic", userPicInfo);
    }

    public void addEduPic(EducationInfo educationInfo) {
        sendData(UIServiceConstans.ADD_EDUCATION_PIC, "add_education", educationInfo);
    }

    public void addDriPic(DriverPicInfo driverPicInfo) {
        sendData(UIServiceConstans.ADD_DRIVING_LICENSE_PIC, "add_driver", driverPicInfo);
    }

    public void addLanguagePic(LanguagePicInfo languagePicInfo) {
        sendData(UIServiceConstans.ADD_LANGUAGE_PIC, "add_language", languagePicInfo);
    }

    public void getJobLabel(int type) {
        Bundle b = new Bundle();
        b.putInt("label_type", type);
        send(UIServiceConstans.GET_JOB_LABEL, b);
    }

    /**
     * The get* methods in this group carry only the uid and delegate to sendUid.
     */
    public void getExpendUserInfo(int uid) {
        sendUid(UIServiceConstans.GET_USER_INFO_EXPAND, uid);
    }

    public void getUserInfoRatio(int uid) {
        sendUid(UIServiceConstans.GET_USER_INFO_RATIO, uid);
    }

    public void getEducationInfo(int uid) {
        sendUid(UIServiceConstans.GET_EDUCATION, uid);
    }

    public void getLifePic(int uid) {
        sendUid(UIServiceConstans.GET_LIFE_PIC, uid);
    }

    public void getDriverInfo(int uid) {
        sendUid(UIServiceConstans.GET_DRIVER, uid);
    }

    public void getLanguageInfo(int uid) {
        sendUid(UIServiceConstans.GET_LANGUAGE, uid);
    }

    public void getBaseUserInfo(int uid) {
        sendUid(UIServiceConstans.GET_BASE_USER_INFO, uid);
    }

    public void getPersonalAcct(int uid, int start, int end) {
        sendPage(UIServiceConstans.GET_PERSONAL_ACCT, uid, start, end);
    }

    // ----------------------------------------------------------------- 工人

    public void createWorkerOrder(WorkerOrderInfo workerOrderInfo) {
        // The uid lives inside the WorkerOrderInfo model, not as a separate bundle key.
        sendData(UIServiceConstans.CREATE_WORKER_ORDER, "create_worker_order", workerOrderInfo);
    }

    public void getWorkerOrder(int uid) {
        sendUid(UIServiceConstans.GET_WORKER_ORDER, uid);
    }

    /**
     * acceptOrder and refuseOrder send identical bundles, uid plus trade_match_id; only the
     * command differs.
     */
    public void acceptOrder(int uid, int mid) {
        sendUid(UIServiceConstans.ACCEPT_ORDER, uid, "trade_match_id", mid);
    }

    public void refuseOrder(int uid, int mid) {
        sendUid(UIServiceConstans.REFUSE_ORDER, uid, "trade_match_id", mid);
    }

    /**
     * Unsigning is keyed by a trade_part_id rather than a match id.
     */
    public void applyOrderUnsign(int uid, int pid) {
        sendUid(UIServiceConstans.APPLY_ORDER_UNSIGN, uid, "trade_part_id", pid);
    }

    /**
     * Coordinates ride alongside the page range; for example, getNearOrder(3, 116.4f, 39.9f, 0,
     * 20) produces five keys.
     */
    public void getNearOrder(int uid, float lon, float lat, int start, int end) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putFloat("longitude", lon);
        b.putFloat("latitude", lat);
        b.putInt("start_num", start);
        b.putInt("end_num", end);
        send(UIServiceConstans.GET_NEAR_ORDER, b);
    }

    /**
     * Applying to an employer's order is keyed by boss_offer_id.
     */
    public void applyOrder(int uid, int oid) {
        sendUid(UIServiceConstans.APPLY_ORDER, uid, "boss_offer_id", oid);
    }

    public void getReceivedOrder(int uid, int start, int end) {
        sendPage(UIServiceConstans.GET_RECEIVED_ORDER, uid, start, end);
    }

    /**
     * free_state uses the same key name as the state field in WorkerOrderInfo.
     */
    public void setWorkerOrder(int uid, int oid, int state) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("labor_offer_id", oid);
        b.putInt("free_state", state);
        send(UIServiceConstans.SET_WORKER_ORDER, b);
    }

    public void getNeedSignOrder(int uid, int start, int end) {
        sendPage(UIServiceConstans.GET_NEED_SIGN_ORDER, uid, start, end);
    }

    /**
     * Here the uid goes under labor_user_id rather than uid, so sendUid cannot be reused for this
     * call.
     */
    public void removeWorkOrder(int uid, int oid) {
        Bundle b = new Bundle();
        b.putInt("labor_user_id", uid);
        b.putInt("boss_offer_id", oid);
        send(UIServiceConstans.REMOVE_WORK_ORDER, b);
    }

    // ----------------------------------------------------------------- 雇主

    public void createEmployOrder(EmployOrderInfo employOrderInfo) {
        sendData(UIServiceConstans.CREATE_EMPLOYER_ORDER, "create_employ", employOrderInfo);
    }

    /**
     * order_type sits between the uid and the page range, so sendPage's three-key shape does not
     * fit and the bundle is built inline.
     */
    public void getEmployOrderList(int uid, int type, int start, int end) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("order_type", type);
        b.putInt("start_num", start);
        b.putInt("end_num", end);
        send(UIServiceConstans.GET_EMPLOYER_ORDER_LIST, b);
    }

    public void getWorkerList(int uid, int oid, int start, int end) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("boss_offer_id", oid);
        b.putInt("start_num", start);
        b.putInt("end_num", end);
        send(UIServiceConstans.GET_WORKER_LIST, b);
    }

    /**
     * removeWorker and removeEmployOrder reuse the uid-plus-one-int shape, keyed by trade_match_id
     * and boss_offer_id respectively.
     */
    public void removeWorker(int uid, int mid) {
        sendUid(UIServiceConstans.REMOVE_WORKER, uid, "trade_match_id", mid);
    }

    public void removeEmployOrder(int uid, int oid) {
        sendUid(UIServiceConstans.REMOVE_EMPLOYER_ORDER, uid, "boss_offer_id", oid);
    }

    /**
     * No uid key: the request carries only the trade_part_id and the new sign_state.
     */
    public void setApplyOrderUnsign(int pid, int state) {
        Bundle b = new Bundle();
        b.putInt("trade_part_id", pid);
        b.putInt("sign_state", state);
        send(UIServiceConstans.SET_APPLY_ORDER_UNSIGN, b);
    }

    /**
     * Despite the get prefix, this sends a whole ExtraPriceInfo model as its payload.
     */
    public void getExtraPrice(ExtraPriceInfo extraPriceInfo) {
        sendData(UIServiceConstans.GET_EXTRA_PRICE, "get_extra_price", extraPriceInfo);
    }

    public void getEmployerOrderInfo(int uid, int oid) {
        sendUid(UIServiceConstans.GET_EMPLOYER_ORDER_INFO, uid, "boss_offer_id", oid);
    }

    public void getCompanyData(int uid) {
        sendUid(UIServiceConstans.GET_COMPANY_DATA, uid);
    }

    public void addCompanyData(CompanyInfo companyInfo) {
        sendData(UIServiceConstans.ADD_COMPANY_DATA, "add_company_data", companyInfo);
    }

    /**
     * The key string must stay exactly as spelled here to match what the service reads.
     */
    public void loginCompanyAcct(LoginCompanyAcctInfo loginCompanyAcctInfo) {
        sendData(UIServiceConstans.LOGIN_COMPANY_ACCT, "longin_company_acct", loginCompanyAcctInfo);
    }

    public void getWorkerPersonalInfo(int uid) {
        sendUid(UIServiceConstans.GET_WORKER_PERSONAL_INFO, uid);
    }

    public void getWorkerBehaviorInfo(int uid, int start, int end) {
        sendPage(UIServiceConstans.GET_WORKER_BEHAVIOR_INFO, uid, start, end);
    }

    public void getWorkerPosition(int uid, int mid) {
        sendUid(UIServiceConstans.GET_WORKER_POSITION, uid, "trade_match_id", mid);
    }

    public void getUnSignOrder(int uid, int start, int end) {
        sendPage(UIServiceConstans.GET_UNSIGN_ORDER, uid, start, end);
    }

    /**
     * Five keys: uid, the page range, boss_offer_id and part_state; only the key names matter, not
     * the order of the put calls.
     */
    public void getWorkListByState(int uid, int start, int end, int oid, int state) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("start_num", start);
        b.putInt("end_num", end);
        b.putInt("boss_offer_id", oid);
        b.putInt("part_state", state);
        send(UIServiceConstans.GET_WORKLIST_BY_STATE, b);
    }

    // ----------------------------------------------------------------- 支付

    public void confirmPayment(int uid, int oid, int pid) {
        // Carries all three ids, the payer uid, boss_offer_id and trade_part_id, in one bundle.
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("boss_offer_id", oid);
        b.putInt("trade_part_id", pid);
        send(UIServiceConstans.CONFIRM_PAYMENT, b);
    }
}
