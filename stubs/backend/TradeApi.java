/*
 * Backend stand-in: the worker/*, employer/* and pay/* methods (free time, orders, matching,
 * candidates, trade parts, sign-in exemption, company data and accounts), computed from what
 * the Store holds. pay/* is a billing stand-in: it answers unpaid unless test code has switched
 * it (AppTest.setBillingPaid).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synezo.timecollection.app.model.EmployerInfo;
import com.synezo.timecollection.app.model.WorkerInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static backend.Store.GSON;
import static backend.Store.obj;
import static backend.Store.ok;

class TradeApi {
    private static final String[] FILTERS = {"sex", "age", "height", "weight", "brith_place", "education", "driver",
            "constellation", "family_background", "marry", "only_child", "family_rank", "city_live_time"};

    private final Store st;

    TradeApi(Store st) {
        this.st = st;
    }

    JsonObject handle(String model, String method, BackendServer.Req r) {
        if ("worker".equals(model)) {
            if ("GetWorkerInfo".equals(method)) return getWorkerInfo(r);
            if ("CreateWorkerOrder".equals(method)) return createWorkerOrder(r);
            if ("GetWorkerOrder".equals(method)) return getWorkerOrder(r);
            if ("SetWorkerOrder".equals(method)) return setWorkerOrder(r);
            if ("GetNearOrder".equals(method)) return getNearOrder(r);
            if ("GetReceivedOrder".equals(method)) return getReceivedOrder(r);
            if ("ApplyOrder".equals(method)) return applyOrder(r);
            if ("AcceptOrder".equals(method)) return acceptOrder(r);
            if ("RefuseOrder".equals(method)) return refuseOrder(r);
            if ("WorkerCancelOrder".equals(method)) return workerCancelOrder(r);
            if ("GetNeedSignOrder".equals(method)) return getNeedSignOrder(r);
            if ("ApplyOrderUnsign".equals(method)) return applyOrderUnsign(r);
        } else if ("employer".equals(model)) {
            if ("GetEmployerInfo".equals(method)) return getEmployerInfo(r);
            if ("CreateEmployOrder".equals(method)) return createEmployOrder(r);
            if ("GetExtraPrice".equals(method)) return ok("获取成功", obj("price", floor(r.l("boss_job_label"), r.i("boss_type"), filters(r), time(r, "employ_time"))));
            if ("GetEmployOrderList".equals(method)) return getEmployOrderList(r);
            if ("GetWorkerList".equals(method)) return getWorkerList(r);
            if ("RemoveWorker".equals(method)) return removeWorker(r);
            if ("RemoveEmployOrder".equals(method)) return removeEmployOrder(r);
            if ("GetEmployerOrderInfo".equals(method)) return getEmployerOrderInfo(r);
            if ("GetPayInfo".equals(method)) return getPayInfo(r);
            if ("GetCompanyInfo".equals(method)) return getCompanyInfo(r);
            if ("AddCompanyInfo".equals(method)) return addCompanyInfo(r);
            if ("LoginCompanyAcct".equals(method)) return loginCompanyAcct(r);
            if ("GetWorkerPersonalInfo".equals(method)) return getWorkerPersonalInfo(r);
            if ("GetWorkerBehaviorInfo".equals(method)) return getWorkerBehaviorInfo(r);
            if ("GetWorkerPosition".equals(method)) return getWorkerPosition(r);
            if ("GetUnSignOrder".equals(method)) return getUnSignOrder(r);
            if ("SetApplyOrderUnsign".equals(method)) return setApplyOrderUnsign(r);
            if ("GetWorkListByState".equals(method)) return getWorkListByState(r);
        } else if ("pay".equals(model)) {
            if ("PrepayWorkerList".equals(method)) return prepay(r, 0);
            if ("CheckPayInfo".equals(method)) return checkPayInfo(r);
            if ("CompanyPrepaySum".equals(method)) return companyPrepaySum(r);
            if ("CheckPayResult".equals(method)) return checkPayResult(r);
            if ("ConfirmPayment".equals(method)) return confirmPayment(r);
        }
        return null;
    }

    private static JsonElement time(BackendServer.Req r, String key) {
        String s = r.s(key);
        return s.isEmpty() || "null".equals(s) ? new JsonObject() : JsonParser.parseString(s);
    }

    private static JsonObject filters(BackendServer.Req r) {
        JsonObject f = new JsonObject();
        for (String k : FILTERS) f.addProperty(k, r.i(k));
        return f;
    }

    /**
     * Floor of the hourly price: the label's base price (job_labels.json, 15 when it has none),
     * +2 for each requirement set, +3 when a time range runs outside 06:00-22:00.
     */
    private float floor(long label, int bossType, JsonObject filters, JsonElement time) {
        JsonObject l = st.labelOf(bossType == 2 ? 1 : 2, label);
        float price = l != null && l.has("price") ? l.get("price").getAsFloat() : 15f;
        for (String k : FILTERS) if (filters.has(k) && filters.get(k).getAsInt() != 0) price += 2;
        for (int[] x : Store.ranges(time)) if (x[0] < 360 || x[1] > 1320) price += 3;
        return price;
    }

    private void refreshAll() {
        for (Store.Order o : st.orders.values()) st.orderState(o);
    }

    private String companyName(Store.Order o) {
        if (o.type == 2 && o.cid != 0) {
            Store.User u = st.users.get(o.uid);
            if (u != null && u.company != null && u.company.cid == o.cid) return u.company.name;
            for (Store.Account a : st.accounts.values()) if (a.cid == o.cid) return a.name;
        }
        return null;
    }

    private String employerName(Store.Order o) {
        String c = companyName(o);
        return c != null ? c : st.displayName(st.user(o.uid));
    }

    /** Audit state shown beside the employer: the company's for company orders, else the user's. */
    private int employerAudit(Store.Order o) {
        Store.User u = st.user(o.uid);
        if (o.type == 2 && u.company != null && u.company.cid == o.cid) return u.company.state;
        return o.type == 2 && companyName(o) != null ? 3 : u.baseState;
    }

    /** Price as the app's OrderInfo reads it (an int) when it is a whole number. */
    private static Number price(float p) {
        return p == Math.rint(p) ? (Number) Integer.valueOf((int) p) : (Number) Float.valueOf(p);
    }

    // ---- worker -----------------------------------------------------------------------------

    private JsonObject getWorkerInfo(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        refreshAll();
        int accept = 0;
        long secs = 0;
        double recv = 0;
        for (Store.Match m : st.matches.values()) {
            if (m.uid != u.uid || m.partId == 0 || m.partState == -1) continue;
            Store.Order o = st.orders.get(m.orderId);
            accept++;
            secs += Math.round(Store.hours(o.time) * 3600);
            if (m.partState == 7) recv += Store.peoplePrice(o);
        }
        return ok("获取成功", GSON.toJsonTree(new WorkerInfo(String.valueOf(accept), Store.money(recv), String.valueOf(secs))));
    }

    private JsonObject createWorkerOrder(BackendServer.Req r) {
        st.addOffer(r.i("uid"), r.s("position"), r.f("longitude"), r.f("latitude"), time(r, "work_time"), r.f("min_price"), r.i("free_state"));
        return ok("发布成功");
    }

    private JsonObject getWorkerOrder(BackendServer.Req r) {
        st.user(r.i("uid"));
        Store.Offer w = st.currentOffer(r.i("uid"));
        if (w == null || !Store.hasDateFromToday(w.time)) return ok("暂无订单");
        return ok("获取成功", obj("labor_offer_id", w.id, "position", w.position, "longitude", w.lon, "latitude", w.lat,
                "work_time", w.time, "min_price", price(w.price), "free_state", w.freeState));
    }

    private JsonObject setWorkerOrder(BackendServer.Req r) {
        Store.Offer w = st.offers.get(r.i("labor_offer_id"));
        if (w == null || w.uid != r.i("uid")) throw new Store.Fail("订单不存在");
        w.freeState = r.i("free_state") == 2 ? 2 : 1;
        if (w.freeState == 1) for (Store.Order o : st.orders.values()) st.matchOrder(o);
        return ok("设置成功");
    }

    private JsonObject nearbyItem(Store.Order o, int workerUid) {
        Store.User boss = st.user(o.uid);
        Store.Match m = st.matchOf(o.id, workerUid);
        int trades = 0;
        for (Store.Match x : st.matches.values()) {
            Store.Order xo = st.orders.get(x.orderId);
            if (xo.uid == o.uid && x.partId != 0) trades++;
        }
        return obj("boss_offer_id", o.id, "position", o.position, "people_number", o.num,
                "boss_job_label", st.labelName(o), "min_price", o.price, "people_price", Store.money(Store.peoplePrice(o)),
                "total", o.total, "content", o.content, "trade_time_count", trades, "match_poeple_num", st.candidateCount(o),
                "name", employerName(o), "head_pic_path", boss.pic, "date_time_string", o.time,
                "latitude", o.lat, "longitude", o.lon, "audit_state", String.valueOf(employerAudit(o)),
                "match_state", m == null ? -1 : m.state, "boss_type", o.type, "trade_match_id", m == null ? 0 : m.id);
    }

    /** Open orders of others, nearest to the given point first. */
    private JsonObject getNearOrder(BackendServer.Req r) {
        final int uid = r.i("uid");
        st.user(uid);
        final double lon = r.f("longitude"), lat = r.f("latitude");
        List<Store.Order> list = new ArrayList<Store.Order>();
        for (Store.Order o : st.orders.values()) {
            Store.Match m = st.matchOf(o.id, uid);
            if (o.uid != uid && st.open(o) && st.hired(o) < o.num && (m == null || m.state != 7)) list.add(o);
        }
        Collections.sort(list, new Comparator<Store.Order>() {
            @Override
            public int compare(Store.Order a, Store.Order b) {
                return Double.compare(Store.distanceKm(lon, lat, a.lon, a.lat), Store.distanceKm(lon, lat, b.lon, b.lat));
            }
        });
        JsonArray a = new JsonArray();
        for (Store.Order o : Store.page(list, r.i("start_num"), r.i("end_num"))) a.add(nearbyItem(o, uid));
        return ok("获取成功", obj("boss_offer_total", list.size(), "order_list", a));
    }

    /** Orders the worker was matched to, accepted, applied for or was hired on; newest first. */
    private JsonObject getReceivedOrder(BackendServer.Req r) {
        int uid = r.i("uid");
        st.user(uid);
        refreshAll();
        List<Store.Match> list = new ArrayList<Store.Match>();
        for (Store.Match m : st.matches.values()) {
            if (m.uid == uid && (m.state == 7 || ((m.state == 2 || m.state == 3) && st.open(st.orders.get(m.orderId))))) list.add(m);
        }
        Collections.reverse(list);
        JsonArray a = new JsonArray();
        for (Store.Match m : Store.page(list, r.i("start_num"), r.i("end_num"))) a.add(nearbyItem(st.orders.get(m.orderId), uid));
        return ok("获取成功", obj("boss_offer_total", list.size(), "order_list", a));
    }

    private JsonObject applyOrder(BackendServer.Req r) {
        int uid = r.i("uid");
        st.user(uid);
        Store.Order o = st.order(r.i("boss_offer_id"));
        if (o.uid == uid) throw new Store.Fail("不能申请自己发布的订单");
        if (!st.open(o) || st.hired(o) >= o.num) throw new Store.Fail("订单已结束");
        Store.Match m = st.matchOf(o.id, uid);
        if (m == null) {
            Store.Offer w = st.currentOffer(uid);
            st.newMatch(o, uid, w == null ? 0 : w.id, 3);
        } else if (m.state == 3 || m.state == 7) {
            throw new Store.Fail("您已申请过该订单");
        } else if (m.partId != 0) {
            throw new Store.Fail("您已取消过该订单");
        } else {
            m.state = 3;
        }
        return ok("申请成功，等待雇主付款");
    }

    private JsonObject acceptOrder(BackendServer.Req r) {
        Store.Match m = st.match(r.i("trade_match_id"));
        if (m.uid != r.i("uid")) throw new Store.Fail("无权操作该订单");
        if (m.state == 3 || m.state == 7) throw new Store.Fail("您已接过该订单");
        if (m.state != 2 || !st.open(st.order(m.orderId))) throw new Store.Fail("该订单已失效");
        m.state = 3;
        return ok("接单成功，等待雇主付款");
    }

    private JsonObject refuseOrder(BackendServer.Req r) {
        Store.Match m = st.match(r.i("trade_match_id"));
        if (m.uid != r.i("uid")) throw new Store.Fail("无权操作该订单");
        if (m.state == 7) throw new Store.Fail("雇主已付款，无法拒绝");
        if (m.state == 6) throw new Store.Fail("该订单已失效");
        m.state = 6;
        return ok("已拒绝该订单");
    }

    private JsonObject workerCancelOrder(BackendServer.Req r) {
        Store.Match m = st.matchOf(r.i("boss_offer_id"), r.i("labor_user_id"));
        if (m == null) throw new Store.Fail("未找到该订单");
        st.orderState(st.order(m.orderId));
        if (m.state == 2 || m.state == 3) {
            m.state = 6;
            return ok("取消成功");
        }
        if (m.state == 7 && m.partState == 1) {
            m.state = 6;
            m.partState = -1;
            m.finishedAt = System.currentTimeMillis();
            return ok("取消成功，款项将退回雇主");
        }
        throw new Store.Fail(m.state == 6 ? "订单已取消" : "订单已开工，无法取消");
    }

    /** Paid parts of the worker not started yet that still need a sign-in. */
    private JsonObject getNeedSignOrder(BackendServer.Req r) {
        int uid = r.i("uid");
        st.user(uid);
        refreshAll();
        List<Store.Match> list = new ArrayList<Store.Match>();
        for (Store.Match m : st.matches.values()) {
            if (m.uid == uid && m.partId != 0 && m.partState == 1 && !"1".equals(m.checkState)) list.add(m);
        }
        JsonArray a = new JsonArray();
        for (Store.Match m : Store.page(list, r.i("start_num"), r.i("end_num"))) {
            Store.Order o = st.orders.get(m.orderId);
            a.add(obj("trade_part_id", String.valueOf(m.partId), "boss_offer_id", String.valueOf(o.id), "position", o.position,
                    "boss_job_label", st.labelName(o), "name", employerName(o), "check_state", m.checkState, "work_time", o.time));
        }
        return ok("获取成功", obj("total", list.size(), "need_sign_order", a));
    }

    private JsonObject applyOrderUnsign(BackendServer.Req r) {
        Store.Match m = st.part(r.i("trade_part_id"));
        st.orderState(st.order(m.orderId));
        if (m.uid != r.i("uid")) throw new Store.Fail("无权操作该订单");
        if (m.partState != 1) throw new Store.Fail("订单已开工，无需免签");
        if ("6".equals(m.checkState)) throw new Store.Fail("已申请免签，等待雇主确认");
        if ("1".equals(m.checkState)) throw new Store.Fail("该订单已免签");
        m.checkState = "6";
        return ok("申请已提交");
    }

    // ---- employer ---------------------------------------------------------------------------

    private JsonObject getEmployerInfo(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        refreshAll();
        int use = 0;
        long secs = 0;
        for (Store.Order o : st.orders.values()) {
            if (o.uid != u.uid) continue;
            use++;
            for (Store.Match m : st.matchesOf(o.id)) {
                if (m.partId != 0 && m.partState != -1) secs += Math.round(Store.hours(o.time) * 3600);
            }
        }
        double pay = 0;
        for (Store.Payment p : st.payments.values()) if (p.uid == u.uid && p.done) pay += p.total;
        for (Store.Match m : st.matches.values()) {
            if (m.partState == -1 && st.orders.get(m.orderId).uid == u.uid) pay -= Store.peoplePrice(st.orders.get(m.orderId));
        }
        return ok("获取成功", GSON.toJsonTree(new EmployerInfo(String.valueOf(use), String.valueOf(secs), Store.money(pay))));
    }

    private JsonObject createEmployOrder(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        JsonElement time = time(r, "employ_time");
        if (Store.ranges(time).isEmpty()) throw new Store.Fail("请选择工作时间段");
        if (Store.dates(time).isEmpty()) throw new Store.Fail("请选择工作日期");
        if (r.i("people_number") <= 0) throw new Store.Fail("请输入需求人数");
        int type = r.i("boss_type") == 2 ? 2 : 1;
        int cid = r.i("company_id");
        if (cid != 0 && (u.company == null || u.company.cid != cid) && companyAccount(cid) == null) throw new Store.Fail("公司信息不存在");
        JsonObject filters = filters(r);
        float floor = floor(r.l("boss_job_label"), type, filters, time);
        if (r.f("min_price") < floor) throw new Store.Fail("小时金额不能低于" + floor + "元");
        if (r.f("total") <= 0) throw new Store.Fail("总价不能低于0元");
        Store.Order o = st.addOrder(u.uid, cid, type, r.s("position"), r.f("longitude"), r.f("latitude"), r.l("boss_job_label"),
                r.i("people_number"), r.f("min_price"), r.f("total"), r.s("content"), time, filters);
        st.matchOrder(o);
        return ok("发布成功", obj("boss_offer_id", o.id));
    }

    private Store.Account companyAccount(int cid) {
        for (Store.Account a : st.accounts.values()) if (a.cid == cid) return a;
        return null;
    }

    /** order_type 1: ongoing (2 matching, 3 confirming, 5 traded); 2: history (4, 6, 7). */
    private JsonObject getEmployOrderList(BackendServer.Req r) {
        int uid = r.i("uid");
        st.user(uid);
        boolean history = r.i("order_type") == 2;
        List<Store.Order> list = new ArrayList<Store.Order>();
        for (Store.Order o : st.orders.values()) {
            int s = st.orderState(o);
            if (o.uid == uid && history == (s == 4 || s == 6 || s == 7)) list.add(o);
        }
        Collections.reverse(list);
        JsonArray a = new JsonArray();
        for (Store.Order o : Store.page(list, r.i("start_num"), r.i("end_num"))) {
            boolean started = false;
            for (Store.Match m : st.matchesOf(o.id)) if (m.partId != 0) started = true;
            a.add(obj("boss_offer_id", o.id, "position", o.position, "offer_state", st.orderState(o),
                    "boss_job_label", st.labelName(o), "min_price", o.price, "total", o.total,
                    "is_start", started ? "true" : "false", "match_poeple_num", st.candidateCount(o),
                    "people_number", o.num, "company_id", o.cid, "boss_type", o.type, "employ_time", o.time));
        }
        return ok("获取成功", obj("count_num", list.size(), "boss_offer_list", a));
    }

    /** Candidates: hired first, then those who accepted or applied, then matched ones, nearest first. */
    private JsonObject getWorkerList(BackendServer.Req r) {
        final Store.Order o = st.order(r.i("boss_offer_id"));
        if (o.uid != r.i("uid")) throw new Store.Fail("无权查看该订单");
        st.matchOrder(o);
        List<Store.Match> list = new ArrayList<Store.Match>();
        for (Store.Match m : st.matchesOf(o.id)) if (m.state == 2 || m.state == 3 || m.state == 7) list.add(m);
        Collections.sort(list, new Comparator<Store.Match>() {
            @Override
            public int compare(Store.Match a, Store.Match b) {
                if (a.state != b.state) return b.state - a.state;
                return Double.compare(dist(a), dist(b));
            }

            private double dist(Store.Match m) {
                Store.Offer w = offerOf(m);
                return w == null ? Double.MAX_VALUE : Store.distanceKm(w.lon, w.lat, o.lon, o.lat);
            }
        });
        JsonArray a = new JsonArray();
        for (Store.Match m : Store.page(list, r.i("start_num"), r.i("end_num"))) {
            Store.User w = st.user(m.uid);
            Store.Offer off = offerOf(m);
            a.add(obj("labor_offer_id", off == null ? 0 : off.id, "sell_hour", off == null ? 0 : (float) Store.hours(off.time),
                    "min_price", off == null ? 0 : off.price, "user_id", w.uid, "name", st.displayName(w), "head_pic_path", w.pic,
                    "trade_match_id", m.id, "match_state", m.state, "credit_degree", String.valueOf(st.credit(w)),
                    "accept_count", String.valueOf(st.hiredCount(w.uid))));
        }
        return ok("获取成功", obj("labor_count", list.size(), "work_list", a));
    }

    private Store.Offer offerOf(Store.Match m) {
        Store.Offer w = st.offers.get(m.offerId);
        return w != null ? w : st.currentOffer(m.uid);
    }

    private JsonObject removeWorker(BackendServer.Req r) {
        Store.Match m = st.match(r.i("trade_match_id"));
        Store.Order o = st.order(m.orderId);
        if (o.uid != r.i("uid")) throw new Store.Fail("无权操作该订单");
        if (m.state == 7) throw new Store.Fail("已录用的工人无法更换");
        if (m.state == 6) throw new Store.Fail("该工人已移除");
        m.state = 6;
        st.matchOrder(o);
        return ok("更换成功");
    }

    private JsonObject removeEmployOrder(BackendServer.Req r) {
        Store.Order o = st.order(r.i("boss_offer_id"));
        if (o.uid != r.i("uid")) throw new Store.Fail("无权操作该订单");
        if (o.cancelled) throw new Store.Fail("订单已取消");
        st.orderState(o);
        for (Store.Match m : st.matchesOf(o.id)) {
            if (m.partId != 0 && m.partState != -1 && m.partState != 7) throw new Store.Fail("订单已有工人录用，无法取消");
        }
        o.cancelled = true;
        for (Store.Match m : st.matchesOf(o.id)) if (m.state == 2 || m.state == 3) m.state = 6;
        return ok("取消成功");
    }

    /**
     * trade_state for the asking worker: -1 not matched, 0 matched, 1 accepted (employer paying),
     * 2 paid, 3 work over, 4 paid out.
     */
    private JsonObject getEmployerOrderInfo(BackendServer.Req r) {
        Store.Order o = st.order(r.i("boss_offer_id"));
        st.orderState(o);
        Store.Match m = st.matchOf(o.id, r.i("uid"));
        int trade = -1;
        if (m != null) {
            if (m.state == 2) trade = 0;
            else if (m.state == 3) trade = 1;
            else if (m.state == 7) trade = m.partState == 6 ? 3 : m.partState == 7 ? 4 : 2;
        }
        JsonObject offer = obj("user_id", o.uid, "position", o.position, "longitude", o.lon, "latitude", o.lat,
                "boss_job_label", st.labelName(o), "min_price", o.price, "content", o.content, "work_time", o.time,
                "people_price", Store.money(Store.peoplePrice(o)), "trade_state", String.valueOf(trade),
                "trade_match_id", m == null ? 0 : m.id);
        Store.User boss = st.user(o.uid);
        int used = 0, cancelled = 0, expired = 0, calls = 0, hours = 0;
        double priceSum = 0;
        for (Store.Order x : st.orders.values()) {
            if (x.uid != boss.uid) continue;
            used++;
            priceSum += x.price;
            int s = st.orderState(x);
            if (s == 6) cancelled++;
            if (s == 4) expired++;
            for (Store.Match y : st.matchesOf(x.id)) {
                if (y.partId != 0 && y.partState != -1) {
                    calls++;
                    hours += (int) Math.round(Store.hours(x.time));
                }
            }
        }
        // rates in hundredths of a percent, as the screen divides them by 100
        JsonObject employer = obj("used_count", used, "time_count", hours,
                "cancel_rate", used == 0 ? 0 : cancelled * 10000 / used, "complaint_rate", 0,
                "void_call_rate", used == 0 ? 0 : expired * 10000 / used,
                "average_price", Store.money(used == 0 ? 0 : priceSum / used), "call_num", calls,
                "name", employerName(o), "head_pic_path", boss.pic);
        return ok("获取成功", obj("boss_offer_info", offer, "employer_info", employer));
    }

    private JsonObject getPayInfo(BackendServer.Req r) {
        Store.Order o = st.order(r.i("boss_offer_id"));
        List<Integer> mids = payable(r.i("uid"), o, r.s("trade_match_ids"));
        Store.Payment p = st.payment(r.i("uid"), o, mids, 0, 0);
        long remain = Math.max(0, p.created + Store.PAY_WINDOW_MS - System.currentTimeMillis());
        String code = "TC" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(o.created)) + String.format("%06d", o.id);
        return ok("获取成功", obj("boss_offer_code", code, "position", o.position, "create_date", Store.dateTime(o.created),
                "remain_time", String.valueOf(remain)));
    }

    private JsonObject getCompanyInfo(BackendServer.Req r) {
        Store.Company c = st.user(r.i("uid")).company;
        if (c == null) return ok("暂无公司资料");
        return ok("获取成功", obj("company_id", c.cid, "name", c.name, "body_code_pic_path", c.codePic,
                "license_pic_path", c.licensePic, "audit_state", c.state));
    }

    /** A company with its name and both certificate images is "in review" (2) until the reviewer step. */
    private JsonObject addCompanyInfo(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        String name = r.s("name");
        if (name.isEmpty() || "null".equals(name)) throw new Store.Fail("请输入公司名称");
        Store.Company c = u.company;
        if (c == null) {
            c = new Store.Company();
            c.cid = st.nextCompany++;
            u.company = c;
        }
        c.name = name;
        if (r.file("body_code_pic") != null) c.codePic = r.file("body_code_pic");
        if (r.file("license_pic") != null) c.licensePic = r.file("license_pic");
        c.state = !c.codePic.isEmpty() && !c.licensePic.isEmpty() ? 2 : 1;
        return ok(c.state == 2 ? "提交成功，等待审核" : "保存成功，请上传证件照片", obj("company_id", c.cid, "audit_state", c.state));
    }

    /** Company accounts from company_accounts.json; acct_pwd is the MD5 the app makes. */
    private JsonObject loginCompanyAcct(BackendServer.Req r) {
        st.user(r.i("uid"));
        Store.Account a = st.accounts.get(r.s("acct_number"));
        if (a == null || !a.pwdMd5.equalsIgnoreCase(r.s("acct_pwd"))) throw new Store.Fail("企业账号或密码错误");
        Store.Session s = new Store.Session();
        s.sid = BackendServer.md5(a.number + System.nanoTime() + st.random.nextLong());
        s.uid = r.i("uid");
        s.account = a;
        st.sessions.put(s.sid, s);
        return ok("登录成功", obj("balance", a.balance, "session_id", s.sid, "company_id", a.cid));
    }

    private JsonObject getWorkerPersonalInfo(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        refreshAll();
        double hours = 0, priceSum = 0;
        int n = 0;
        for (Store.Match m : st.matches.values()) {
            if (m.uid != u.uid || m.partId == 0 || m.partState == -1) continue;
            Store.Order o = st.orders.get(m.orderId);
            hours += Store.hours(o.time);
            priceSum += o.price;
            n++;
        }
        Store.Offer w = st.currentOffer(u.uid);
        double avg = n > 0 ? priceSum / n : w != null ? w.price : 0;
        JsonObject info = obj("name", st.displayName(u), "head_pic_path", u.pic, "maritalStatus", code(u.marry),
                "constellation", constellation(u.idCard), "birth_place", "", "family_background", code(u.famBackground),
                "height", code(u.height), "weight", code(u.weight), "only_child", code(u.onlyChild),
                "family_rank", code(u.famRank), "city_live_time", code(u.liveTime), "education", code(u.edu),
                "language", code(u.lan), "driver", code(u.dri), "age", age(u.idCard),
                "driver_audit_state", u.driState, "language_audit_state", u.lanState, "edu_audit_state", u.eduState,
                "work_time_count", String.format(Locale.US, "%.1f", hours), "average_price", Store.money(avg));
        return ok("获取成功", obj("user_info", info, "work_exper", u.experience.deepCopy()));
    }

    private static String code(int v) {
        return v == 0 ? "" : String.valueOf(v);
    }

    /** Age in years from an 18-digit ID number, "" when there is none. */
    private static String age(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return "";
        Calendar now = Calendar.getInstance();
        int y = Integer.parseInt(id.substring(6, 10)), md = Integer.parseInt(id.substring(10, 14));
        int age = now.get(Calendar.YEAR) - y;
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < md) age--;
        return String.valueOf(age);
    }

    private static String constellation(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return "";
        int m = Integer.parseInt(id.substring(10, 12)), d = Integer.parseInt(id.substring(12, 14));
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        return m < 1 || m > 12 ? "" : d < starts[m - 1] ? names[m - 1] : names[m];
    }

    /** Behaviour in percent, from the worker's matches and trade parts, and the evaluations held. */
    private JsonObject getWorkerBehaviorInfo(BackendServer.Req r) {
        Store.User u = st.user(r.i("uid"));
        refreshAll();
        int answered = 0, hired = 0, parts = 0, cancelled = 0, over = 0, missed = 0, confirmed = 0, ended = 0;
        for (Store.Match m : st.matches.values()) {
            if (m.uid != u.uid) continue;
            if (m.state != 2) answered++;
            if (m.partId == 0) continue;
            parts++;
            if (m.partState != -1) hired++;
            if (m.partState == -1) cancelled++;
            if (m.partState == 6 || m.partState == 7) {
                over++;
                if (!"1".equals(m.checkState)) missed++;
            }
            if (m.partState == 7) confirmed++;
            if (m.partState == 7 || m.partState == -1) ended++;
        }
        int auth = 0;
        for (int s : new int[]{u.baseState, u.eduState, u.lanState, u.driState}) if (s == 3) auth++;
        JsonObject b = obj("integrities_degree", st.integrity(u), "choose_rate", answered == 0 ? 0 : hired * 100 / answered,
                "satify_degree", ended == 0 ? 0 : confirmed * 100 / ended, "cancel_rate", parts == 0 ? 0 : cancelled * 100 / parts,
                "complaint_rate", 0, "miss_rate", over == 0 ? 0 : missed * 100 / over, "info_true_rate", auth * 25,
                "opposite_sex", 0, "punctualityDegree", over == 0 ? 0 : (over - missed) * 100 / over,
                "credit_degree", st.credit(u));
        return ok("获取成功", obj("behaviorInfo", b, "judge_content", u.judges, "judge_total", u.judges.size()));
    }

    private JsonObject getWorkerPosition(BackendServer.Req r) {
        Store.Match m = st.match(r.i("trade_match_id"));
        if (st.order(m.orderId).uid != r.i("uid")) throw new Store.Fail("无权查看");
        Store.Offer w = offerOf(m);
        if (w == null) throw new Store.Fail("未获取到工人位置");
        return ok("获取成功", obj("longitude", String.valueOf(w.lon), "latitude", String.valueOf(w.lat)));
    }

    /** The employer's paid parts not started yet that still need a sign-in. */
    private JsonObject getUnSignOrder(BackendServer.Req r) {
        int uid = r.i("uid");
        st.user(uid);
        refreshAll();
        List<Store.Match> list = new ArrayList<Store.Match>();
        for (Store.Match m : st.matches.values()) {
            if (m.partId != 0 && m.partState == 1 && !"1".equals(m.checkState) && st.orders.get(m.orderId).uid == uid) list.add(m);
        }
        JsonArray a = new JsonArray();
        for (Store.Match m : Store.page(list, r.i("start_num"), r.i("end_num"))) {
            Store.User w = st.user(m.uid);
            a.add(obj("trade_part_id", String.valueOf(m.partId), "employer_time", st.orders.get(m.orderId).time,
                    "head_pic_path", w.pic, "name", st.displayName(w), "check_state", m.checkState,
                    "accept_count", String.valueOf(st.hiredCount(w.uid)), "credit_degree", String.valueOf(st.credit(w))));
        }
        return ok("获取成功", obj("total", list.size(), "order_list", a));
    }

    /** sign_state 1 agree / 2 refuse the worker's request, 3 set exempt. */
    private JsonObject setApplyOrderUnsign(BackendServer.Req r) {
        Store.Match m = st.part(r.i("trade_part_id"));
        st.orderState(st.order(m.orderId));
        if (m.partState != 1) throw new Store.Fail("订单已开工，无法设置免签");
        int s = r.i("sign_state");
        if ((s == 1 || s == 2) && !"6".equals(m.checkState)) throw new Store.Fail("工人未申请免签");
        if (s == 3 && "1".equals(m.checkState)) throw new Store.Fail("该订单已免签");
        if (s < 1 || s > 3) throw new Store.Fail("参数错误");
        m.checkState = s == 2 ? "0" : "1";
        return ok("设置成功");
    }

    /** part_state 1: paid or over but not confirmed; 2 refunded; 3 finished; 4 all. */
    private JsonObject getWorkListByState(BackendServer.Req r) {
        Store.Order o = st.order(r.i("boss_offer_id"));
        if (o.uid != r.i("uid")) throw new Store.Fail("无权查看该订单");
        st.orderState(o);
        int ps = r.i("part_state");
        List<Store.Match> list = new ArrayList<Store.Match>();
        for (Store.Match m : st.matchesOf(o.id)) {
            if (m.partId == 0) continue;
            boolean in = ps == 4 || (ps == 1 && (m.partState == 1 || m.partState == 6))
                    || (ps == 2 && m.partState == -1) || (ps == 3 && m.partState == 7);
            if (in) list.add(m);
        }
        JsonArray a = new JsonArray();
        for (Store.Match m : Store.page(list, r.i("start_num"), r.i("end_num"))) {
            Store.User w = st.user(m.uid);
            a.add(obj("labor_user_id", String.valueOf(w.uid), "head_pic_path", w.pic, "labor_name", st.displayName(w),
                    "boss_name", employerName(o), "boss_job_label", st.labelName(o), "position", o.position,
                    "people_price", Store.money(Store.peoplePrice(o)), "trade_part_id", String.valueOf(m.partId),
                    "time", o.time, "state", String.valueOf(m.partState), "trade_match_id", String.valueOf(m.id)));
        }
        return ok("获取成功", obj("trade_part_num", list.size(), "labor_info_list", a));
    }

    // ---- pay (billing stand-in) -------------------------------------------------------------

    /** The chosen candidates of the employer's order that can still be paid for. */
    private List<Integer> payable(int uid, Store.Order o, String json) {
        if (o.uid != uid) throw new Store.Fail("无权操作该订单");
        if (o.cancelled) throw new Store.Fail("订单已取消");
        List<Integer> mids = Store.ids(json);
        if (mids.isEmpty()) throw new Store.Fail("请选择候选人");
        Collections.sort(mids);
        for (int mid : mids) {
            Store.Match m = st.matches.get(mid);
            if (m == null || m.orderId != o.id) throw new Store.Fail("候选人不属于该订单");
            if (m.state == 7) throw new Store.Fail("该候选人已支付");
            if (m.state != 2 && m.state != 3) throw new Store.Fail("该候选人已失效，请重新选择");
        }
        if (st.hired(o) + mids.size() > o.num) throw new Store.Fail("超出需求人数");
        return mids;
    }

    private JsonObject prepay(BackendServer.Req r, int cid) {
        Store.Order o = st.order(r.i("boss_offer_id"));
        Store.Payment p = st.payment(r.i("uid"), o, payable(r.i("uid"), o, r.s("trade_match_ids")), r.f("total"), cid);
        if (BackendServer.paid) st.completePayment(p);
        return ok(p.done ? "支付成功" : "支付订单已创建，等待付款");
    }

    private JsonObject checkPayInfo(BackendServer.Req r) {
        Store.Order o = st.order(r.i("boss_offer_id"));
        Store.Payment p = st.payment(r.i("uid"), o, payable(r.i("uid"), o, r.s("trade_match_ids")), r.f("total"), 0);
        return ok("获取成功", obj("alipay_callback_url", "", "recharge_code", "P" + p.id));
    }

    private JsonObject companyPrepaySum(BackendServer.Req r) {
        Store.Session s = st.sessions.get(r.s("session_id"));
        if (s == null || s.account.cid != r.i("company_id") || s.uid != r.i("uid")) throw new Store.Fail("企业账户登录已失效，请重新登录");
        if (s.account.balance < r.f("total")) throw new Store.Fail("企业账户余额不足");
        return prepay(r, s.account.cid);
    }

    /** Unpaid unless test code has set the billing stand-in to paid. */
    private JsonObject checkPayResult(BackendServer.Req r) {
        List<Integer> mids = Store.ids(r.s("trade_match_ids"));
        Collections.sort(mids);
        Store.Payment found = null;
        for (Store.Payment p : st.payments.values()) if (p.mids.equals(mids)) found = p;
        if (found == null) throw new Store.Fail("未找到支付订单");
        if (!found.done && BackendServer.paid) st.completePayment(found);
        if (found.done) return ok("支付成功");
        if (System.currentTimeMillis() - found.created > Store.PAY_WINDOW_MS) throw new Store.Fail("支付超时，订单已失效");
        throw new Store.Fail("未支付：没有收到付款");
    }

    private JsonObject confirmPayment(BackendServer.Req r) {
        Store.Order o = st.order(r.i("boss_offer_id"));
        if (o.uid != r.i("uid")) throw new Store.Fail("无权操作该订单");
        Store.Match m = st.part(r.i("trade_part_id"));
        if (m.orderId != o.id) throw new Store.Fail("交易不属于该订单");
        st.orderState(o);
        if (m.partState != 1 && m.partState != 6) throw new Store.Fail("该交易不能确认完成");
        m.partState = 7;
        m.finishedAt = System.currentTimeMillis();
        return ok("确认成功，款项已转入对方账户");
    }
}
