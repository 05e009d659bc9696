/*
 * Runs as a background Android Service with two jobs: it turns integer-coded messages into
 * HttpDataHelper requests, and it records the device's AMap location into shared preferences. In
 * onCreate it registers its Handler with SynezoApplication and then starts a location request. For
 * each message, the handler passes the data Bundle to a matching private method, which reads
 * fields by string key and makes one HttpDataHelper call; nothing is sent back to the sender from
 * this class. onDestroy stops updates on and destroys the location proxy that initMapLocation
 * created, so onCreate must have finished first.
 */
package com.synezo.timecollection.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.CompanyInfo;
import com.synezo.timecollection.app.model.CompanyPrepayInfo;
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
import com.synezo.timecollection.helper.HttpDataHelper;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * Implementing AMapLocationListener also requires the four android.location listener callbacks, so
 * this class declares five location callbacks, and only the AMapLocation one has a body.
 */
public class MainService extends Service implements AMapLocationListener {

    /**
     * Assigned in initMapLocation during onCreate and released in onDestroy. onDestroy
     * dereferences it without a null check, so it depends on initMapLocation having run.
     */
    private LocationManagerProxy mLocationManagerProxy;

    /**
     * A Handler built with the no-argument constructor binds to the looper of the thread that
     * constructs it. A Service instance is created on the main thread, so every dispatch method
     * below and its HttpDataHelper call start on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.d("msg.what:" + msg.what);
            // Message.getData() creates an empty Bundle rather than returning null when the sender
            // attached none, so every method can read keys unconditionally. Missing int and float
            // keys come back as 0, and missing strings and serializables come back as null; these
            // defaults are forwarded as if they were real values.
            Bundle b = msg.getData();
            // Each case maps one UIServiceConstans code to one private method. Adding a request
            // type needs a new constant, a case here and a method, and the sender must fill
            // exactly the Bundle keys that method reads.
            switch (msg.what) {
                case UIServiceConstans.REG_USER:
                    regUser(b);
                    break;
                case UIServiceConstans.GET_SMS_CODE:
                    getSMSCode(b);
                    break;
                case UIServiceConstans.LOGIN:
                    login(b);
                    break;
                case UIServiceConstans.CHANGE_PWD:
                    changePwd(b);
                    break;
                case UIServiceConstans.ADD_USER_BASE_INFO:
                    addUserBaseInfo(b);
                    break;
                case UIServiceConstans.ADD_USER_INFO_EXPAND:
                    addUserInfoExpand(b);
                    break;
                case UIServiceConstans.ADD_USER_PIC:
                    addUserPic(b);
                    break;
                case UIServiceConstans.ADD_EDUCATION_PIC:
                    addEducationPic(b);
                    break;
                case UIServiceConstans.ADD_DRIVING_LICENSE_PIC:
                    addDriverPic(b);
                    break;
                case UIServiceConstans.ADD_LANGUAGE_PIC:
                    addLanguagePic(b);
                    break;
                case UIServiceConstans.GET_JOB_LABEL:
                    getJobLabel(b);
                    break;
                case UIServiceConstans.ADD_JOB_LABEL:
                    addJobLabel(b);
                    break;
                case UIServiceConstans.GET_USER_INFO_EXPAND:
                    getUserInfoExpand(b);
                    break;
                case UIServiceConstans.GET_USER_INFO_RATIO:
                    getUserInfoRatio(b);
                    break;
                case UIServiceConstans.GET_EDUCATION:
                    getEducation(b);
                    break;
                case UIServiceConstans.GET_LIFE_PIC:
                    getLifePic(b);
                    break;
                case UIServiceConstans.GET_DRIVER:
                    getDriverPic(b);
                    break;
                case UIServiceConstans.GET_LANGUAGE:
                    getLanguagePic(b);
                    break;
                case UIServiceConstans.GET_BASE_USER_INFO:
                    getBaseUserInfo(b);
                    break;
                case UIServiceConstans.CREATE_WORKER_ORDER:
                    createWorkerOrder(b);
                    break;
                case UIServiceConstans.GET_WORK_INFO_BY_UID:
                    getWorkInfoByUid(b);
                    break;
                case UIServiceConstans.APPLY_ORDER:
                    applyOrder(b);
                    break;
                case UIServiceConstans.GET_RECEIVED_ORDER:
                    getReceivedOrder(b);
                    break;
                case UIServiceConstans.REMOVE_WORK_ORDER:
                    removeWorkOrder(b);
                    break;
                case UIServiceConstans.CREATE_EMPLOYER_ORDER:
                    createEmployerOrder(b);
                    break;
                case UIServiceConstans.GET_EMPLOYER_ORDER_INFO:
                    getEmployerOrderInfo(b);
                    break;
                case UIServiceConstans.GET_WORKER_LIST:
                    getWorkerList(b);
                    break;
                // The only case that ignores the Bundle; the advertisement request takes no
                // parameters.
                case UIServiceConstans.GET_INDEX_ADV:
                    getIndexAdv();
                    break;
                case UIServiceConstans.UPDATE_VERSION:
                    updateVersion(b);
                    break;
                case UIServiceConstans.PREPAY_WORKER_LIST:
                    prepayWorkerList(b);
                    break;
                case UIServiceConstans.COMPANY_PREPAY_SUM:
                    companyPrepaySum(b);
                    break;
                case UIServiceConstans.GET_EXTRA_PRICE:
                    getExtraPrice(b);
                    break;
                case UIServiceConstans.CHECK_PAY_INFO:
                    checkPayInfo(b);
                    break;
                case UIServiceConstans.GET_PAY_INFO:
                    getPayInfo(b);
                    break;
                case UIServiceConstans.CHECK_PAY_RESULT:
                    checkPayResult(b);
                    break;
                case UIServiceConstans.GET_EMPLOYER_INFO_BY_UID:
                    getEmployerInfoByUid(b);
                    break;
                case UIServiceConstans.GET_WORKER_ORDER:
                    getWorkerOrder(b);
                    break;
                case UIServiceConstans.GET_EMPLOYER_ORDER_LIST:
                    getEmployerOrderList(b);
                    break;
                case UIServiceConstans.ACCEPT_ORDER:
                    acceptOrder(b);
                    break;
                case UIServiceConstans.REFUSE_ORDER:
                    refuseOrder(b);
                    break;
                case UIServiceConstans.GET_NEAR_ORDER:
                    getNearOrder(b);
                    break;
                case UIServiceConstans.GET_COMPANY_DATA:
                    getCompanyData(b);
                    break;
                case UIServiceConstans.ADD_COMPANY_DATA:
                    addCompanyData(b);
                    break;
                case UIServiceConstans.LOGIN_COMPANY_ACCT:
                    loginCompanyAcct(b);
                    break;
                case UIServiceConstans.SET_WORKER_ORDER:
                    setWorkerOrder(b);
                    break;
                case UIServiceConstans.REMOVE_EMPLOYER_ORDER:
                    removeEmployerOrder(b);
                    break;
                case UIServiceConstans.GET_WORKER_PERSONAL_INFO:
                    getWorkerPersonalInfo(b);
                    break;
                case UIServiceConstans.GET_WORKER_BEHAVIOR_INFO:
                    getWorkerBehaviorInfo(b);
                    break;
                case UIServiceConstans.GET_PERSONAL_ACCT:
                    getPersonalAcct(b);
                    break;
                case UIServiceConstans.REMOVE_WORKER:
                    removeWorker(b);
                    break;
                case UIServiceConstans.GET_WORKER_POSITION:
                    getWorkerPosition(b);
                    break;
                case UIServiceConstans.GET_NEED_SIGN_ORDER:
                    getNeedSignOrder(b);
                    break;
                case UIServiceConstans.SET_SIGN_ORDER:
                    setSignOrder(b);
                    break;
                case UIServiceConstans.APPLY_ORDER_UNSIGN:
                    applyOrderUnsign(b);
                    break;
                case UIServiceConstans.GET_UNSIGN_ORDER:
                    getUnsignOrder(b);
                    break;
                case UIServiceConstans.SET_APPLY_ORDER_UNSIGN:
                    setApplyOrderUnsign(b);
                    break;
                case UIServiceConstans.GET_WORKLIST_BY_STATE:
                    getWorkListByState(b);
                    break;
                case UIServiceConstans.CONFIRM_PAYMENT:
                    confirmPayment(b);
                    break;
                // Codes with no case are logged at error level and dropped, and the sender gets no
                // signal that the request was ignored.
                default:
                    LogUtils.e("未处理 msg.what:" + msg.what);
                    break;
            }
        }
    };

    /**
     * Called once from onCreate. Passing this as the listener routes location results to
     * onLocationChanged(AMapLocation), which is where they get persisted.
     */
    private void initMapLocation() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.setGpsEnable(true);
        // network ("lbs") provider, one-shot request with a 15 m distance threshold
        mLocationManagerProxy.requestLocationData(
                "lbs", -1L, 15.0F, this);
    }

    /**
     * Stores city, address, longitude and latitude under four preference keys, with a separate
     * commit for each. Coordinates are stored as strings made by concatenating with "", so a
     * longitude of 116.5 is saved as "116.5" and readers must parse it back.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtils.d("city:" + aMapLocation.getCity() + ", time:"
                + aMapLocation.getTime());
        // 记录当前所在城市
        SharedPreferencesUtils.getInstance()
                .put("a_map_location_city", aMapLocation.getCity()).commit();
        // A later fix overwrites all four entries, so the preferences always hold the most recent
        // result rather than a history.
        SharedPreferencesUtils.getInstance()
                .put("a_map_work_location", aMapLocation.getAddress()).commit();
        SharedPreferencesUtils.getInstance()
                .put("a_map_longitude", "" + aMapLocation.getLongitude()).commit();
        SharedPreferencesUtils.getInstance()
                .put("a_map_latitude", "" + aMapLocation.getLatitude()).commit();
    }

    /**
     * Required by the android.location listener interface. This callback and the three provider
     * callbacks below are empty, so only AMapLocation results have any effect.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * super.onCreate runs first, the handler is published next, and location starts last, so
     * requests can be posted before the first location arrives.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("onCreate is called.");
        // Hands the handler to the application object. Because onBind returns null, this reference
        // is the way request messages reach the service.
        SynezoApplication.setMainServiceHandler(mHandler);
        initMapLocation();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is reached through the published
        // handler instead.
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregisters this listener before destroying the proxy so that no callback arrives during
        // teardown. Both steps run before super.onDestroy.
        mLocationManagerProxy.removeUpdates(this);
        mLocationManagerProxy.destroy();
        super.onDestroy();
    }

    /**
     * Forwards the four registration strings unchecked. Any key missing from the Bundle is passed
     * on as null.
     */
    private void regUser(Bundle b) {
        String mobile = b.getString("mobile");
        String verifCode = b.getString("verif_code");
        String pwd = b.getString("pwd");
        String site = b.getString("site");
        HttpDataHelper.getInstance().regUser(mobile, verifCode, pwd, site);
    }

    /**
     * The Bundle key is "msg_type" even though the helper argument is a plain type, so senders
     * must use that exact key.
     */
    private void getSMSCode(Bundle b) {
        String mobile = b.getString("mobile");
        String type = b.getString("msg_type");
        HttpDataHelper.getInstance().getSmsCode(mobile, type);
    }

    /**
     * Password change uses the same "mobile" and "verif_code" keys as registration, plus
     * "new_pwd".
     */
    private void changePwd(Bundle b) {
        String mobile = b.getString("mobile");
        String verifCode = b.getString("verif_code");
        String newPwd = b.getString("new_pwd");
        HttpDataHelper.getInstance().changePwd(mobile, verifCode, newPwd);
    }

    private void login(Bundle b) {
        String mobile = b.getString("mobile");
        String pwd = b.getString("pwd");
        HttpDataHelper.getInstance().login(mobile, pwd);
    }

    /**
     * A missing "uid" yields 0 from getInt, and 0 is sent on as if it were a real user id.
     */
    private void getWorkInfoByUid(Bundle b) {
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getWorkInfoByUid(uid);
    }

    private void getIndexAdv() {
        HttpDataHelper.getInstance().getIndexAdv();
    }

    /**
     * The value under "create_worker_order" is cast to WorkerOrderInfo. A different type throws
     * ClassCastException inside handleMessage, and an absent key forwards null.
     */
    private void createWorkerOrder(Bundle b) {
        WorkerOrderInfo workerOrderInfo = (WorkerOrderInfo) b.getSerializable("create_worker_order");
        HttpDataHelper.getInstance().createWorkerOrder(workerOrderInfo);
    }

    private void getEmployerInfoByUid(Bundle b) {
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getEmployerInfoByUid(uid);
    }

    /**
     * Same pattern as createWorkerOrder: one Serializable model object is read by key, cast, and
     * passed whole to the helper.
     */
    private void addUserBaseInfo(Bundle b) {
        UserBaseInfo userBaseInfo = (UserBaseInfo) b.getSerializable("add_user_base_info");
        HttpDataHelper.getInstance().addUserBaseInfo(userBaseInfo);
    }

    /**
     * "label_type" is read as an int, so a missing key sends type 0.
     */
    private void getJobLabel(Bundle b) {
        int labelType = b.getInt("label_type");
        HttpDataHelper.getInstance().getJobLabel(labelType);
    }

    private void addUserInfoExpand(Bundle b) {
        UserExpandInfo userExpandInfo = (UserExpandInfo) b.getSerializable("add_user_expand_info");
        HttpDataHelper.getInstance().addUserExpandInfo(userExpandInfo);
    }

    private void addUserPic(Bundle b) {
        UserPicInfo userPicInfo = (UserPicInfo) b.getSerializable("add_user_pic");
        HttpDataHelper.getInstance().addUserPic(userPicInfo);
    }

    /**
     * The model under "add_education" goes to addEducationPic. Key, model and helper names differ,
     * so match by this code rather than by name.
     */
    private void addEducationPic(Bundle b) {
        EducationInfo educationInfo = (EducationInfo) b.getSerializable("add_education");
        HttpDataHelper.getInstance().addEducationPic(educationInfo);
    }

    private void addDriverPic(Bundle b) {
        DriverPicInfo driverPicInfo = (DriverPicInfo) b.getSerializable("add_driver");
        HttpDataHelper.getInstance().addDriverPic(driverPicInfo);
    }

    /**
     * The get-by-uid readers from here to getLifePic share one shape: they read only "uid" and
     * call one helper query.
     */
    private void getUserInfoExpand(Bundle b) {
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getUserInfoExpand(uid);
    }

    private void getUserInfoRatio(Bundle b) {
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getUserInfoRatio(uid);
    }

    private void addLanguagePic(Bundle b) {
        LanguagePicInfo languagePicInfo = (LanguagePicInfo) b.getSerializable("add_language");
        HttpDataHelper.getInstance().addLanguagePic(languagePicInfo);
    }

    private void getBaseUserInfo(Bundle b) {
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getBaseUserInfo(uid);
    }

    private void getLanguagePic(Bundle b) {
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getLanguagePic(uid);
    }

    private void getDriverPic(Bundle b) {
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getDriverPic(uid);
    }

    /**
     * Dispatches GET_EDUCATION to the helper's getEducationPic, so the message name and helper
     * name differ.
     */
    private void getEducation(Bundle b) {
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getEducationPic(uid);
    }

    private void getLifePic(Bundle b) {
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getLifePic(uid);
    }

    /**
     * Reads the employer order model from "create_employ"; the worker-side counterpart uses
     * "create_worker_order".
     */
    private void createEmployerOrder(Bundle b) {
        EmployOrderInfo employOrderInfo = (EmployOrderInfo) b.getSerializable("create_employ");
        HttpDataHelper.getInstance().createEmployerOrder(employOrderInfo);
    }

    private void getExtraPrice(Bundle b) {
        ExtraPriceInfo extraPriceInfo = (ExtraPriceInfo) b.getSerializable("get_extra_price");
        HttpDataHelper.getInstance().getExtraPrice(extraPriceInfo);
    }

    private void getWorkerOrder(Bundle b) {
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getWorkerOrder(uid);
    }

    /**
     * Paging bounds are forwarded unchanged, with no check that start is at most end. For example,
     * start_num 0 and end_num 10 send 0 and 10, and a Bundle with neither key sends 0 and 0.
     */
    private void getEmployerOrderList(Bundle b) {
        int uid = b.getInt("uid");
        int orderType = b.getInt("order_type");
        int startNum = b.getInt("start_num");
        int endNum = b.getInt("end_num");
        HttpDataHelper.getInstance().getEmployerOrderList(uid, orderType, startNum, endNum);
    }

    /**
     * Identifies the order by "boss_offer_id" alongside the caller's uid, and uses the same
     * start/end paging keys as the other list requests.
     */
    private void getWorkerList(Bundle b) {
        int uid = b.getInt("uid");
        int bossOfferId = b.getInt("boss_offer_id");
        int startNum = b.getInt("start_num");
        int endNum = b.getInt("end_num");
        HttpDataHelper.getInstance().getWorkerList(uid, bossOfferId, startNum, endNum);
    }

    /**
     * Longitude and latitude are read as floats. Bundle.getFloat returns 0.0f when the stored
     * value has another type, so a sender putting doubles, or the strings onLocationChanged saves,
     * under these keys would send 0.0, 0.0.
     */
    private void getNearOrder(Bundle b) {
        int uid = b.getInt("uid");
        float longitude = b.getFloat("longitude");
        float latitude = b.getFloat("latitude");
        int startNum = b.getInt("start_num");
        int endNum = b.getInt("end_num");
        HttpDataHelper.getInstance().getNearOrder(uid, longitude, latitude, startNum, endNum);
    }

    /**
     * acceptOrder and refuseOrder read the same two keys and differ only in which helper method
     * they call.
     */
    private void acceptOrder(Bundle b) {
        int uid = b.getInt("uid");
        int tradeMatchId = b.getInt("trade_match_id");
        HttpDataHelper.getInstance().acceptOrder(uid, tradeMatchId);
    }

    private void refuseOrder(Bundle b) {
        int uid = b.getInt("uid");
        int tradeMatchId = b.getInt("trade_match_id");
        HttpDataHelper.getInstance().refuseOrder(uid, tradeMatchId);
    }

    /**
     * Applies to an employer order identified by "boss_offer_id" for the worker given by "uid".
     */
    private void applyOrder(Bundle b) {
        int uid = b.getInt("uid");
        int bossOfferId = b.getInt("boss_offer_id");
        HttpDataHelper.getInstance().applyOrder(uid, bossOfferId);
    }

    /**
     * The cast to ArrayList<Integer> is unchecked. Generics are erased, so any ArrayList passes
     * the cast, and a wrong element type fails only where the helper uses the elements. "total" is
     * read as a float.
     */
    private void prepayWorkerList(Bundle b) {
        int uid = b.getInt("uid");
        int bossOfferId = b.getInt("boss_offer_id");
        float total = b.getFloat("total");
        ArrayList<Integer> matchIds = (ArrayList<Integer>) b.getSerializable("trade_match_ids");
        HttpDataHelper.getInstance().prepayWorkerList(uid, bossOfferId, total, matchIds);
    }

    /**
     * Reads boss_offer_id before uid but passes uid first. The argument order follows the helper
     * signature, not the read order.
     */
    private void getEmployerOrderInfo(Bundle b) {
        int bossOfferId = b.getInt("boss_offer_id");
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getEmployerOrderInfo(uid, bossOfferId);
    }

    /**
     * The helper takes bossOfferId before uid here, the reverse of getEmployerOrderInfo and
     * checkPayInfo. Both are ints, so the compiler would not catch a swapped pair.
     */
    private void getPayInfo(Bundle b) {
        int bossOfferId = b.getInt("boss_offer_id");
        int uid = b.getInt("uid");
        ArrayList<Integer> tradeMatchIds = (ArrayList<Integer>) b.getSerializable("trade_match_ids");
        HttpDataHelper.getInstance().getPayInfo(bossOfferId, uid, tradeMatchIds);
    }

    /**
     * Removes one worker match identified by "trade_match_id" for the given uid.
     */
    private void removeWorker(Bundle b) {
        int uid = b.getInt("uid");
        int tradeMatchId = b.getInt("trade_match_id");
        HttpDataHelper.getInstance().removeWorker(uid, tradeMatchId);
    }

    /**
     * Uses snake_case local names but the same "start_num"/"end_num" paging keys as the other list
     * requests.
     */
    private void getReceivedOrder(Bundle b) {
        int uid = b.getInt("uid");
        int start_num = b.getInt("start_num");
        int end_num = b.getInt("end_num");
        HttpDataHelper.getInstance().getReceivedOrder(uid, start_num, end_num);
    }

    /**
     * "job_label" is sent as a single string; a missing key forwards null.
     */
    private void addJobLabel(Bundle b) {
        int uid = b.getInt("uid");
        String jobLabel = b.getString("job_label");
        HttpDataHelper.getInstance().addJobLabel(uid, jobLabel);
    }

    private void getCompanyData(Bundle b) {
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getCompanyData(uid);
    }

    /**
     * The company model is read from "add_company_data" and forwarded as one object.
     */
    private void addCompanyData(Bundle b) {
        CompanyInfo companyInfo = (CompanyInfo) b.getSerializable("add_company_data");
        HttpDataHelper.getInstance().addCompanyData(companyInfo);
    }

    /**
     * The key is "longin_company_acct" exactly as written. A sender using any other spelling leads
     * to null being forwarded.
     */
    private void loginCompanyAcct(Bundle b) {
        LoginCompanyAcctInfo loginCompanyAcctInfo = (LoginCompanyAcctInfo) b.getSerializable("longin_company_acct");
        HttpDataHelper.getInstance().loginCompanyAcct(loginCompanyAcctInfo);
    }

    /**
     * The key is "company_perpay_sum" exactly as written; likewise, any other spelling forwards
     * null.
     */
    private void companyPrepaySum(Bundle b) {
        CompanyPrepayInfo companyPrepayInfo = (CompanyPrepayInfo) b.getSerializable("company_perpay_sum");
        HttpDataHelper.getInstance().companyPrepaySum(companyPrepayInfo);
    }

    /**
     * "free_state" is read as an int, so a missing key sends state 0 along with the labor offer
     * id.
     */
    private void setWorkerOrder(Bundle b) {
        int uid = b.getInt("uid");
        int laborOfferId = b.getInt("labor_offer_id");
        int freeState = b.getInt("free_state");
        HttpDataHelper.getInstance().setWorkerOrder(uid, laborOfferId, freeState);
    }

    /**
     * Removing an employer order needs both the uid and the "boss_offer_id" of the order.
     */
    private void removeEmployerOrder(Bundle b) {
        int uid = b.getInt("uid");
        int bossOfferId = b.getInt("boss_offer_id");
        HttpDataHelper.getInstance().removeEmployerOrder(uid, bossOfferId);
    }

    private void getWorkerPersonalInfo(Bundle b) {
        int uid = b.getInt("uid");
        HttpDataHelper.getInstance().getWorkerPersonalInfo(uid);
    }

    /**
     * Behavior records and the personal account below use the same uid plus start/end paging keys
     * as the list requests above.
     */
    private void getWorkerBehaviorInfo(Bundle b) {
        int uid = b.getInt("uid");
        int startNum = b.getInt("start_num");
        int endNum = b.getInt("end_num");
        HttpDataHelper.getInstance().getWorkerBehaviorInfo(uid, startNum, endNum);
    }

    private void getPersonalAcct(Bundle b) {
        int uid = b.getInt("uid");
        int startNum = b.getInt("start_num");
        int endNum = b.getInt("end_num");
        HttpDataHelper.getInstance().getPersonalAcct(uid, startNum, endNum);
    }

    /**
     * Looks up a worker's position by match id, not by the worker's uid.
     */
    private void getWorkerPosition(Bundle b) {
        int uid = b.getInt("uid");
        int tradeMatchId = b.getInt("trade_match_id");
        HttpDataHelper.getInstance().getWorkerPosition(uid, tradeMatchId);
    }

    private void getNeedSignOrder(Bundle b) {
        int uid = b.getInt("uid");
        int startNum = b.getInt("start_num");
        int endNum = b.getInt("end_num");
        HttpDataHelper.getInstance().getNeedSignOrder(uid, startNum, endNum);
    }

    /**
     * Reads the same four keys as prepayWorkerList and passes them in the same order, so a Bundle
     * built for one request also fills the other.
     */
    private void checkPayInfo(Bundle b) {
        int uid = b.getInt("uid");
        int bossOfferId = b.getInt("boss_offer_id");
        float total = b.getFloat("total");
        ArrayList<Integer> tradeMatchIds = (ArrayList<Integer>) b.getSerializable("trade_match_ids");
        HttpDataHelper.getInstance().checkPayInfo(uid, bossOfferId, total, tradeMatchIds);
    }

    /**
     * Keyed by "boss_user_id" and "labor_user_id" instead of "uid", so both parties must be
     * supplied; either one missing sends 0.
     */
    private void setSignOrder(Bundle b) {
        int bossUid = b.getInt("boss_user_id");
        int laborUid = b.getInt("labor_user_id");
        HttpDataHelper.getInstance().setSignOrder(bossUid, laborUid);
    }

    /**
     * Requests unsigning a part identified by "trade_part_id" for the given uid.
     */
    private void applyOrderUnsign(Bundle b) {
        int uid = b.getInt("uid");
        int tradePartId = b.getInt("trade_part_id");
        HttpDataHelper.getInstance().applyOrderUnsign(uid, tradePartId);
    }

    private void getUnsignOrder(Bundle b) {
        int uid = b.getInt("uid");
        int startNum = b.getInt("start_num");
        int endNum = b.getInt("end_num");
        HttpDataHelper.getInstance().getUnsignOrder(uid, startNum, endNum);
    }

    /**
     * The "sign_state" value is passed as the helper's second int. A missing key sends 0, which
     * the helper cannot tell apart from an explicit 0.
     */
    private void setApplyOrderUnsign(Bundle b) {
        int tradePartId = b.getInt("trade_part_id");
        int type = b.getInt("sign_state");
        HttpDataHelper.getInstance().setApplyOrderUnsign(tradePartId, type);
    }

    /**
     * Only the match-id list is sent. With no "trade_match_ids" entry, the helper receives null.
     */
    private void checkPayResult(Bundle b) {
        ArrayList<Integer> tradeMatchs = (ArrayList<Integer>) b.getSerializable("trade_match_ids");
        HttpDataHelper.getInstance().checkPayResult(tradeMatchs);
    }

    /**
     * The version name is a string; "version_code" and "mobile_type" are ints, so missing keys
     * send 0.
     */
    private void updateVersion(Bundle b) {
        String version_name = b.getString("version_name");
        int version_code = b.getInt("version_code");
        int type = b.getInt("mobile_type");
        HttpDataHelper.getInstance().updateVersion(version_name, version_code, type);
    }

    /**
     * Five ints are forwarded in the order they are read. A missing "part_state" sends status 0
     * and a missing "boss_offer_id" sends offer 0, both as real filter values.
     */
    private void getWorkListByState(Bundle b) {
        int uid = b.getInt("uid");
        int startNum = b.getInt("start_num");
        int endNum = b.getInt("end_num");
        int offerId = b.getInt("boss_offer_id");
        int status = b.getInt("part_state");
        HttpDataHelper.getInstance().getWorkListByState(uid, startNum, endNum, offerId, status);
    }

    /**
     * Confirms payment for one part of an offer by passing uid, offer id and part id as three
     * separate ints.
     */
    private void confirmPayment(Bundle b) {
        int uid = b.getInt("uid");
        int bossOfferId = b.getInt("boss_offer_id");
        int tradePartId = b.getInt("trade_part_id");
        HttpDataHelper.getInstance().confirmPayment(uid, bossOfferId, tradePartId);
    }

    /**
     * Unlike removeEmployerOrder, which reads "uid", this reads the worker's id from
     * "labor_user_id", so the two removal requests need different keys.
     */
    private void removeWorkOrder(Bundle b) {
        int laborUid = b.getInt("labor_user_id");
        int bossOfferId = b.getInt("boss_offer_id");
        HttpDataHelper.getInstance().removeWorkOrder(laborUid, bossOfferId);
    }
}
