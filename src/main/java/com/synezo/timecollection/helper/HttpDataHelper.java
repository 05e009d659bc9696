/*
 * Builds signed form POST requests for a remote API, routes their progress and results to
 * ViewUpdateHelper, and also offers a separate file download. A request method fills a
 * LinkedHashMap with a "model" and "method" pair that names the server action, then its own fields
 * and a millisecond "time" stamp. It hands the map to getParam, which copies each entry into
 * RequestParams and appends an MD5 "sign" computed over the entries in insertion order. Some
 * methods then attach file parts, which are not in the signed string, before sendHttpPost fires
 * the request tagged with a UIServiceConstans command code. Results arrive only through
 * ViewUpdateHelper callbacks keyed by that code; none of these methods returns server data.
 */
package com.synezo.timecollection.helper;

import com.google.gson.Gson;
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
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.PhotoInfo;
import com.synezo.timecollection.app.model.UserBaseInfo;
import com.synezo.timecollection.app.model.UserExpandInfo;
import com.synezo.timecollection.app.model.UserPicInfo;
import com.synezo.timecollection.app.model.WorkerOrderInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.util.MimeTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lazily created process-wide instance; it holds no per-request state besides the shared Gson, so
 * concurrent requests from different callers do not interfere here.
 */
public class HttpDataHelper {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile HttpDataHelper instance = null;

    /**
     * gson object used to build json strings.
     */
    private Gson gson = new Gson();


    /**
     * Returns the single shared helper, creating it on first use under a class-level lock.
     */
    public static HttpDataHelper getInstance() {
        // The first check skips the lock on the common path once the instance exists.
        if (null == instance) {
            synchronized(HttpDataHelper.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (null == instance) {
                    instance = new HttpDataHelper();
                }
            }
        }

        return instance;
    }


    /**
     * Serializes an OrderTime to a JSON string with Gson, so a schedule object can travel as one
     * form field such as "work_time" or "employ_time"; the field names in the JSON follow the
     * OrderTime class.
     */
    private String handleTime(OrderTime time) {
        String str = gson.toJson(time);
        LogUtils.d("string:" + str);
        return str;
    }


    /**
     * Hand-builds a JSON array of quoted id strings; for ids [3, 17] the result is ["3","17"], and
     * an empty list gives []. A null list throws when size() is called.
     */
    private String handleIds(ArrayList<Integer> ids) {
        String str = "[";
        for(int i=0;i<ids.size();i++) {
            // A comma goes before every element except the first, so no trailing comma is left
            // before the closing bracket.
            if (i != 0)
                str += ",";
            // Each id is wrapped in double quotes, so the server receives string elements rather
            // than JSON numbers.
            str += "\"";
            str += String.valueOf(ids.get(i));
            str += "\"";
        }

        str += "]";

        LogUtils.d("string:" + str);
        return str;
    }


    /**
     * Hand-builds the "photo" field for addUserPic; for two photos with ids 5 and 9 it yields
     * {"photo":[{"id":"5","name":"photo0"},{"id":"9","name":"photo1"}]}. Values are concatenated
     * without escaping, so an id containing a quote would change the JSON structure.
     */
    private String handlePhoto(ArrayList<PhotoInfo> photo) {
        String str = "{\"photo\":[";
        for(int i=0;i<photo.size();i++) {
            if (i != 0)
                str += ",";

            str += "{\"id\":\"";
            str += photo.get(i).getId();
            str += "\",";

            // The "photoN" name uses the list index, the same index addUserPic uses to name the
            // matching file part, so each JSON entry pairs with the uploaded file at the same
            // position.
            str += "\"name\":\"photo";
            str += i;
            str += "\"}";
        }

        str += "]}";

        LogUtils.d("string:" + str);
        return str;
    }


    /**
     * get RequestParams.
     * */
    public RequestParams getParam(LinkedHashMap<String, String> paramValues) {
        // Turns an ordered field map into RequestParams and adds a "sign" field derived from every
        // key and value; callers must put all signed fields into the map before this call, because
        // later additions are not covered.
        RequestParams params = new RequestParams();
        String signValue = "";
        // LinkedHashMap iteration follows insertion order, so the order of the put calls in each
        // request method decides the sign input; reordering two puts changes the digest.
        Iterator<?> iter = paramValues.entrySet().iterator();
        while (iter.hasNext()) {
            // The iterator is untyped, so each entry is cast back to String pairs; the map's
            // declared type keeps this cast valid.
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            // Each field is sent as a plain form body parameter under its own key, in the same
            // order it is signed.
            params.addBodyParameter(key, val);

            // Builds "key-value-" for each entry; with model=user and method=Login the string so
            // far is "model-user-method-Login-". A null value is appended as the text "null" by
            // string concatenation.
            signValue += key;
            signValue += "-";
            signValue += val;
            signValue += "-";
        }

        // A fixed suffix is appended after the last "-", so the digest covers the fields plus this
        // constant.
        signValue += "SIGN_SALT_PLACEHOLDER";
        MD5FileNameGenerator md5FileNameGenerator = new MD5FileNameGenerator();
        // The xUtils file-name generator is used here only for its MD5 hashing of the assembled
        // string.
        String signMd5Value = md5FileNameGenerator.generate(signValue);
        // The sign is added after the loop, so it is the last text parameter and is never part of
        // its own input.
        params.addBodyParameter("sign", signMd5Value);

        LogUtils.d("signMd5Value:" + signMd5Value);

        return params;
    }


    /**
     * send http post rest.
     * @param params is RequestParams.
     * */
    private void sendHttpPost(final int cmd, RequestParams params) {
        // Convenience overload that marks the request with type -1, meaning the caller did not
        // supply a sub-type for ViewUpdateHelper.onSuccess.
        sendHttpPost(cmd, -1, params);
    }


    /**
     * send http post rest.
     * @param params is RequestParams.
     * */
    private void sendHttpPost(final int cmd, final int type, RequestParams params) {
        // A new HttpUtils is created per request, so requests share no client object in this
        // class.
        HttpUtils http = new HttpUtils();
        // Every request goes to the same base URL from SynezoApplication; the server action is
        // chosen only by the "model" and "method" body fields.
        http.send(HttpRequest.HttpMethod.POST,
                SynezoApplication.getUrlBase(),
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // Notifies the UI layer that command cmd has started, letting it show
                        // progress for that specific request.
                        ViewUpdateHelper.getInstance().onStart(cmd);
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Forwards transfer progress with the command code; for uploads with file
                        // parts, isUploading tells the listener the direction.
                        ViewUpdateHelper.getInstance().onLoading(cmd, total, current, isUploading);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Logs the command, a timestamp and the raw response body, which helps
                        // match responses to requests when several are in flight.
                        LogUtils.d("onSuccess is called. url:" + SynezoApplication.getUrlBase()
                                + ", cmd:" + cmd + ", time:" + System.currentTimeMillis() + ", responseInfo.result:" + responseInfo.result);

                        // Only onSuccess receives type, so a listener can tell apart responses
                        // sharing one command code, as getWorkListByState does with its state.
                        ViewUpdateHelper.getInstance().onSuccess(cmd, type, responseInfo);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The failure log includes the xUtils exception code and message so
                        // network errors can be traced per command.
                        LogUtils.d("onFailure is called. url:" + SynezoApplication.getUrlBase()
                                + ", cmd:" + cmd + ", time:" + System.currentTimeMillis() + ", error:" + error.getExceptionCode() + ", msg:" + msg);

                        // Failures reach ViewUpdateHelper with the same cmd, so the UI can clear
                        // whatever onStart began for that request.
                        ViewUpdateHelper.getInstance().onFailure(cmd, error, msg);
                    }
                });
    }


    public void downloadFile(String url, String tarPath) {
        // Downloads a resource from the resource base URL to a local path; unlike the POST
        // requests, its callbacks only log and do not notify ViewUpdateHelper, so callers get no
        // completion signal from this method.
        HttpUtils http = new HttpUtils();
        // The given url is appended to getUrlRes, so it must be a relative path; the two true
        // flags ask xUtils to resume a partial download and to rename the file from the response.
        http.download(SynezoApplication.getUrlRes() + url,
                tarPath,
                true,
                true,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        LogUtils.d("onStart is called.");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        LogUtils.d("onLoading cur:" + current + ", total:" + total);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.d("onFailure msg:" + msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // On success the final file path is logged; if auto-rename applied it can
                        // differ from tarPath.
                        LogUtils.d("onSuccess file.path:" + responseInfo.result.getPath());
                    }
                });
    }


    /**
     * register user.
     * @param mobile 手机号码, 注册用户名.
     * @param vCode 短信验证码.
     * @param pwd 密码.
     * */
    public void regUser(String mobile, String vCode, String pwd, String site) {
        // Registers a user; besides the credentials it sends the registration source and device
        // details from SynezoApplication's static fields.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "RegUser");
        paramValues.put("mobile", mobile);
        paramValues.put("verif_code", vCode);
        paramValues.put("pwd", pwd);
        // The source, IMEI and device model come from static fields, so they must be set before
        // registration or their current values are sent as they stand.
        paramValues.put("reg_source", SynezoApplication.default_source);
        paramValues.put("site", site);
        paramValues.put("imei", SynezoApplication.imei);
        paramValues.put("mobile_model", SynezoApplication.mobile_model);
        // The millisecond timestamp is part of the signed string, so two otherwise identical
        // requests get different signs.
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        // File parts are not needed here, so the signed params are sent straight away.
        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.REG_USER, params);
    }


    /**
     * get sms code.
     * @param mobile 手机号码, 注册用户名.
     * @param type 短信类型
     * */
    public void getSmsCode(String mobile, String type) {
        // Requests an SMS verification code for the mobile number; type is passed as "msg_type"
        // unchanged, so its meaning lies with the server.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "GetSMSCode");
        paramValues.put("mobile", mobile);
        paramValues.put("msg_type", type);
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_SMS_CODE, params);
    }


    /**
     * change pwd.
     * @param mobile 手机号码, 注册用户名.
     * @param vCode 短信验证码.
     * @param pwd 密码.
     * */
    public void changePwd(String mobile, String vCode, String pwd) {
        // Changes the password using an SMS code; note the new password goes under "new_pwd" while
        // regUser uses "pwd".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "ChangePwd");
        paramValues.put("mobile", mobile);
        paramValues.put("verif_code", vCode);
        paramValues.put("new_pwd", pwd);
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.CHANGE_PWD, params);
    }


    /**
     * user log in.
     * @param mobile 手机号码, 注册用户名.
     * @param pwd 密码.
     * */
    public void login(String mobile, String pwd) {
        // Logs in with mobile and password; the result reaches the UI through ViewUpdateHelper
        // under the LOGIN command.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "Login");
        paramValues.put("mobile", mobile);
        paramValues.put("pwd", pwd);
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.LOGIN, params);
    }


    /**
     * 获取工人信息.
     * @param uid 用户id.
     * */
    public void getWorkInfoByUid(int uid) {
        // Fetches worker information for a user id from the "worker" model.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "GetWorkerInfo");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_WORK_INFO_BY_UID, params);
    }


    /**
     * get index adv.
     * */
    public void getIndexAdv() {
        // Fetches home-page advertising; it carries no user id, only model, method and time before
        // the sign.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "system");
        paramValues.put("method", "GetIndexAdv");
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_INDEX_ADV, params);
    }


    /**
     * create worker order.
     * @param workerOrderInfo the data object.
     * */
    public void createWorkerOrder(WorkerOrderInfo workerOrderInfo) {
        // Creates a worker availability order from a WorkerOrderInfo; coordinates and price are
        // converted with String.valueOf, so a float 116.4f is sent as "116.4".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "CreateWorkerOrder");
        paramValues.put("uid", String.valueOf(workerOrderInfo.getUid()));
        paramValues.put("position", workerOrderInfo.getPosition());
        paramValues.put("longitude", String.valueOf(workerOrderInfo.getLongitude()));
        paramValues.put("latitude", String.valueOf(workerOrderInfo.getLatitude()));

        // The schedule becomes one JSON string via handleTime, placed at this point so its text is
        // signed in sequence with the other fields.
        paramValues.put("work_time", handleTime(workerOrderInfo.getTime()));

        paramValues.put("min_price", String.valueOf(workerOrderInfo.getPrice()));
        // The object's state is sent under "free_state", the same key setWorkerOrder uses to
        // change it later.
        paramValues.put("free_state", String.valueOf(workerOrderInfo.getState()));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.CREATE_WORKER_ORDER, params);
    }


    /**
     * get employer info.
     * @param uid
     * */
    public void getEmployerInfoByUid(int uid) {
        // Fetches employer information for a user id from the "employer" model.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "GetEmployerInfo");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_EMPLOYER_INFO_BY_UID, params);
    }


    /**
     * get job label.
     * @param type type.
     * */
    public void getJobLabel(int type) {
        // Fetches job labels of the given type, sent as "label_type".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "system");
        paramValues.put("method", "GetJobLabel");
        paramValues.put("label_type", String.valueOf(type));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_JOB_LABEL, params);
    }


    /**
     * add user base info(pic).
     * */
    public void addUserBaseInfo(UserBaseInfo userBaseInfo) {
        // Submits basic profile data and, when paths are given, a head picture and both sides of
        // an ID card as file uploads.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "AddUserBaseInfo");
        paramValues.put("uid", String.valueOf(userBaseInfo.getUid()));
        paramValues.put("real_name", userBaseInfo.getName());
        paramValues.put("sex", String.valueOf(userBaseInfo.getSex()));
        paramValues.put("IDCard", userBaseInfo.getIdCard());
        paramValues.put("job_label", String.valueOf(userBaseInfo.getLabel()));

        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        // The sign is computed here, before any file part is attached, so only the text fields are
        // covered by it.
        RequestParams params = getParam(paramValues);

        // A file part is added only when its path is neither null nor empty; otherwise the field
        // is left out of the request entirely.
        if (null != userBaseInfo.getPic() && !"".equals(userBaseInfo.getPic())) {
            params.addBodyParameter("head_pic", new File(userBaseInfo.getPic()), MimeTypeUtils.getMimeType(userBaseInfo.getPic()));
        }

        if (null != userBaseInfo.getIdPicPos() && !"".equals(userBaseInfo.getIdPicPos())) {
            params.addBodyParameter("IDcard_pic_positive", new File(userBaseInfo.getIdPicPos()), MimeTypeUtils.getMimeType(userBaseInfo.getIdPicPos()));
        }

        if (null != userBaseInfo.getIdPicNeg() && !"".equals(userBaseInfo.getIdPicNeg())) {
            params.addBodyParameter("IDcard_pic_negative", new File(userBaseInfo.getIdPicNeg()), MimeTypeUtils.getMimeType(userBaseInfo.getIdPicNeg()));
        }

        sendHttpPost(UIServiceConstans.ADD_USER_BASE_INFO, params);
    }


    /**
     * add user expand info.
     * */
    public void addUserExpandInfo(UserExpandInfo userExpandInfo) {
        // Submits extended profile data such as education, language, driving and family details,
        // plus optional certificate pictures.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "AddUserInfoExpand");
        paramValues.put("uid", String.valueOf(userExpandInfo.getUid()));
        paramValues.put("education", String.valueOf(userExpandInfo.getEdu()));
        paramValues.put("language", String.valueOf(userExpandInfo.getLan()));
        paramValues.put("driver", String.valueOf(userExpandInfo.getDri()));
        paramValues.put("marry", String.valueOf(userExpandInfo.getMarry()));
        paramValues.put("only_child", String.valueOf(userExpandInfo.getOnlyChild()));
        paramValues.put("family_rank", String.valueOf(userExpandInfo.getFamRank()));
        paramValues.put("family_background", String.valueOf(userExpandInfo.getFamBackground()));
        paramValues.put("city_live_time", String.valueOf(userExpandInfo.getLiveTime()));
        paramValues.put("height", String.valueOf(userExpandInfo.getHeight()));
        paramValues.put("weight", String.valueOf(userExpandInfo.getWeight()));
        paramValues.put("avocation", userExpandInfo.getAvocation());
        // The experience value is turned into JSON with the shared Gson, so its field layout
        // follows the class returned by getExperience.
        paramValues.put("experience", gson.toJson(userExpandInfo.getExperience()));

        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);

        // Each optional picture is checked on its own, so any subset of the three can be uploaded
        // in one request.
        if (null != userExpandInfo.getEduPic() && !"".equals(userExpandInfo.getEduPic())) {
            params.addBodyParameter("education_pic", new File(userExpandInfo.getEduPic()), MimeTypeUtils.getMimeType(userExpandInfo.getEduPic()));
        }

        if (null != userExpandInfo.getLanPic() && !"".equals(userExpandInfo.getLanPic())) {
            params.addBodyParameter("language_pic", new File(userExpandInfo.getLanPic()), MimeTypeUtils.getMimeType(userExpandInfo.getLanPic()));
        }

        if (null != userExpandInfo.getDriPic() && !"".equals(userExpandInfo.getDriPic())) {
            params.addBodyParameter("driver_pic", new File(userExpandInfo.getDriPic()), MimeTypeUtils.getMimeType(userExpandInfo.getDriPic()));
        }

        sendHttpPost(UIServiceConstans.ADD_USER_INFO_EXPAND, params);
    }


    /**
     * add user pic.
     * */
    public void addUserPic(UserPicInfo userPicInfo) {
        // Uploads a list of life photos: the JSON from handlePhoto describes them and the files
        // follow as parts named photo0, photo1 and so on.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "AddUserPic");
        paramValues.put("uid", String.valueOf(userPicInfo.getUid()));
        // The photo list must not be null, because handlePhoto and the loop below both call size()
        // on it.
        paramValues.put("photo", handlePhoto(userPicInfo.getPhoto()));

        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);

        // Unlike the single-picture uploads, this loop does not skip null or empty paths; each
        // listed photo must point at a file.
        for(int i=0;i<userPicInfo.getPhoto().size();i++) {
            String photo = userPicInfo.getPhoto().get(i).getPath();
            // Part names use the list index i, matching the "name" values handlePhoto wrote for
            // the same positions.
            params.addBodyParameter("photo" + i, new File(photo), MimeTypeUtils.getMimeType(photo));
        }

        sendHttpPost(UIServiceConstans.ADD_USER_PIC, params);
    }


    /**
     * add education pic.
     * */
    public void addEducationPic(EducationInfo educationInfo) {
        // Submits an education level and, if a path is given, its certificate picture.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "AddEducationPic");
        paramValues.put("uid", String.valueOf(educationInfo.getUid()));
        paramValues.put("education", String.valueOf(educationInfo.getEdu()));

        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);

        if (null != educationInfo.getEduPic() && !"".equals(educationInfo.getEduPic())) {
            params.addBodyParameter("education_pic", new File(educationInfo.getEduPic()), MimeTypeUtils.getMimeType(educationInfo.getEduPic()));
        }

        sendHttpPost(UIServiceConstans.ADD_EDUCATION_PIC, params);
    }


    /**
     * add driver pic.
     * */
    public void addDriverPic(DriverPicInfo driverPicInfo) {
        // Submits a driving level and, if a path is given, a licence picture; the command code
        // used is ADD_DRIVING_LICENSE_PIC.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "AddDriverPic");
        paramValues.put("uid", String.valueOf(driverPicInfo.getUid()));
        paramValues.put("driver", String.valueOf(driverPicInfo.getDriver()));

        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);

        if (null != driverPicInfo.getDriPic() && !"".equals(driverPicInfo.getDriPic())) {
            params.addBodyParameter("driver_pic", new File(driverPicInfo.getDriPic()), MimeTypeUtils.getMimeType(driverPicInfo.getDriPic()));
        }

        sendHttpPost(UIServiceConstans.ADD_DRIVING_LICENSE_PIC, params);
    }


    /**
     * get expand user info.
     * */
    public void getUserInfoExpand(int uid) {
        // Fetches the extended profile of a user by id.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "GetExpandUserInfo");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_USER_INFO_EXPAND, params);
    }


    /**
     * get user info ratio.
     * */
    public void getUserInfoRatio(int uid) {
        // Fetches the profile ratio for a user by id; the server computes it and returns it
        // through ViewUpdateHelper.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "GetUserInfoRatio");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_USER_INFO_RATIO, params);
    }


    /**
     * add language pic.
     * */
    public void addLanguagePic(LanguagePicInfo languagePicInfo) {
        // Submits a language level and, if a path is given, its certificate picture.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "AddLanguagePic");
        paramValues.put("uid", String.valueOf(languagePicInfo.getUid()));
        paramValues.put("language", String.valueOf(languagePicInfo.getLan()));

        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);

        if (null != languagePicInfo.getLanPic() && !"".equals(languagePicInfo.getLanPic())) {
            params.addBodyParameter("language_pic", new File(languagePicInfo.getLanPic()), MimeTypeUtils.getMimeType(languagePicInfo.getLanPic()));
        }

        sendHttpPost(UIServiceConstans.ADD_LANGUAGE_PIC, params);
    }


    /**
     * get base user info.
     * */
    public void getBaseUserInfo(int uid) {
        // Fetches the basic profile of a user by id.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "GetBaseUserInfo");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_BASE_USER_INFO, params);
    }


    /**
     * get language pic.
     * */
    public void getLanguagePic(int uid) {
        // Fetches language data for a user; the server method sent is "GetLanguage".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "GetLanguage");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_LANGUAGE, params);
    }


    /**
     * get driver pic.
     * */
    public void getDriverPic(int uid) {
        // Fetches driving data for a user; the server method sent is "GetDriver".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "GetDriver");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_DRIVER, params);
    }


    /**
     * get education pic.
     * */
    public void getEducationPic(int uid) {
        // Fetches education data for a user; the server method sent is "GetEducation".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "GetEducation");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_EDUCATION, params);
    }


    /**
     * get life pic.
     * */
    public void getLifePic(int uid) {
        // Fetches the life photos of a user by id.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "GetLifePic");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_LIFE_PIC, params);
    }


    /**
     * create employer order.
     * @param employOrderInfo data obejct.
     * */
    public void createEmployerOrder(EmployOrderInfo employOrderInfo) {
        // Creates an employer order from an EmployOrderInfo, including the worker requirements
        // used for pricing.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "CreateEmployOrder");
        paramValues.put("uid", String.valueOf(employOrderInfo.getUid()));
        // A company id of 0 means no company, so the "company_id" field is omitted and is then
        // also absent from the signed string.
        if (employOrderInfo.getCid() != 0)
            paramValues.put("company_id", String.valueOf(employOrderInfo.getCid()));
        paramValues.put("boss_type", String.valueOf(employOrderInfo.getType()));
        paramValues.put("position", employOrderInfo.getPosition());
        paramValues.put("longitude", String.valueOf(employOrderInfo.getLongitude()));
        paramValues.put("boss_job_label", String.valueOf(employOrderInfo.getLabel()));
        paramValues.put("latitude", String.valueOf(employOrderInfo.getLatitude()));
        paramValues.put("people_number", String.valueOf(employOrderInfo.getNum()));
        paramValues.put("min_price", String.valueOf(employOrderInfo.getPrice()));
        paramValues.put("total", String.valueOf(employOrderInfo.getTotal()));
        paramValues.put("content", employOrderInfo.getContent());

        // The employment schedule comes from getTimes and is serialized to JSON by handleTime.
        paramValues.put("employ_time", handleTime(employOrderInfo.getTimes()));

        paramValues.put("sex", String.valueOf(employOrderInfo.getSex()));
        paramValues.put("age", String.valueOf(employOrderInfo.getAge()));
        paramValues.put("height", String.valueOf(employOrderInfo.getHeight()));
        paramValues.put("weight", String.valueOf(employOrderInfo.getWeight()));
        paramValues.put("brith_place", String.valueOf(employOrderInfo.getPlace()));
        paramValues.put("education", String.valueOf(employOrderInfo.getEducation()));
        paramValues.put("driver", String.valueOf(employOrderInfo.getDriver()));
        paramValues.put("constellation", String.valueOf(employOrderInfo.getConstellation()));
        paramValues.put("family_background", String.valueOf(employOrderInfo.getBackground()));
        paramValues.put("marry", String.valueOf(employOrderInfo.getMarry()));
        paramValues.put("only_child", String.valueOf(employOrderInfo.getOnly()));
        paramValues.put("family_rank", String.valueOf(employOrderInfo.getRank()));
        // "city_live_time" comes from getTime, a different getter from the schedule's getTimes
        // above.
        paramValues.put("city_live_time", String.valueOf(employOrderInfo.getTime()));

        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.CREATE_EMPLOYER_ORDER, params);
    }


    /**
     * get extra price.
     * */
    public void getExtraPrice(ExtraPriceInfo extraPriceInfo) {
        // Asks the server for the extra price of an order with the given label, boss type,
        // schedule and worker requirements; unlike createEmployerOrder it sends no user id.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "GetExtraPrice");

        paramValues.put("boss_job_label", String.valueOf(extraPriceInfo.getLabel()));
        // The boss type comes from getbType and goes under the same "boss_type" key
        // createEmployerOrder uses.
        paramValues.put("boss_type", String.valueOf(extraPriceInfo.getbType()));

        paramValues.put("employ_time", handleTime(extraPriceInfo.getTimes()));

        paramValues.put("sex", String.valueOf(extraPriceInfo.getSex()));
        paramValues.put("age", String.valueOf(extraPriceInfo.getAge()));
        paramValues.put("height", String.valueOf(extraPriceInfo.getHeight()));
        paramValues.put("weight", String.valueOf(extraPriceInfo.getWeight()));
        paramValues.put("brith_place", String.valueOf(extraPriceInfo.getPlace()));
        paramValues.put("education", String.valueOf(extraPriceInfo.getEducation()));
        paramValues.put("driver", String.valueOf(extraPriceInfo.getDriver()));
        paramValues.put("constellation", String.valueOf(extraPriceInfo.getConstellation()));
        paramValues.put("family_background", String.valueOf(extraPriceInfo.getBackground()));
        paramValues.put("marry", String.valueOf(extraPriceInfo.getMarry()));
        paramValues.put("only_child", String.valueOf(extraPriceInfo.getOnly()));
        paramValues.put("family_rank", String.valueOf(extraPriceInfo.getRank()));
        paramValues.put("city_live_time", String.valueOf(extraPriceInfo.getTime()));

        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);

        sendHttpPost(UIServiceConstans.GET_EXTRA_PRICE, params);
    }


    /**
     * get worker order.
     * */
    public void getWorkerOrder(int uid) {
        // Fetches the worker orders of a user by id.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "GetWorkerOrder");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_WORKER_ORDER, params);
    }


    /**
     * get employer order list.
     * */
    public void getEmployerOrderList(int uid, int type, int start, int end) {
        // Fetches an employer's orders of one type in a range given by start and end, sent as
        // "start_num" and "end_num".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "GetEmployOrderList");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("order_type", String.valueOf(type));
        paramValues.put("start_num", String.valueOf(start));
        paramValues.put("end_num", String.valueOf(end));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_EMPLOYER_ORDER_LIST, params);
    }


    /**
     * get worker list.
     * */
    public void getWorkerList(int uid, int oid, int start, int end) {
        // Fetches the workers attached to one employer order, with the range sent as "start_num"
        // and "end_num".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "GetWorkerList");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("boss_offer_id", String.valueOf(oid));
        paramValues.put("start_num", String.valueOf(start));
        paramValues.put("end_num", String.valueOf(end));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_WORKER_LIST, params);
    }


    /**
     * get near order.
     * */
    public void getNearOrder(int uid, float lon, float lat, int start, int end) {
        // Fetches orders near a location for a worker; the float coordinates are converted with
        // String.valueOf, so 121.5f becomes "121.5".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "GetNearOrder");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("longitude", String.valueOf(lon));
        paramValues.put("latitude", String.valueOf(lat));
        paramValues.put("start_num", String.valueOf(start));
        paramValues.put("end_num", String.valueOf(end));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_NEAR_ORDER, params);
    }


    /**
     * accept order.
     * @param mid the trade match id.
     * */
    public void acceptOrder(int uid, int mid) {
        // Accepts an order identified by its trade match id on behalf of the user.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "AcceptOrder");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("trade_match_id", String.valueOf(mid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.ACCEPT_ORDER, params);
    }


    /**
     * refuse order.
     * @param mid the trade match id.
     * */
    public void refuseOrder(int uid, int mid) {
        // Refuses an order identified by its trade match id on behalf of the user.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "RefuseOrder");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("trade_match_id", String.valueOf(mid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.REFUSE_ORDER, params);
    }


    /**
     * worker apply order.
     * */
    public void applyOrder(int uid, int oid) {
        // Applies as a worker to an employer order given by its id.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "ApplyOrder");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("boss_offer_id", String.valueOf(oid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.APPLY_ORDER, params);
    }


    /**
     * prepay worker list.
     * @param uid the user id.
     * */
    public void prepayWorkerList(int uid, int oid, float total, ArrayList<Integer> ids) {
        // Starts prepayment for chosen workers of one order; the match ids go as a JSON array
        // built by handleIds.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "pay");
        paramValues.put("method", "PrepayWorkerList");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("boss_offer_id", String.valueOf(oid));
        // The total is a float, so String.valueOf gives "100.0" for 100f and "12.5" for 12.5f;
        // that exact text is what gets signed.
        paramValues.put("total", String.valueOf(total));
        paramValues.put("trade_match_ids", handleIds(ids));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.PREPAY_WORKER_LIST, params);
    }


    /**
     * get employer order info.
     * @param uid
     * */
    public void getEmployerOrderInfo(int uid, int oid) {
        // Fetches the details of one employer order for a user.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "GetEmployerOrderInfo");
        paramValues.put("boss_offer_id", String.valueOf(oid));
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_EMPLOYER_ORDER_INFO, params);
    }


    /**
     * get pay info.
     * */
    public void getPayInfo(int oid, int uid, ArrayList<Integer> mids) {
        // Fetches payment details for chosen matches of an order; the ids are formatted by
        // handleIds, so [4, 8] is sent as ["4","8"].
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "GetPayInfo");
        paramValues.put("boss_offer_id", String.valueOf(oid));
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("trade_match_ids", handleIds(mids));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_PAY_INFO, params);
    }


    /**
     * remove worker.
     * @param uid the user id;
     * @param mid the trade match id.
     * */
    public void removeWorker(int uid, int mid) {
        // Removes a worker from an order by trade match id.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "RemoveWorker");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("trade_match_id", String.valueOf(mid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.REMOVE_WORKER, params);
    }


    /**
     * get received order.
     * @param uid
     * @param start
     * @param len
     * */
    public void getReceivedOrder(int uid, int start, int len) {
        // Fetches a worker's received orders; the len argument is sent under "end_num", the same
        // key other methods fill with an end index.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "GetReceivedOrder");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("start_num", String.valueOf(start));
        paramValues.put("end_num", String.valueOf(len));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_RECEIVED_ORDER, params);
    }


    /**
     * add job label.
     * @param uid
     * @param label
     * */
    public void addJobLabel(int uid, String label) {
        // Adds a job label for a user; the label string is sent as given.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "AddJobLabel");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("job_label", label);
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.ADD_JOB_LABEL, params);
    }


    /**
     * get company data.
     * @param uid
     * */
    public void getCompanyData(int uid) {
        // Fetches the company data linked to a user id.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "GetCompanyInfo");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_COMPANY_DATA, params);
    }


    /**
     * add company data.
     * @param data the data object.
     * */
    public void addCompanyData(CompanyInfo data) {
        // Submits a company's name and, when paths are given, a code picture and a licence picture
        // as file uploads.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "AddCompanyInfo");
        // The CompanyInfo fields are read directly, not through getters, so they must be set
        // before this call.
        paramValues.put("uid", String.valueOf(data.uid));
        paramValues.put("name", data.name);
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);

        // Each picture part is added only for a non-null, non-empty path and, as in the other
        // uploads, after the sign is built.
        if (null != data.code && !"".equals(data.code)) {
            params.addBodyParameter("body_code_pic", new File(data.code), MimeTypeUtils.getMimeType(data.code));
        }

        if (null != data.license && !"".equals(data.license)) {
            params.addBodyParameter("license_pic", new File(data.license), MimeTypeUtils.getMimeType(data.license));
        }

        sendHttpPost(UIServiceConstans.ADD_COMPANY_DATA, params);
    }


    /**
     * login company acct.
     * @param data the data object.
     * */
    public void loginCompanyAcct(LoginCompanyAcctInfo data) {
        // Logs in to a company account for a user with an account number and password.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "LoginCompanyAcct");
        paramValues.put("uid", String.valueOf(data.getUid()));
        paramValues.put("acct_number", data.getaNum());
        paramValues.put("acct_pwd", data.getaPwd());
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.LOGIN_COMPANY_ACCT, params);
    }


    /**
     * 企业做预付款.
     * */
    public void companyPrepaySum(CompanyPrepayInfo data) {
        // Makes a company prepayment for chosen matches of an order, using a company id and a
        // session id.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "pay");
        paramValues.put("method", "CompanyPrepaySum");
        paramValues.put("uid", String.valueOf(data.getUid()));
        paramValues.put("boss_offer_id", String.valueOf(data.getOid()));
        paramValues.put("total", String.valueOf(data.getTotal()));
        // Match ids go through handleIds, so an empty list is sent as [] and a null list throws
        // before any request is made.
        paramValues.put("trade_match_ids", handleIds(data.getMids()));
        paramValues.put("session_id", data.getSid());
        paramValues.put("company_id", String.valueOf(data.getCid()));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.COMPANY_PREPAY_SUM, params);
    }


    /**
     * set worker order.
     * */
    public void setWorkerOrder(int uid, int oid, int state) {
        // Changes the free state of a worker's own order, identified as "labor_offer_id".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "SetWorkerOrder");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("labor_offer_id", String.valueOf(oid));
        paramValues.put("free_state", String.valueOf(state));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.SET_WORKER_ORDER, params);
    }


    /**
     * remove employer order.
     * */
    public void removeEmployerOrder(int uid, int oid) {
        // Removes an employer order for the user by order id.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "RemoveEmployOrder");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("boss_offer_id", String.valueOf(oid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.REMOVE_EMPLOYER_ORDER, params);
    }


    /**
     * get worker personal info.
     * */
    public void getWorkerPersonalInfo(int uid) {
        // Fetches a worker's personal information; this call goes to the "employer" model.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "GetWorkerPersonalInfo");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_WORKER_PERSONAL_INFO, params);
    }


    /**
     * get worker behavior info.
     * */
    public void getWorkerBehaviorInfo(int uid, int start, int len) {
        // Fetches a worker's behaviour records; len is sent under "end_num".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "GetWorkerBehaviorInfo");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("start_num", String.valueOf(start));
        paramValues.put("end_num", String.valueOf(len));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_WORKER_BEHAVIOR_INFO, params);
    }


    /**
     * get personal acct.
     * */
    public void getPersonalAcct(int uid, int start, int len) {
        // Fetches a user's personal account records in a range, with len sent under "end_num".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "user");
        paramValues.put("method", "GetPersonalAcct");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("start_num", String.valueOf(start));
        paramValues.put("end_num", String.valueOf(len));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_PERSONAL_ACCT, params);
    }


    /**
     * get worker position.
     * */
    public void getWorkerPosition(int uid, int mid) {
        // Fetches a worker's position for a trade match on behalf of the employer.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "GetWorkerPosition");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("trade_match_id", String.valueOf(mid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_WORKER_POSITION, params);
    }


    /**
     * get need sign order.
     * */
    public void getNeedSignOrder(int uid, int start, int len) {
        // Fetches a worker's orders that still need signing, in a range with len sent under
        // "end_num".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "GetNeedSignOrder");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("start_num", String.valueOf(start));
        paramValues.put("end_num", String.valueOf(len));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_NEED_SIGN_ORDER, params);
    }


    /**
     * check pay info.
     * */
    public void checkPayInfo(int uid, int oid, float total, ArrayList<Integer> mids) {
        // Checks payment details for chosen matches of an order; like prepayWorkerList it sends
        // the float total and a handleIds array.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "pay");
        paramValues.put("method", "CheckPayInfo");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("boss_offer_id", String.valueOf(oid));
        paramValues.put("total", String.valueOf(total));
        paramValues.put("trade_match_ids", handleIds(mids));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.CHECK_PAY_INFO, params);
    }


    /**
     * set sign order.
     * */
    public void setSignOrder(int bid, int lid) {
        // Marks an order as signed for a boss user id and a labour user id; no uid field is sent.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "SetSignOrder");
        paramValues.put("boss_user_id", String.valueOf(bid));
        paramValues.put("labor_user_id", String.valueOf(lid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.SET_SIGN_ORDER, params);
    }


    /**
     * apply order unsign.
     * */
    public void applyOrderUnsign(int uid, int pid) {
        // Lets a worker apply to unsign a trade part given by its id.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "ApplyOrderUnsign");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("trade_part_id", String.valueOf(pid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.APPLY_ORDER_UNSIGN, params);
    }


    /**
     * get unsign order.
     * */
    public void getUnsignOrder(int uid, int start, int len) {
        // Fetches orders awaiting unsigning for an employer, in a range with len sent under
        // "end_num".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "GetUnSignOrder");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("start_num", String.valueOf(start));
        paramValues.put("end_num", String.valueOf(len));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.GET_UNSIGN_ORDER, params);
    }


    /**
     * set apply order unsign.
     * */
    public void setApplyOrderUnsign(int pid, int type) {
        // Records the employer's answer to an unsign application; type is sent as "sign_state".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "SetApplyOrderUnsign");
        paramValues.put("trade_part_id", String.valueOf(pid));
        paramValues.put("sign_state", String.valueOf(type));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.SET_APPLY_ORDER_UNSIGN, params);
    }


    /**
     * check pay result.
     * */
    public void checkPayResult(ArrayList<Integer> mids) {
        // Checks payment results for a list of match ids only, formatted as a quoted JSON array.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "pay");
        paramValues.put("method", "CheckPayResult");
        paramValues.put("trade_match_ids", handleIds(mids));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.CHECK_PAY_RESULT, params);
    }


    /**
     * update version.
     * */
    public void updateVersion(String name, int code, int type) {
        // Sends the installed version name, code and mobile type so the server can answer about
        // updates.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "system");
        paramValues.put("method", "UpdateVersion");
        paramValues.put("version_name", name);
        paramValues.put("version_code", String.valueOf(code));
        paramValues.put("mobile_type", String.valueOf(type));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.UPDATE_VERSION, params);
    }


    /**
     * get work list by state.
     * */
    public void getWorkListByState(int uid, int start, int len, int oid, final int state) {
        // Fetches workers of an order filtered by part state, in a range with len sent under
        // "end_num".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "employer");
        paramValues.put("method", "GetWorkListByState");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("start_num", String.valueOf(start));
        paramValues.put("end_num", String.valueOf(len));
        paramValues.put("boss_offer_id", String.valueOf(oid));
        paramValues.put("part_state", String.valueOf(state));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        // The state is also passed as the callback type, so onSuccess can tell which filtered list
        // a GET_WORKLIST_BY_STATE response belongs to.
        sendHttpPost(UIServiceConstans.GET_WORKLIST_BY_STATE, state, params);
    }


    /**
     * 确认付款.
     * */
    public void confirmPayment(int uid, int oid, int pid) {
        // Confirms payment for one trade part of an order on behalf of the user.
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "pay");
        paramValues.put("method", "ConfirmPayment");
        paramValues.put("uid", String.valueOf(uid));
        paramValues.put("boss_offer_id", String.valueOf(oid));
        paramValues.put("trade_part_id", String.valueOf(pid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.CONFIRM_PAYMENT, params);
    }


    /**
     * remove work order.
     * */
    public void removeWorkOrder(int uid, int oid) {
        // Cancels a worker's part in an order; the user id is sent as "labor_user_id" and the
        // server method is "WorkerCancelOrder".
        LinkedHashMap<String, String> paramValues = new LinkedHashMap<String, String>();
        paramValues.put("model", "worker");
        paramValues.put("method", "WorkerCancelOrder");
        paramValues.put("labor_user_id", String.valueOf(uid));
        paramValues.put("boss_offer_id", String.valueOf(oid));
        paramValues.put("time", String.valueOf(System.currentTimeMillis()));

        RequestParams params = getParam(paramValues);
        sendHttpPost(UIServiceConstans.REMOVE_WORK_ORDER, params);
    }


}
