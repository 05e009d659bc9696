/*
 * Backend stand-in: the server's data, held in memory (users, profiles, worker time offers,
 * employer orders, matches and trade parts, payments, company accounts), plus the rules the
 * methods share (matching, hours, order states). Company accounts and job labels are read from
 * the class path (backend/company_accounts.json, backend/job_labels.json).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synezo.timecollection.app.model.OrderTime;
import com.synezo.timecollection.app.model.Times;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Store {
    public static final long SMS_TTL_MS = 5 * 60 * 1000L;
    /** Time the employer has to pay once the payment is asked for. */
    public static final long PAY_WINDOW_MS = 10 * 60 * 1000L;
    /** Orders and workers farther apart than this do not match. */
    public static final double MATCH_RADIUS_KM = 50;

    static final Gson GSON = new Gson();
    final Random random = new Random();

    final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    final Map<String, Integer> mobiles = new LinkedHashMap<String, Integer>();
    final Map<String, SmsCode> sms = new LinkedHashMap<String, SmsCode>();
    final Map<Integer, Offer> offers = new LinkedHashMap<Integer, Offer>();
    final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
    final Map<Integer, Match> matches = new LinkedHashMap<Integer, Match>();
    final Map<Integer, Payment> payments = new LinkedHashMap<Integer, Payment>();
    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    /** label_type -> [{name, value, price}] */
    final Map<Integer, JsonArray> labels = new LinkedHashMap<Integer, JsonArray>();

    int nextUid = 10001, nextOffer = 1, nextOrder = 1, nextMatch = 1, nextPart = 1, nextPayment = 1, nextPhoto = 1, nextCompany = 9101;

    public Store() {
        JsonArray accts = readJson("backend/company_accounts.json").getAsJsonArray();
        for (JsonElement e : accts) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.number = o.get("acct_number").getAsString();
            a.pwdMd5 = o.get("acct_pwd_md5").getAsString();
            a.cid = o.get("company_id").getAsInt();
            a.name = o.get("company_name").getAsString();
            a.balance = o.get("balance").getAsFloat();
            accounts.put(a.number, a);
        }
        JsonObject lab = readJson("backend/job_labels.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : lab.entrySet()) {
            labels.put(Integer.valueOf(e.getKey()), e.getValue().getAsJsonArray());
        }
    }

    private static JsonElement readJson(String res) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(res);
        if (in == null) throw new IllegalStateException("missing class path resource " + res);
        try {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    // ---- entities -------------------------------------------------------------------------

    static class User {
        int uid, sex, baseState = 1, edu, lan, dri, eduState = 1, lanState = 1, driState = 1;
        int marry, onlyChild, famRank, famBackground, liveTime, height, weight;
        String mobile, pwd, name = "", realName = "", pic = "", idCard = "", idPicPos = "", idPicNeg = "";
        String eduPic = "", lanPic = "", driPic = "", avocation = "";
        long label;
        JsonArray experience = new JsonArray();
        /** Employers' evaluations of this worker: {"name", "judge_content"}. */
        JsonArray judges = new JsonArray();
        List<Photo> photos = new ArrayList<Photo>();
        Company company;
    }

    static class Photo {
        int id;
        String path;
    }

    static class Company {
        int cid, state = 1;
        String name = "", codePic = "", licensePic = "";
    }

    static class SmsCode {
        String code, type;
        long time;
    }

    /** A worker's published free time (labor offer). */
    static class Offer {
        int id, uid, freeState;
        String position;
        float lon, lat, price;
        JsonElement time;
        boolean current = true;
    }

    /** An employer's order (boss offer). */
    static class Order {
        int id, uid, cid, type, num;
        long label;
        String position, content;
        float lon, lat, price, total;
        JsonElement time;
        JsonObject filters;
        boolean cancelled;
        long created;
    }

    /**
     * A worker on an order. state: 2 matched by the server, 3 accepted or applied by the worker,
     * 6 refused, removed or cancelled, 7 hired (paid). Once paid it is also a trade part:
     * partState -1 refunded, 1 paid, 6 work over, 7 finished (confirmed);
     * checkState "0" needs sign-in, "6" exemption asked, "1" exempt.
     */
    static class Match {
        int id, orderId, uid, offerId, state, partId, partState;
        String checkState = "0";
        long finishedAt;
    }

    static class Payment {
        int id, uid, orderId, cid;
        List<Integer> mids = new ArrayList<Integer>();
        float total;
        boolean done;
        long created, paidAt;
    }

    static class Account {
        String number, pwdMd5, name;
        int cid;
        float balance;
    }

    static class Session {
        String sid;
        int uid;
        Account account;
    }

    /** A refused request: answered with code "fail" and this msg. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    // ---- replies ----------------------------------------------------------------------------

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "succ");
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = ok(msg);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** Builds an object from key/value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    /** The page [start, start+len) of a list; the callers send the page length as end_num. */
    static <T> List<T> page(List<T> list, int start, int len) {
        if (start < 0) start = 0;
        if (len <= 0) len = list.size();
        int end = Math.min(list.size(), start + len);
        return start >= end ? new ArrayList<T>() : new ArrayList<T>(list.subList(start, end));
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String dateTime(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(t));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    // ---- users ------------------------------------------------------------------------------

    User addUser(String mobile, String pwd, String name) {
        if (mobiles.containsKey(mobile)) throw new Fail("该手机号已注册");
        User u = new User();
        u.uid = nextUid++;
        u.mobile = mobile;
        u.pwd = pwd;
        u.name = name == null ? "" : name;
        users.put(u.uid, u);
        mobiles.put(mobile, u.uid);
        return u;
    }

    User user(int uid) {
        User u = users.get(uid);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    void review(int uid, String part, boolean pass) {
        User u = user(uid);
        int s = pass ? 3 : 1;
        if ("base".equals(part)) u.baseState = s;
        else if ("edu".equals(part)) u.eduState = s;
        else if ("language".equals(part)) u.lanState = s;
        else if ("driver".equals(part)) u.driState = s;
        else if ("company".equals(part) && u.company != null) u.company.state = s;
        else throw new Fail("unknown part " + part);
    }

    /** Percent of the profile items filled in. */
    int integrity(User u) {
        boolean[] items = {!u.realName.isEmpty(), u.sex != 0, !u.idCard.isEmpty(), !u.pic.isEmpty(),
                !u.idPicPos.isEmpty() && !u.idPicNeg.isEmpty(), u.label != 0, !u.photos.isEmpty(),
                u.edu != 0, u.lan != 0, u.dri != 0, u.marry != 0, u.onlyChild != 0, u.famRank != 0,
                u.famBackground != 0, u.liveTime != 0, u.height != 0, u.weight != 0, u.experience.size() > 0};
        int n = 0;
        for (boolean b : items) if (b) n++;
        return n * 100 / items.length;
    }

    /** Credit score: 60, +10 per authenticated part, -5 per order the worker cancelled. */
    int credit(User u) {
        int c = 60;
        for (int s : new int[]{u.baseState, u.eduState, u.lanState, u.driState}) if (s == 3) c += 10;
        for (Match m : matches.values()) if (m.uid == u.uid && m.state == 6 && m.partState == -1) c -= 5;
        return Math.max(0, Math.min(100, c));
    }

    /** Trade parts the worker was hired for and not refunded. */
    int hiredCount(int uid) {
        int n = 0;
        for (Match m : matches.values()) if (m.uid == uid && m.partId != 0 && m.partState != -1) n++;
        return n;
    }

    String displayName(User u) {
        return u.realName.isEmpty() ? u.name : u.realName;
    }

    // ---- labels -----------------------------------------------------------------------------

    JsonObject labelOf(int type, long value) {
        JsonArray list = labels.get(type);
        if (list != null) {
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("value").getAsLong() == value) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Order labels come from list 2 (person) or 1 (company). */
    String labelName(Order o) {
        JsonObject l = labelOf(o.type == 2 ? 1 : 2, o.label);
        if (l == null) l = labelOf(o.type == 2 ? 2 : 1, o.label);
        return l == null ? String.valueOf(o.label) : l.get("name").getAsString();
    }

    // ---- time -------------------------------------------------------------------------------

    /** Builds the OrderTime JSON the app sends, through the app's own model classes. */
    static JsonElement orderTime(String[] dates, String[] ranges) {
        ArrayList<Times> ts = new ArrayList<Times>();
        for (String r : ranges) {
            String[] se = r.split("-");
            Times t = new Times();
            t.setStart(se[0]);
            t.setEnd(se[1]);
            ts.add(t);
        }
        ArrayList<String> ds = new ArrayList<String>();
        for (String d : dates) ds.add(d);
        return GSON.toJsonTree(new OrderTime(ds, ts));
    }

    static OrderTime parseTime(JsonElement e) {
        OrderTime t = e == null || e.isJsonNull() ? null : GSON.fromJson(e, OrderTime.class);
        return t == null ? new OrderTime() : t;
    }

    static List<String> dates(JsonElement e) {
        List<String> d = parseTime(e).getDate();
        return d == null ? new ArrayList<String>() : d;
    }

    /** Time ranges as minutes of the day [start, end]; end past midnight gets +1440. */
    static List<int[]> ranges(JsonElement e) {
        List<int[]> out = new ArrayList<int[]>();
        List<Times> ts = parseTime(e).getTime();
        if (ts == null) return out;
        for (Times t : ts) {
            int s = minutes(t.getStart()), en = minutes(t.getEnd());
            if (s < 0 || en < 0) continue;
            if (en <= s) en += 1440;
            out.add(new int[]{s, en});
        }
        return out;
    }

    static int minutes(String hhmm) {
        if (hhmm == null) return -1;
        String[] p = hhmm.trim().split(":");
        try {
            return Integer.parseInt(p[0]) * 60 + (p.length > 1 ? Integer.parseInt(p[1]) : 0);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Hours of work: the day's ranges times the number of dates. */
    static double hours(JsonElement time) {
        int mins = 0;
        for (int[] r : ranges(time)) mins += r[1] - r[0];
        return mins / 60.0 * dates(time).size();
    }

    /** End of the last working day, in ms (0 when the time has no dates). */
    static long endMillis(JsonElement time) {
        String last = null;
        for (String d : dates(time)) if (last == null || d.compareTo(last) > 0) last = d;
        if (last == null) return 0;
        int end = 0;
        for (int[] r : ranges(time)) end = Math.max(end, r[1]);
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(last).getTime() + end * 60000L;
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean hasDateFromToday(JsonElement time) {
        String t = today();
        for (String d : dates(time)) if (d.compareTo(t) >= 0) return true;
        return false;
    }

    static double distanceKm(double lon1, double lat1, double lon2, double lat2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- offers, orders, matching -----------------------------------------------------------

    Offer addOffer(int uid, String position, float lon, float lat, JsonElement time, float price, int freeState) {
        user(uid);
        if (dates(time).isEmpty()) throw new Fail("请选择工作日期");
        if (ranges(time).isEmpty()) throw new Fail("请选择工作时间段");
        for (Offer o : offers.values()) if (o.uid == uid) o.current = false;
        Offer o = new Offer();
        o.id = nextOffer++;
        o.uid = uid;
        o.position = position;
        o.lon = lon;
        o.lat = lat;
        o.time = time;
        o.price = price;
        o.freeState = freeState == 2 ? 2 : 1;
        offers.put(o.id, o);
        // matches the worker has not answered yet follow the new free time
        for (Match m : new ArrayList<Match>(matches.values())) {
            if (m.uid != uid || m.state != 2) continue;
            if (fits(o, orders.get(m.orderId))) m.offerId = o.id;
            else matches.remove(m.id);
        }
        for (Order order : orders.values()) matchOrder(order);
        return o;
    }

    Offer currentOffer(int uid) {
        Offer cur = null;
        for (Offer o : offers.values()) if (o.uid == uid && o.current) cur = o;
        return cur;
    }

    Order addOrder(int uid, int cid, int type, String position, float lon, float lat, long label, int num, float price,
                   float total, String content, JsonElement time, JsonObject filters) {
        user(uid);
        Order o = new Order();
        o.id = nextOrder++;
        o.uid = uid;
        o.cid = cid;
        o.type = type;
        o.position = position;
        o.lon = lon;
        o.lat = lat;
        o.label = label;
        o.num = num;
        o.price = price;
        o.total = total;
        o.content = content;
        o.time = time;
        o.filters = filters;
        o.created = System.currentTimeMillis();
        orders.put(o.id, o);
        return o;
    }

    Order order(int id) {
        Order o = orders.get(id);
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    Match match(int id) {
        Match m = matches.get(id);
        if (m == null) throw new Fail("匹配记录不存在");
        return m;
    }

    Match matchOf(int orderId, int uid) {
        for (Match m : matches.values()) if (m.orderId == orderId && m.uid == uid) return m;
        return null;
    }

    List<Match> matchesOf(int orderId) {
        List<Match> out = new ArrayList<Match>();
        for (Match m : matches.values()) if (m.orderId == orderId) out.add(m);
        return out;
    }

    Match newMatch(Order o, int uid, int offerId, int state) {
        Match m = new Match();
        m.id = nextMatch++;
        m.orderId = o.id;
        m.uid = uid;
        m.offerId = offerId;
        m.state = state;
        matches.put(m.id, m);
        return m;
    }

    /** Per-person price of an order: its total shared by its head count. */
    static float peoplePrice(Order o) {
        return o.num > 0 ? o.total / o.num : o.total;
    }

    /**
     * Order state (EnumOrdersState): 6 cancelled; with trade parts 7 when all are over, else 5;
     * without: 4 when its days are past, 3 with candidates, 2 still matching. Moves paid parts
     * whose working time is over to 6 (work over).
     */
    int orderState(Order o) {
        long end = endMillis(o.time);
        boolean parts = false, allOver = true, candidates = false;
        for (Match m : matchesOf(o.id)) {
            if (m.partId != 0) {
                parts = true;
                if (m.partState == 1 && end > 0 && System.currentTimeMillis() > end) m.partState = 6;
                if (m.partState != 7 && m.partState != -1) allOver = false;
            } else if (m.state == 2 || m.state == 3) {
                candidates = true;
            }
        }
        if (o.cancelled) return 6;
        if (parts) return allOver ? 7 : 5;
        if (!hasDateFromToday(o.time)) return 4;
        return candidates ? 3 : 2;
    }

    boolean open(Order o) {
        int s = orderState(o);
        return s == 2 || s == 3 || (s == 5 && hired(o) < o.num && hasDateFromToday(o.time));
    }

    int hired(Order o) {
        int n = 0;
        for (Match m : matchesOf(o.id)) if (m.state == 7) n++;
        return n;
    }

    /** Candidates shown to the employer: matched, accepted/applied and hired workers. */
    int candidateCount(Order o) {
        int n = 0;
        for (Match m : matchesOf(o.id)) if (m.state == 2 || m.state == 3 || m.state == 7) n++;
        return n;
    }

    /** Adds a match (state 2) for every worker whose current free time fits the open order. */
    void matchOrder(Order o) {
        if (!open(o)) return;
        for (Offer w : offers.values()) {
            if (w.current && w.uid != o.uid && matchOf(o.id, w.uid) == null && fits(w, o)) {
                newMatch(o, w.uid, w.id, 2);
            }
        }
    }

    /**
     * A worker fits an order when push is on, every order date is among the worker's dates,
     * every order range lies inside one of the worker's ranges, the worker asks no more than
     * the order's hourly price, is within MATCH_RADIUS_KM, and meets the order's set filters.
     */
    boolean fits(Offer w, Order o) {
        if (w.freeState != 1) return false;
        if (w.price > o.price) return false;
        if (distanceKm(w.lon, w.lat, o.lon, o.lat) > MATCH_RADIUS_KM) return false;
        List<String> wd = dates(w.time);
        for (String d : dates(o.time)) if (!wd.contains(d)) return false;
        List<int[]> wr = ranges(w.time);
        for (int[] r : ranges(o.time)) {
            boolean inside = false;
            for (int[] x : wr) if (x[0] <= r[0] && r[1] <= x[1]) inside = true;
            if (!inside) return false;
        }
        User u = user(w.uid);
        JsonObject f = o.filters == null ? new JsonObject() : o.filters;
        if (!same(f, "sex", u.sex) || !same(f, "driver", u.dri) || !same(f, "marry", u.marry)
                || !same(f, "only_child", u.onlyChild) || !same(f, "family_rank", u.famRank)
                || !same(f, "family_background", u.famBackground) || !same(f, "city_live_time", u.liveTime)) {
            return false;
        }
        int edu = f.has("education") ? f.get("education").getAsInt() : 0;
        // education codes: a lower code is a higher degree
        return edu == 0 || (u.edu != 0 && u.edu <= edu);
    }

    private static boolean same(JsonObject f, String key, int value) {
        int want = f.has(key) ? f.get(key).getAsInt() : 0;
        return want == 0 || want == value;
    }

    // ---- payments ---------------------------------------------------------------------------

    /** The pending payment for these matches of the order, made when first asked for. */
    Payment payment(int uid, Order o, List<Integer> mids, float total, int cid) {
        for (Payment p : payments.values()) {
            if (!p.done && p.orderId == o.id && p.mids.equals(mids) && System.currentTimeMillis() - p.created < PAY_WINDOW_MS) {
                if (total > 0) p.total = total;
                if (cid != 0) p.cid = cid;
                return p;
            }
        }
        Payment p = new Payment();
        p.id = nextPayment++;
        p.uid = uid;
        p.orderId = o.id;
        p.mids = new ArrayList<Integer>(mids);
        p.total = total;
        p.cid = cid;
        p.created = System.currentTimeMillis();
        payments.put(p.id, p);
        return p;
    }

    /** The payment went through: its workers are hired and become trade parts. */
    void completePayment(Payment p) {
        if (p.done) return;
        long now = System.currentTimeMillis();
        for (int mid : p.mids) {
            Match m = matches.get(mid);
            if (m == null || m.state == 7) continue;
            m.state = 7;
            m.partId = nextPart++;
            m.partState = 1;
            m.checkState = "0";
        }
        if (p.cid != 0) {
            for (Account a : accounts.values()) if (a.cid == p.cid) a.balance -= p.total;
        }
        p.done = true;
        p.paidAt = now;
    }

    Match part(int partId) {
        for (Match m : matches.values()) if (m.partId != 0 && m.partId == partId) return m;
        throw new Fail("交易不存在");
    }

    static List<Integer> ids(String json) {
        List<Integer> out = new ArrayList<Integer>();
        if (json == null || json.isEmpty()) return out;
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) out.add(Integer.valueOf(e.getAsString().trim()));
        return out;
    }
}
