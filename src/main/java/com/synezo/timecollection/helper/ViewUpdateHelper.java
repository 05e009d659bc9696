/*
 * Turns the results of network calls into Android messages for the main-thread handler held by
 * SynezoApplication. onSuccess reads the JSON body's code and msg through a generic Response. A
 * code of "succ" or no code counts as success, and for a successful command it decodes the body
 * into that command's model and adds it under the "data" key. The REG_USER, LOGIN and CHANGE_PWD
 * commands also store the user's id, name and picture in shared preferences and refresh the
 * application's user info. onFailure sends a failure message with the exception and a fixed
 * user-facing text, while onStart and onLoading do nothing. One shared instance, reached through
 * getInstance, reuses one Gson object for every parse.
 */
package com.synezo.timecollection.helper;

import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.app.UIServiceConstans;
import com.synezo.timecollection.app.model.ActionInfo;
import com.synezo.timecollection.app.model.AdvInfo;
import com.synezo.timecollection.app.model.CandidateDetailInfo;
import com.synezo.timecollection.app.model.CandidateInfo;
import com.synezo.timecollection.app.model.CheckPayInfoCallback;
import com.synezo.timecollection.app.model.CompanyId;
import com.synezo.timecollection.app.model.CompanyInfo;
import com.synezo.timecollection.app.model.DriverInfo;
import com.synezo.timecollection.app.model.EducationPic;
import com.synezo.timecollection.app.model.EmployOrderCallback;
import com.synezo.timecollection.app.model.EmployerInfo;
import com.synezo.timecollection.app.model.ExtraPriceCallback;
import com.synezo.timecollection.app.model.InOrderInfo;
import com.synezo.timecollection.app.model.LabelInfoList;
import com.synezo.timecollection.app.model.LanguageInfo;
import com.synezo.timecollection.app.model.LocationInfo;
import com.synezo.timecollection.app.model.LoginCompanyCallbackInfo;
import com.synezo.timecollection.app.model.NearbyInfo;
import com.synezo.timecollection.app.model.OrderInfo;
import com.synezo.timecollection.app.model.PayInfo;
import com.synezo.timecollection.app.model.PersonInOrdersInfo;
import com.synezo.timecollection.app.model.PersonalAcctInfo;
import com.synezo.timecollection.app.model.PhotoInfo;
import com.synezo.timecollection.app.model.PushDetailsInfo;
import com.synezo.timecollection.app.model.Response;
import com.synezo.timecollection.app.model.UserBaseInfo;
import com.synezo.timecollection.app.model.UserExpandInfo;
import com.synezo.timecollection.app.model.UserInfo;
import com.synezo.timecollection.app.model.UserInfoState;
import com.synezo.timecollection.app.model.UserPicInfo;
import com.synezo.timecollection.app.model.VisaApplyInfo;
import com.synezo.timecollection.app.model.VisaSetInfo;
import com.synezo.timecollection.app.model.WorkerInfo;
import com.synezo.timecollection.utils.SharedPreferencesUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 视图更新助手
 *
 */
public class ViewUpdateHelper {
    /**
     * volatile makes the double-checked locking in getInstance work: without it, another thread
     * could see a non-null reference to an object whose constructor has not finished.
     */
    private static volatile ViewUpdateHelper instance = null;
    /**
     * One parser is created with the singleton and reused for every response, so onSuccess
     * allocates no Gson per call.
     */
    private Gson gson = new Gson();

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private ViewUpdateHelper() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance; the one created
     * first is the one every later caller receives.
     */
    public static ViewUpdateHelper getInstance(){
        if(instance == null){
            synchronized (ViewUpdateHelper.class){
                if(instance == null){
                    instance = new ViewUpdateHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Message states, used both as Message.what and as the "state" int in the bundle. Only
     * ON_SUCCESS and ON_FAILURE are ever placed in messages by this class, because onStart and
     * onLoading post nothing.
     */
    public static final int ON_START = 1;
    public static final int ON_LOADING = 2;
    public static final int ON_SUCCESS = 3;
    public static final int ON_FAILURE = 4;

    /**
     * User-facing texts that onFailure puts under "msg". SERVER_ERROR is used only for an exact
     * "Internal Server Error" message; every other failure gets NETWORK_ERROR.
     */
    public static final String SERVER_ERROR = "服务器异常，请稍候再试！";
    public static final String NETWORK_ERROR = "网络错误，请检查网络或稍后再试！";

    /**
     * No-op hook: starting a request sends nothing to the handler.
     */
    public void onStart(int cmd){
    }

    /**
     * No-op hook: the byte counts and upload flag are ignored, so no progress reaches the UI
     * through this class.
     */
    public void onLoading(int cmd, long total, long current, boolean isUploading){
    }

    /**
     * 联网访问成功调用的方法
     * @param cmd 网络接口code
     * @param type 网络接口type
     * @param responseInfo 网络访问返回对象
     */
    public void onSuccess(int cmd, int type, ResponseInfo<String> responseInfo){
        // Stays null when the body is null or empty, or when the parsed Response carries no code.
        // The check below then treats that case as success.
        String code = null;
        // Obtained from the main-thread handler, so the message's target is already that handler
        // and it is delivered on the main thread by sendMessage at the end.
        Message message = SynezoApplication.getInstance().getMainThreadHandler().obtainMessage();
        Bundle data = new Bundle();
        // The generic Response parse only reads the status fields. The payload is decoded again,
        // into a command-specific type, inside the switch.
        if(responseInfo.result != null && !"".equals(responseInfo.result)) {
            Response response = gson.fromJson(responseInfo.result, Response.class);
            code = response.getCode();
            // A server msg is logged at error level and copied into the bundle whenever present,
            // whether the code means success or failure, so a successful message may also carry
            // "msg".
            if(response.getMsg() != null){
                LogUtils.e("cmd:" + cmd + ", error:" + response.getMsg());
                data.putString("msg", response.getMsg());
            }
        }
        // Example: a body with a "data" object but no "code" field leaves code null, so it becomes
        // "succ" and the result is ON_SUCCESS. An empty body likewise ends as success with no
        // "data" entry.
        if(code == null){
            code = "succ";
        }
        int sucState;
        // The comparison is exact and case-sensitive. Any other code, for example "fail" or
        // "SUCC", gives ON_FAILURE, the payload is not decoded, and the message still goes out
        // with state, cmd, type and any msg.
        if ("succ".equals(code)) {
            sucState = ON_SUCCESS;
        } else {
            sucState = ON_FAILURE;
        }
        // what and the "state" key always hold the same value, so a receiver can switch on either.
        message.what = sucState;
        data.putInt("state", sucState);
        data.putInt("cmd", cmd);
        // type is not interpreted here; it is passed through untouched so the receiver can tell
        // apart calls that share a cmd.
        data.putInt("type", type);

        // Payloads are decoded only for successful responses. A cmd with no matching case sends
        // the message with no "data" key.
        if (sucState == ON_SUCCESS) {
            // Every case repeats one guard: the body is non-null, non-empty and not exactly the
            // literal {"data":{}}. Because that test is plain string equality, a body such as
            // {"data": {}} with a space passes and is decoded. When the guard fails, no "data" key
            // is added, so receivers must handle its absence.
            switch (cmd) {
                case UIServiceConstans.REG_USER:
                    // Of the three commands that store the user, only this one also puts the
                    // decoded UserInfo into the bundle as "data".
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        UserInfo userInfo;
                        userInfo = gson.fromJson(responseInfo.result, UserInfo.Content.class).getUserInfo();
                        // Uid, name and picture are each committed to shared preferences before
                        // SynezoApplication.updateUserInfo() runs. Cases 2014 and 2015 repeat
                        // these same writes.
                        SharedPreferencesUtils.getInstance().put("user_id_2", userInfo.getUid()).commit();
                        SharedPreferencesUtils.getInstance().put("user_name", userInfo.getName()).commit();
                        SharedPreferencesUtils.getInstance().put("user_pic", userInfo.getPic()).commit();
                        // Runs only after all three preference writes above have been committed.
                        SynezoApplication.updateUserInfo();
                        data.putSerializable("data", userInfo);
                    }
                    break;
                case UIServiceConstans.GET_USER_INFO_EXPAND:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        UserExpandInfo userExpandInfo;
                        userExpandInfo = gson.fromJson(responseInfo.result, UserExpandInfo.Content.class).getUserExpandInfo();
                        data.putSerializable("data", userExpandInfo);
                    }
                    break;
                // Stores the user exactly as REG_USER does, but the message carries no "data"
                // entry, only state, cmd, type and any msg.
                case UIServiceConstans.LOGIN:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        UserInfo userInfo;
                        userInfo = gson.fromJson(responseInfo.result, UserInfo.Content.class).getUserInfo();
                        SharedPreferencesUtils.getInstance().put("user_id_2", userInfo.getUid()).commit();
                        SharedPreferencesUtils.getInstance().put("user_name", userInfo.getName()).commit();
                        SharedPreferencesUtils.getInstance().put("user_pic", userInfo.getPic()).commit();
                        SynezoApplication.updateUserInfo();
                    }
                    break;
                // Same storing steps as LOGIN, again with no "data" entry in the message.
                case UIServiceConstans.CHANGE_PWD:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        UserInfo userInfo;
                        userInfo = gson.fromJson(responseInfo.result, UserInfo.Content.class).getUserInfo();
                        SharedPreferencesUtils.getInstance().put("user_id_2", userInfo.getUid()).commit();
                        SharedPreferencesUtils.getInstance().put("user_name", userInfo.getName()).commit();
                        SharedPreferencesUtils.getInstance().put("user_pic", userInfo.getPic()).commit();
                        SynezoApplication.updateUserInfo();
                    }
                    break;
                // Unlike most cases, this one and GET_BASE_USER_INFO decode the whole body
                // straight into the model class, not through a Content wrapper.
                case UIServiceConstans.GET_USER_INFO_RATIO:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        UserInfoState userInfoState;
                        userInfoState = gson.fromJson(responseInfo.result, UserInfoState.class);
                        data.putSerializable("data", userInfoState);
                    }
                    break;
                case UIServiceConstans.GET_BASE_USER_INFO:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        UserBaseInfo userBaseInfo;
                        userBaseInfo = gson.fromJson(responseInfo.result, UserBaseInfo.class);
                        data.putSerializable("data", userBaseInfo);
                    }
                    break;
                // The usual pattern: decode into the type's Content wrapper, take the inner object
                // through its getter, and store it as "data".
                case UIServiceConstans.GET_LANGUAGE:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        LanguageInfo languageInfo;
                        languageInfo = gson.fromJson(responseInfo.result, LanguageInfo.Content.class).getLanguageInfo();
                        data.putSerializable("data", languageInfo);
                    }
                    break;
                case UIServiceConstans.GET_DRIVER:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        DriverInfo driverInfo;
                        driverInfo = gson.fromJson(responseInfo.result, DriverInfo.Content.class).getDriverInfo();
                        data.putSerializable("data", driverInfo);
                    }
                    break;
                case UIServiceConstans.GET_EDUCATION:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        EducationPic educationPic;
                        educationPic = gson.fromJson(responseInfo.result, EducationPic.Content.class).getEducationPic();
                        data.putSerializable("data", educationPic);
                    }
                    break;
                // Wraps the decoded photo list in a new UserPicInfo instead of passing the list
                // itself.
                case UIServiceConstans.GET_LIFE_PIC:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        UserPicInfo userPicInfo;
                        ArrayList<PhotoInfo> photoInfoList = gson.fromJson(responseInfo.result, UserPicInfo.Content.class).getUserPicInfos();
                        // The uid attached to the photo list comes from
                        // SynezoApplication.getUid(), not from the response body.
                        userPicInfo = new UserPicInfo(SynezoApplication.getUid() , photoInfoList);
                        data.putSerializable("data", userPicInfo);
                    }
                    break;
                case UIServiceConstans.GET_PERSONAL_ACCT:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        PersonalAcctInfo personalAcctInfo;
                        personalAcctInfo = gson.fromJson(responseInfo.result, PersonalAcctInfo.Content.class).getPersonalAcctInfo();
                        data.putSerializable("data", personalAcctInfo);
                    }
                    break;
                // Here, as in GET_WORK_INFO_BY_UID, the inner object comes from the wrapper's
                // getData().
                case UIServiceConstans.GET_EMPLOYER_INFO_BY_UID:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        EmployerInfo employerInfo;
                        employerInfo = gson.fromJson(responseInfo.result, EmployerInfo.Content.class).getData();
                        data.putSerializable("data", employerInfo);
                    }
                    break;
                case UIServiceConstans.CREATE_EMPLOYER_ORDER:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        EmployOrderCallback employOrderCallback;
                        employOrderCallback = gson.fromJson(responseInfo.result, EmployOrderCallback.Content.class).getEmployOrderCallback();
                        data.putSerializable("data", employOrderCallback);
                    }
                    break;
                // This case trims the body before decoding, as do GET_NEAR_ORDER and
                // GET_RECEIVED_ORDER. The guard above still tests the untrimmed text.
                case UIServiceConstans.GET_EMPLOYER_ORDER_LIST:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        PersonInOrdersInfo.PersonList personList;
                        personList = gson.fromJson(responseInfo.result.trim(), PersonInOrdersInfo.Content.class).getPersonList();
                        data.putSerializable("data", personList);
                    }
                    break;
                // Stores the list holder object from CandidateInfo, not a bare list, as the "data"
                // value.
                case UIServiceConstans.GET_WORKER_LIST:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        CandidateInfo.CandidateInfoList candidateInfoList;
                        candidateInfoList = gson.fromJson(responseInfo.result, CandidateInfo.Content.class).getCandidateInfoList();
                        data.putSerializable("data", candidateInfoList);
                    }
                    break;
                // Decodes nothing, so a successful message for this command holds only state, cmd,
                // type and any msg. APPLY_ORDER_UNSIGN, SET_SIGN_ORDER, UPDATE_VERSION and
                // PREPAY_WORKER_LIST behave the same way.
                case UIServiceConstans.SET_APPLY_ORDER_UNSIGN:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                    }
                    break;
                case UIServiceConstans.GET_EXTRA_PRICE:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        ExtraPriceCallback extraPriceCallback;
                        extraPriceCallback = gson.fromJson(responseInfo.result, ExtraPriceCallback.Content.class).getExtraPriceCallback();
                        data.putSerializable("data", extraPriceCallback);
                    }
                    break;
                case UIServiceConstans.GET_EMPLOYER_ORDER_INFO:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        PushDetailsInfo pushDetailsInfo;
                        pushDetailsInfo = gson.fromJson(responseInfo.result, PushDetailsInfo.Content.class).getPushDetailsInfo();
                        data.putSerializable("data", pushDetailsInfo);
                    }
                    break;
                // Payment details are decoded the same way as other payloads; any server msg is
                // already in the bundle beside them.
                case UIServiceConstans.GET_PAY_INFO:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        PayInfo payInfo;
                        payInfo = gson.fromJson(responseInfo.result, PayInfo.Content.class).getPayInfo();
                        data.putSerializable("data", payInfo);
                    }
                    break;
                case UIServiceConstans.GET_COMPANY_DATA:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        CompanyInfo companyInfo;
                        companyInfo = gson.fromJson(responseInfo.result, CompanyInfo.Content.class).getCompanyInfo();
                        data.putSerializable("data", companyInfo);
                    }
                    break;
                case UIServiceConstans.ADD_COMPANY_DATA:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        CompanyId companyId;
                        companyId = gson.fromJson(responseInfo.result, CompanyId.Content.class).getCompanyId();
                        data.putSerializable("data", companyId);
                    }
                    break;
                // The company login result goes out as data only; unlike LOGIN, nothing is written
                // to shared preferences here.
                case UIServiceConstans.LOGIN_COMPANY_ACCT:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        LoginCompanyCallbackInfo loginCompanyCallbackInfo;
                        loginCompanyCallbackInfo = gson.fromJson(responseInfo.result, LoginCompanyCallbackInfo.Content.class).getLoginCompanyCallbackInfo();
                        data.putSerializable("data", loginCompanyCallbackInfo);
                    }
                    break;
                case UIServiceConstans.GET_WORKER_PERSONAL_INFO:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        CandidateDetailInfo candidateDetailInfo;
                        candidateDetailInfo = gson.fromJson(responseInfo.result, CandidateDetailInfo.Content.class).getCandidateDetailInfo();
                        data.putSerializable("data", candidateDetailInfo);
                    }
                    break;
                case UIServiceConstans.GET_WORKER_BEHAVIOR_INFO:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        ActionInfo actionInfo;
                        actionInfo = gson.fromJson(responseInfo.result, ActionInfo.Content.class).getActionInfo();
                        data.putSerializable("data", actionInfo);
                    }
                    break;
                case UIServiceConstans.GET_WORKER_POSITION:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        LocationInfo locationInfo;
                        locationInfo = gson.fromJson(responseInfo.result, LocationInfo.Content.class).getLocationInfo();
                        data.putSerializable("data", locationInfo);
                    }
                    break;
                // GET_UNSIGN_ORDER and GET_NEED_SIGN_ORDER decode different list types,
                // VisaSetInfo and VisaApplyInfo, so receivers must cast by cmd.
                case UIServiceConstans.GET_UNSIGN_ORDER:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        VisaSetInfo.VisaSetInfoList visaSetInfoList;
                        visaSetInfoList = gson.fromJson(responseInfo.result, VisaSetInfo.Content.class).getVisaSetInfoList();
                        data.putSerializable("data", visaSetInfoList);
                    }
                    break;
                // Returns the InOrderInfo list holder. Any filtering by state is in the request,
                // not here.
                case UIServiceConstans.GET_WORKLIST_BY_STATE:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        InOrderInfo.InOrderInfoList inOrderInfoList;
                        inOrderInfoList = gson.fromJson(responseInfo.result, InOrderInfo.Content.class).getInOrderInfoList();
                        data.putSerializable("data", inOrderInfoList);
                    }
                    break;

                case UIServiceConstans.GET_WORK_INFO_BY_UID:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        WorkerInfo workerInfo;
                        workerInfo = gson.fromJson(responseInfo.result, WorkerInfo.Content.class).getData();
                        data.putSerializable("data", workerInfo);
                    }
                    break;
                case UIServiceConstans.GET_WORKER_ORDER:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        OrderInfo orderInfo;
                        orderInfo = gson.fromJson(responseInfo.result, OrderInfo.Content.class).getOrderInfo();
                        data.putSerializable("data", orderInfo);
                    }
                    break;
                case UIServiceConstans.APPLY_ORDER_UNSIGN:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                    }
                    break;
                // GET_NEAR_ORDER and GET_RECEIVED_ORDER decode the same NearbyInfo list type, so
                // the receiver can only tell them apart by the "cmd" key.
                case UIServiceConstans.GET_NEAR_ORDER:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        NearbyInfo.NearbyInfoList nearbyInfoList;
                        nearbyInfoList = gson.fromJson(responseInfo.result.trim(), NearbyInfo.Content.class).getNearbyInfoList();
                        data.putSerializable("data", nearbyInfoList);
                    }
                    break;
                case UIServiceConstans.GET_RECEIVED_ORDER:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        NearbyInfo.NearbyInfoList nearbyInfoList;
                        nearbyInfoList = gson.fromJson(responseInfo.result.trim(), NearbyInfo.Content.class).getNearbyInfoList();
                        data.putSerializable("data", nearbyInfoList);
                    }
                    break;
                case UIServiceConstans.GET_NEED_SIGN_ORDER:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        VisaApplyInfo.VisaApplyInfoList visaApplyInfoList;
                        visaApplyInfoList = gson.fromJson(responseInfo.result, VisaApplyInfo.Content.class).getVisaApplyInfoList();
                        data.putSerializable("data", visaApplyInfoList);
                    }
                    break;
                case UIServiceConstans.SET_SIGN_ORDER:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                    }
                    break;

                // The advert list is stored as a plain ArrayList, which is Serializable, with no
                // holder object around it.
                case UIServiceConstans.GET_INDEX_ADV:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        ArrayList<AdvInfo> advInfoList;
                        advInfoList = gson.fromJson(responseInfo.result, AdvInfo.Content.class).getData();
                        data.putSerializable("data", advInfoList);
                    }
                    break;
                // Like the user ratio case, the whole body is decoded directly into LabelInfoList.
                case UIServiceConstans.GET_JOB_LABEL:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        LabelInfoList labelInfoList;
                        labelInfoList = gson.fromJson(responseInfo.result, LabelInfoList.class);
                        data.putSerializable("data", labelInfoList);
                    }
                    break;
                case UIServiceConstans.UPDATE_VERSION:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                    }
                    break;

                case UIServiceConstans.PREPAY_WORKER_LIST:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                    }
                    break;
                // Stores the decoded CheckPayInfoCallback as "data", the last payload-bearing case
                // in the switch.
                case UIServiceConstans.CHECK_PAY_INFO:
                    if (responseInfo.result != null && !"".equals(responseInfo.result) && !"{\"data\":{}}".equals(responseInfo.result)) {
                        CheckPayInfoCallback checkPayInfoCallback;
                        checkPayInfoCallback = gson.fromJson(responseInfo.result, CheckPayInfoCallback.Content.class).getCheckPayInfoCallback();
                        data.putSerializable("data", checkPayInfoCallback);
                    }
                    break;
            }
        }
        // Attached only after every key has been set. The bundle may hold state, cmd, type, msg
        // and data, the last two only when set above.
        message.setData(data);
        // Queues the message, so the receiving handler runs later on the main thread, not inside
        // this callback.
        SynezoApplication.getInstance().getMainThreadHandler().sendMessage(message);
    }

    /**
     * 网络访问失败调用的方法
     * @param cmd 网络接口code
     * @param error 网络访问异常对象
     * @param msg 网络访问异常信息
     */
    public void onFailure(int cmd, HttpException error, String msg){

        // Built the same way as the success message, so the same handler receives both outcomes.
        Message message = SynezoApplication.getInstance().getMainThreadHandler().obtainMessage();
        message.what = ON_FAILURE;
        Bundle data = new Bundle();
        // No "type" key is added on failure, so a receiver calling getInt("type") gets Bundle's
        // default of 0.
        data.putInt("state", ON_FAILURE);
        data.putInt("cmd", cmd);
        // Puts the HttpException itself into the bundle, since it is Serializable, so the receiver
        // can inspect it.
        data.putSerializable("exception", error);
        // The raw message is only logged; the user-facing bundle text is one of the two fixed
        // strings chosen below.
        LogUtils.e("cmd:" + cmd + ", error:" + msg);
        // The match is exact and case-sensitive. For example, "Internal server error" or an empty
        // message both lead to NETWORK_ERROR.
        if("Internal Server Error".equals(msg)){
            data.putString("msg", SERVER_ERROR);
        } else {
            data.putString("msg", NETWORK_ERROR);
        }
        message.setData(data);
        // Sends through the same main-thread handler as onSuccess, with what set to ON_FAILURE.
        SynezoApplication.getInstance().getMainThreadHandler().sendMessage(message);
    }
}
