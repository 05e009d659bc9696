/*
 * Backend stand-in: the user/* and system/* methods (accounts with SMS codes, profile data,
 * photos, audit states, wallet, job labels), computed from what the Store holds.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synezo.timecollection.app.model.LabelInfo;
import com.synezo.timecollection.app.model.PhotoInfo;
import com.synezo.timecollection.app.model.UserBaseInfo;
import com.synezo.timecollection.app.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static backend.Store.GSON;
import static backend.Store.obj;
import static backend.Store.ok;

class UserApi {
    /** RegUser answers flag "1" (open the page at url) when this is set: -Dbackend.regPushPage=true. */
    static volatile boolean regPushPage = Boolean.getBoolean("backend.regPushPage");

    /** The page RegUser names in url: the server's own /push.html. */
    String pushUrl = "";

    private final Store st;

    UserApi(Store st) {
        this.st = st;
    }

    JsonObject handle(String model, String method, BackendServer.Req r) {
        if ("system".equals(model)) {
            if ("GetJobLabel".equals(method)) return getJobLabel(r);
            return null;
        }
        if ("GetSMSCode".equals(method)) return getSmsCode(r);
        if ("RegUser".equals(method)) return regUser(r);
        if ("Login".equals(method)) return login(r);
        if ("ChangePwd".equals(method)) return changePwd(r);
        if ("AddUserBaseInfo".equals(method)) return addUserBaseInfo(r);
        if ("GetBaseUserInfo".equals(method)) return getBaseUserInfo(r);
        if ("AddUserPic".equals(method)) return addUserPic(r);
        if ("GetLifePic".equals(method)) return getLifePic(r);
        if ("AddEducationPic".equals(method)) return addEducationPic(r);
        if ("GetEducation".equals(method)) return ok("获取成功", obj("education", st.user(r.i("uid")).edu, "edu_pic_path", st.user(r.i("uid")).eduPic));
        if ("AddDriverPic".equals(method)) return addDriverPic(r);
        if ("GetDriver".equals(method)) return ok("获取成功", obj("driver", st.user(r.i("uid")).dri, "driver_pic_path", st.user(r.i("uid")).driPic));
        if ("AddLanguagePic".equals(method)) return addLanguagePic(r);
        if ("GetLanguage".equals(method)) return ok("获取成功", obj("language", st.user(r.i("uid")).lan, "language_pic_path2", st.user(r.i("uid")).lanPic));
        if ("AddUserInfoExpand".equals(method)) return addUserInfoExpand(r);
        if ("GetExpandUserInfo".equals(method)) return getExpandUserInfo(r);
        if ("GetUserInfoRatio".equals(method)) return getUserInfoRatio(r);
        if ("GetPersonalAcct".equals(method)) return getPersonalAcct(r);
        return null;
    }

    // ---- accounts ---------------------------------------------------------------------------

    private JsonObject getSmsCode(BackendServer.Req r) {
        String mobile = r.s("mobile");
        String type = r.s("msg_type");
        if (!mobile.matches("1\\d{10}")) throw new Store.Fail("手机号码格式不正确");
        boolean known = st.mobiles.containsKey(mobile);
        if ("1".equals(type) && known) throw new Store.Fail("该手机号已注册");
        if ("2".equals(type) && !known) throw new Store.Fail("该手机号未注册");
        Store.SmsCode c = new Store.SmsCode();
        c.code = String.format("%06d", st.random.nextInt(1000000));
        c.type = type;
        c.time = System.currentTimeMillis();
        st.sms.put(mobile, c);
        System.out.println("[backend] SMS code for " + mobile + ": " + c.code + " (msg_type " + type + ", valid "
                + Store.SMS_TTL_MS / 60000 + " min)");
        System.out.flush();
        return ok("验证码已发送");
    }

    /** Checks and uses up the mobile's code of the given type. */
    private void useCode(String mobile, String code, String type) {
        Store.SmsCode c = st.sms.get(mobile);
        if (c == null || !c.code.equals(code) || (type != null && c.type != null && !type.equals(c.type))) {
            throw new Store.Fail("验证码错误");
        }
        if (System.currentTimeMillis() - c.time > Store.SMS_TTL_MS) throw new Store.Fail("验证码已过期，请重新获取");
        st.sms.remove(mobile);
    }

    private JsonObject regUser(BackendServer.Req r) {
        String mobile = r.s("mobile");
        if (st.mobiles.containsKey(mobile)) throw new Store.Fail("该手机号已注册");
        if (r.s("pwd").isEmpty()) throw new Store.Fail("密码不能为空");
        useCode(mobile, r.s("verif_code"), "1");
        Store.User u = st.addUser(mobile, r.s("pwd"), mobile);
        return ok("注册成功", userInfo(u, regPushPage));
    }

    private JsonObject login(BackendServer.Req r) {
        Integer uid = st.mobiles.get(r.s("mobile"));
        if (uid == null) throw new Store.Fail("该手机号未注册");
        Store.User u = st.user(uid);
        if (!u.pwd.equals(r.s("pwd"))) throw new Store.Fail("密码错误");
        return ok("登录成功", userInfo(u, false));
    }

    private JsonObject changePwd(BackendServer.Req r) {
        String mobile = r.s("mobile");
        Integer uid = st.mobiles.get(mobile);
        if (uid == null) throw new Store.Fail("该手机号未注册");
        if (r.s("new_pwd").isEmpty()) throw new Store.Fail("密码不能为空");
        useCode(mobile, r.s("verif_code"), "2");
        Store.User u = st.user(uid);
        u.pwd = r.s("new_pwd");
        return ok("密码修改成功", userInfo(u, false));
    }

    private JsonElement userInfo(Store.User u, boolean page) {
        UserInfo info = new UserInfo();
        info.setUid(u.uid);
        info.setName(st.displayName(u));
        info.setPic(u.pic);
        info.setFlag(page ? "1" : "0");
        info.setUrl(page ? pushUrl : "");
        return GSON.toJsonTree(info);
    }

    // ---- profile ----------------------------------------------------------------------------

    private JsonObject addUserBaseInfo(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        String name = r.s("real_name");
        String idCard = r.s("IDCard");
        boolean identity = !name.equals(u.realName) || !idCard.equals(u.idCard)
                || r.file("IDcard_pic_positive") != null || r.file("IDcard_pic_negative") != null;
        if (!name.isEmpty() && !"null".equals(name)) u.realName = name;
        if (!idCard.isEmpty() && !"null".equals(idCard)) u.idCard = idCard;
        if (r.i("sex") != 0) u.sex = r.i("sex");
        u.label = r.l("job_label");
        if (r.file("head_pic") != null) u.pic = r.file("head_pic");
        if (r.file("IDcard_pic_positive") != null) u.idPicPos = r.file("IDcard_pic_positive");
        if (r.file("IDcard_pic_negative") != null) u.idPicNeg = r.file("IDcard_pic_negative");
        if (identity || u.baseState == 1) {
            boolean complete = !u.realName.isEmpty() && u.sex != 0 && !u.idCard.isEmpty()
                    && !u.idPicPos.isEmpty() && !u.idPicNeg.isEmpty();
            u.baseState = complete ? 2 : 1;
        }
        return ok(u.baseState == 2 ? "提交成功，等待审核" : "保存成功");
    }

    private JsonObject getBaseUserInfo(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        UserBaseInfo b = new UserBaseInfo();
        b.setUid(u.uid);
        b.setName(u.realName);
        b.setSex(u.sex);
        b.setIdCard(u.idCard);
        b.setLabel(u.label);
        b.setPic(u.pic);
        b.setIdPicPos(u.idPicPos);
        b.setIdPicNeg(u.idPicNeg);
        // parsed from the whole body: the fields sit beside code and msg
        JsonObject o = GSON.toJsonTree(b).getAsJsonObject();
        JsonObject reply = ok("获取成功");
        for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) reply.add(e.getKey(), e.getValue());
        return reply;
    }

    /** photo = {"photo":[{"id":"<id, 0 for new>","name":"photo<i>"}]}; files photo<i>. At most 5. */
    private JsonObject addUserPic(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        JsonArray list = JsonParser.parseString(r.s("photo")).getAsJsonObject().getAsJsonArray("photo");
        List<Store.Photo> photos = new ArrayList<Store.Photo>(u.photos);
        for (JsonElement e : list) {
            JsonObject p = e.getAsJsonObject();
            String file = r.file(p.get("name").getAsString());
            if (file == null) throw new Store.Fail("照片上传失败");
            int id = p.has("id") ? Integer.parseInt(p.get("id").getAsString().trim().isEmpty() ? "0" : p.get("id").getAsString().trim()) : 0;
            Store.Photo old = null;
            for (Store.Photo x : photos) if (id != 0 && x.id == id) old = x;
            if (old != null) {
                old.path = file;
            } else {
                Store.Photo n = new Store.Photo();
                n.id = st.nextPhoto++;
                n.path = file;
                photos.add(n);
            }
        }
        if (photos.size() > 5) throw new Store.Fail("生活照最多5张");
        u.photos = photos;
        return ok("上传成功");
    }

    private JsonObject getLifePic(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        JsonArray a = new JsonArray();
        for (Store.Photo p : u.photos) {
            PhotoInfo info = new PhotoInfo();
            info.setId(p.id);
            info.setPath(p.path);
            a.add(GSON.toJsonTree(info));
        }
        return ok("获取成功", a);
    }

    /** A certificate is "in review" (2) once it has a level and a photo, until the reviewer step. */
    private static int certState(int level, String pic, boolean changed, int state) {
        if (!changed) return state;
        return level != 0 && !pic.isEmpty() ? 2 : 1;
    }

    private JsonObject addEducationPic(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        boolean changed = r.i("education") != u.edu || r.file("education_pic") != null;
        u.edu = r.i("education");
        if (r.file("education_pic") != null) u.eduPic = r.file("education_pic");
        u.eduState = certState(u.edu, u.eduPic, changed, u.eduState);
        return ok("上传成功");
    }

    private JsonObject addDriverPic(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        boolean changed = r.i("driver") != u.dri || r.file("driver_pic") != null;
        u.dri = r.i("driver");
        if (r.file("driver_pic") != null) u.driPic = r.file("driver_pic");
        u.driState = certState(u.dri, u.driPic, changed, u.driState);
        return ok("上传成功");
    }

    private JsonObject addLanguagePic(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        boolean changed = r.i("language") != u.lan || r.file("language_pic") != null;
        u.lan = r.i("language");
        if (r.file("language_pic") != null) u.lanPic = r.file("language_pic");
        u.lanState = certState(u.lan, u.lanPic, changed, u.lanState);
        return ok("上传成功");
    }

    private JsonObject addUserInfoExpand(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        addEducationPic(r);
        addLanguagePic(r);
        addDriverPic(r);
        u.marry = r.i("marry");
        u.onlyChild = r.i("only_child");
        u.famRank = r.i("family_rank");
        u.famBackground = r.i("family_background");
        u.liveTime = r.i("city_live_time");
        u.height = r.i("height");
        u.weight = r.i("weight");
        u.avocation = "null".equals(r.s("avocation")) ? "" : r.s("avocation");
        String exp = r.s("experience");
        JsonElement e = exp.isEmpty() || "null".equals(exp) ? null : JsonParser.parseString(exp);
        u.experience = e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        return ok("保存成功");
    }

    private JsonObject getExpandUserInfo(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        return ok("获取成功", obj("user_id", u.uid, "education", u.edu, "edu_pic_path", u.eduPic,
                "language", u.lan, "language_pic_path2", u.lanPic, "driver", u.dri, "driver_pic_path", u.driPic,
                "marry", u.marry, "only_child", u.onlyChild, "family_rank", u.famRank,
                "family_background", u.famBackground, "city_live_time", u.liveTime, "height", u.height,
                "weight", u.weight, "avocation", u.avocation, "experience", u.experience.deepCopy()));
    }

    /** Top-level fields (parsed from the whole body): audit states 1 none / 2 in review / 3 passed. */
    private JsonObject getUserInfoRatio(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        JsonObject o = ok("获取成功");
        o.addProperty("audit_state", u.baseState);
        o.addProperty("edu_audit_state", u.eduState);
        o.addProperty("language_audit_state", u.lanState);
        o.addProperty("driver_audit_state", u.driState);
        o.addProperty("integrities_degree", st.integrity(u));
        return o;
    }

    // ---- wallet -----------------------------------------------------------------------------

    /**
     * Records from the user's payments (type "1", money out; unpaid attempts are listed but not
     * counted) and from trade parts: pay for finished work (type "2" to the worker), refunds
     * (type "2" to the employer).
     */
    private JsonObject getPersonalAcct(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        List<Object[]> recs = new ArrayList<Object[]>();
        double in = 0, out = 0;
        for (Store.Payment p : st.payments.values()) {
            Store.Order o = st.orders.get(p.orderId);
            if (p.uid == u.uid && p.done && p.cid == 0) {
                recs.add(new Object[]{p.paidAt, "支付订单-" + st.labelName(o), "1", p.total});
                out += p.total;
            } else if (p.uid == u.uid && !p.done && p.total > 0) {
                // an attempt the billing stand-in left unpaid: listed, not counted
                recs.add(new Object[]{p.created, "未完成支付-" + st.labelName(o), "1", p.total});
            }
        }
        for (Store.Match m : st.matches.values()) {
            if (m.partId == 0) continue;
            Store.Order o = st.orders.get(m.orderId);
            float price = Store.peoplePrice(o);
            if (m.uid == u.uid && m.partState == 7) {
                recs.add(new Object[]{m.finishedAt, "工作收入-" + st.labelName(o), "2", price});
                in += price;
            }
            if (o.uid == u.uid && m.partState == -1) {
                Store.Payment p = paymentOf(m.id);
                if (p != null && p.cid == 0) {
                    recs.add(new Object[]{m.finishedAt, "订单退款-" + st.labelName(o), "2", price});
                    in += price;
                }
            }
        }
        Collections.sort(recs, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) b[0], (Long) a[0]);
            }
        });
        JsonArray list = new JsonArray();
        for (Object[] x : Store.page(recs, r.i("start_num"), r.i("end_num"))) {
            list.add(obj("name", x[1], "work_time", Store.dateTime((Long) x[0]), "type", x[2],
                    "amount", Store.money(((Number) x[3]).doubleValue())));
        }
        double balance = in;
        JsonObject info = obj("recv_count", Store.money(in), "draw_count", Store.money(balance),
                "pay_count", Store.money(out), "balance", Store.money(balance));
        return ok("获取成功", obj("total", String.valueOf(recs.size()), "acct_info", info, "acct_record", list));
    }

    private Store.Payment paymentOf(int mid) {
        for (Store.Payment p : st.payments.values()) if (p.done && p.mids.contains(mid)) return p;
        return null;
    }

    // ---- system -----------------------------------------------------------------------------

    private JsonObject getJobLabel(BackendServer.Req r) {
        JsonArray src = st.labels.get(r.i("label_type"));
        if (src == null) throw new Store.Fail("标签类型错误");
        JsonArray a = new JsonArray();
        for (JsonElement e : src) {
            LabelInfo l = new LabelInfo();
            l.setName(e.getAsJsonObject().get("name").getAsString());
            l.setValue(e.getAsJsonObject().get("value").getAsLong());
            a.add(GSON.toJsonTree(l));
        }
        return ok("获取成功", a);
    }
}
