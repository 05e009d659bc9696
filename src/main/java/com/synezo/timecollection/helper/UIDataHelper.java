package com.synezo.timecollection.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.synezo.timecollection.app.SynezoApplication;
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

    public void send(int cmd, Bundle b) {
        Handler handler = SynezoApplication.getMainServiceHandler();
        Message msg = handler.obtainMessage(cmd);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    public void sendUid(int cmd, int uid) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        send(cmd, b);
    }

    private void sendUid(int cmd, int uid, String key, int value) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt(key, value);
        send(cmd, b);
    }

    private void sendData(int cmd, String key, Serializable data) {
        Bundle b = new Bundle();
        b.putSerializable(key, data);
        send(cmd, b);
    }

    private void sendPage(int cmd, int uid, int start, int end) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("start_num", start);
        b.putInt("end_num", end);
        send(cmd, b);
    }

    // ----------------------------------------------------------------- 用户

    public void regUser(String mobile, String verifCode, String pwd, String site) {
        Bundle b = new Bundle();
        b.putString("mobile", mobile);
        b.putString("verif_code", verifCode);
        b.putString("pwd", pwd);
        b.putString("site", site);
        send(2001, b);
    }

    public void getSMSCode(String mobile, String type) {
        Bundle b = new Bundle();
        b.putString("mobile", mobile);
        b.putString("msg_type", type);
        send(2002, b);
    }

    public void login(String mobile, String pwd) {
        Bundle b = new Bundle();
        b.putString("mobile", mobile);
        b.putString("pwd", pwd);
        send(2014, b);
    }

    public void changePwd(String mobile, String verifCode, String newPwd) {
        Bundle b = new Bundle();
        b.putString("mobile", mobile);
        b.putString("verif_code", verifCode);
        b.putString("new_pwd", newPwd);
        send(2015, b);
    }

    public void addUserBaseInfo(UserBaseInfo userBaseInfo) {
        sendData(2006, "add_user_base_info", userBaseInfo);
    }

    public void addUserExpandInfo(UserExpandInfo userExpandInfo) {
        sendData(2008, "add_user_expand_info", userExpandInfo);
    }

    public void addUserPic(UserPicInfo userPicInfo) {
        sendData(2009, "add_user_pic", userPicInfo);
    }

    public void addEduPic(EducationInfo educationInfo) {
        sendData(2010, "add_education", educationInfo);
    }

    public void addDriPic(DriverPicInfo driverPicInfo) {
        sendData(2011, "add_driver", driverPicInfo);
    }

    public void addLanguagePic(LanguagePicInfo languagePicInfo) {
        sendData(2017, "add_language", languagePicInfo);
    }

    public void getJobLabel(int type) {
        Bundle b = new Bundle();
        b.putInt("label_type", type);
        send(5002, b);
    }

    public void getExpendUserInfo(int uid) {
        sendUid(2012, uid);
    }

    public void getUserInfoRatio(int uid) {
        sendUid(2016, uid);
    }

    public void getEducationInfo(int uid) {
        sendUid(2021, uid);
    }

    public void getLifePic(int uid) {
        sendUid(2022, uid);
    }

    public void getDriverInfo(int uid) {
        sendUid(2020, uid);
    }

    public void getLanguageInfo(int uid) {
        sendUid(2019, uid);
    }

    public void getBaseUserInfo(int uid) {
        sendUid(2018, uid);
    }

    public void getPersonalAcct(int uid, int start, int end) {
        sendPage(2024, uid, start, end);
    }

    // ----------------------------------------------------------------- 工人

    public void createWorkerOrder(WorkerOrderInfo workerOrderInfo) {
        sendData(4002, "create_worker_order", workerOrderInfo);
    }

    public void getWorkerOrder(int uid) {
        sendUid(4003, uid);
    }

    public void acceptOrder(int uid, int mid) {
        sendUid(4004, uid, "trade_match_id", mid);
    }

    public void refuseOrder(int uid, int mid) {
        sendUid(4005, uid, "trade_match_id", mid);
    }

    public void applyOrderUnsign(int uid, int pid) {
        sendUid(4011, uid, "trade_part_id", pid);
    }

    public void getNearOrder(int uid, float lon, float lat, int start, int end) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putFloat("longitude", lon);
        b.putFloat("latitude", lat);
        b.putInt("start_num", start);
        b.putInt("end_num", end);
        send(4013, b);
    }

    public void applyOrder(int uid, int oid) {
        sendUid(4014, uid, "boss_offer_id", oid);
    }

    public void getReceivedOrder(int uid, int start, int end) {
        sendPage(4015, uid, start, end);
    }

    public void setWorkerOrder(int uid, int oid, int state) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("labor_offer_id", oid);
        b.putInt("free_state", state);
        send(4016, b);
    }

    public void getNeedSignOrder(int uid, int start, int end) {
        sendPage(4017, uid, start, end);
    }

    public void removeWorkOrder(int uid, int oid) {
        Bundle b = new Bundle();
        b.putInt("labor_user_id", uid);
        b.putInt("boss_offer_id", oid);
        send(4019, b);
    }

    // ----------------------------------------------------------------- 雇主

    public void createEmployOrder(EmployOrderInfo employOrderInfo) {
        sendData(3002, "create_employ", employOrderInfo);
    }

    public void getEmployOrderList(int uid, int type, int start, int end) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("order_type", type);
        b.putInt("start_num", start);
        b.putInt("end_num", end);
        send(3004, b);
    }

    public void getWorkerList(int uid, int oid, int start, int end) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("boss_offer_id", oid);
        b.putInt("start_num", start);
        b.putInt("end_num", end);
        send(3005, b);
    }

    public void removeWorker(int uid, int mid) {
        sendUid(3006, uid, "trade_match_id", mid);
    }

    public void removeEmployOrder(int uid, int oid) {
        sendUid(3008, uid, "boss_offer_id", oid);
    }

    public void setApplyOrderUnsign(int pid, int state) {
        Bundle b = new Bundle();
        b.putInt("trade_part_id", pid);
        b.putInt("sign_state", state);
        send(3014, b);
    }

    public void getExtraPrice(ExtraPriceInfo extraPriceInfo) {
        sendData(3016, "get_extra_price", extraPriceInfo);
    }

    public void getEmployerOrderInfo(int uid, int oid) {
        sendUid(3017, uid, "boss_offer_id", oid);
    }

    public void getCompanyData(int uid) {
        sendUid(3019, uid);
    }

    public void addCompanyData(CompanyInfo companyInfo) {
        sendData(3020, "add_company_data", companyInfo);
    }

    public void loginCompanyAcct(LoginCompanyAcctInfo loginCompanyAcctInfo) {
        sendData(3021, "longin_company_acct", loginCompanyAcctInfo);
    }

    public void getWorkerPersonalInfo(int uid) {
        sendUid(3022, uid);
    }

    public void getWorkerBehaviorInfo(int uid, int start, int end) {
        sendPage(3023, uid, start, end);
    }

    public void getWorkerPosition(int uid, int mid) {
        sendUid(3024, uid, "trade_match_id", mid);
    }

    public void getUnSignOrder(int uid, int start, int end) {
        sendPage(3025, uid, start, end);
    }

    public void getWorkListByState(int uid, int start, int end, int oid, int state) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("start_num", start);
        b.putInt("end_num", end);
        b.putInt("boss_offer_id", oid);
        b.putInt("part_state", state);
        send(3026, b);
    }

    // ----------------------------------------------------------------- 支付

    public void confirmPayment(int uid, int oid, int pid) {
        Bundle b = new Bundle();
        b.putInt("uid", uid);
        b.putInt("boss_offer_id", oid);
        b.putInt("trade_part_id", pid);
        send(6006, b);
    }
}
