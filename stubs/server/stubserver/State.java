// Stands in for the app's PHP backend: the data it keeps (accounts, orders, tasks, wallets, ...), seeded from
// seed.json beside this file, and the pricing rules.
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {

    public static class Account {
        public String id, mobile, passwd, nickname, photo = "", cid = "";
        public double remain_money, cash_money;
        /** "" not submitted, "1" 审核中, "2" 已通过 */
        public String cert_state = "", cert_name = "", cert_idcard = "";
        public List<String> cert_files = new ArrayList<>();
    }

    public static class Runner {
        public String id, nickname, photo, mobile;
        public double longitude, latitude, money;
        public int hao, cha;
    }

    /** An errand order. type (order_state to the app): 1 帮我买, 2 帮我送, 3 帮我取. state: 1 待支付, 2/3 待接单,
     *  4/5 进行中, 6 待评价, 7 已完成, 8 已取消. user_* is the user's address, store_* the other end. */
    public static class Order {
        public String id, order_code, user, type, state, staff_id = "", car = "1", put_time = "0", note = "";
        public String user_phone = "", user_location = "", user_address = "", user_picture = "";
        public String store_phone = "", store_location = "", store_address = "", store_picture = "";
        public double u_lng, u_lat, s_lng, s_lat, goods_money, add_price, collection, tip, paid;
        public String redbag_id = "", is_tpf = "0", is_comments = "0", comment_note = "", complaint = "";
        public List<String> lab = new ArrayList<>(), goods = new ArrayList<>();
        public long time;
        public int ago;
        public boolean deleted;
        // worked out by price()
        public double distance, freight, baojia, red, moneycount;
        public int minutes;
        public List<String[]> fees = new ArrayList<>();

        /** what is still to be paid before a runner can take it */
        public double toPay() {
            return "1".equals(is_tpf) ? 0 : Math.max(0, moneycount - paid);
        }
    }

    /** A hall task. state: 1 待支付, 2/3 待接单, 4/8 已取消, 5 进行中, 6 待评价, 7 已完成. */
    public static class Task {
        public String id, user, state, staff_id = "", note, nickname, mobile, location, address = "";
        public String task_photo = "", gettime = "1", is_comments = "0", comment_note = "", complaint = "";
        public List<String> files = new ArrayList<>();
        public double money, paid;
        public long time;
        public int ago;
        public boolean deleted;
    }

    /** Extra bounty for a task: added by the user (add_money) or asked for by the runner (from "staff"). */
    public static class Bounty {
        public String id, task, from = "user", time = "0";
        public double money;
        public boolean paid;
    }

    public static class Card {
        public String id, user, act, bank, account, name, idcard, mobile;
    }

    public static class Withdrawal {
        public String id, user, card;
        public double money;
        public long time;
    }

    /** A money record. wallet: yue | cash. state: 1 充值, 2 消费, 3 退款 / 提现 (the title says which). */
    public static class Record {
        public String user, wallet, state, pay_title;
        public double money;
        public long time;
        public int ago;
    }

    public static class Message {
        public String id, user, title, content;
        public long time;
        public int ago;
        public boolean read;
    }

    public static class RedPacket {
        public String id, user;
        public double money, meet_money;
        public long begin, end;
        public int ago, days = 30;
        public boolean used;
    }

    /** A comment on a runner (state 1 好评, 2 差评). */
    public static class Comment {
        public String staff, user, state, note;
        public long time;
        public int ago;
    }

    /** A complaint or a piece of feedback. */
    public static class Note {
        public String user, kind, target, note;
        public long time;
    }

    public static class City {
        public String name, weather;
    }

    public static class Car {
        public String id, name;
        public double base, base_km, per_km;
    }

    public static class Label {
        public String id, name;
    }

    public static class PayLab {
        public String id, tag, money, give;
    }

    public static class Banner {
        public String picture, title, p_url, html;
    }

    public static class Config {
        public String contact, baojia, ad, deal, redbagnote, charge_state1, join_me, users_know;
        public double daishou_fee;
        public List<String> notices = new ArrayList<>();
    }

    /** The last valuation a token asked for: add_order takes the goods' labels, car, value and distance from it. */
    public static class Quote {
        public String type, car;
        public List<String> lab = new ArrayList<>();
        public double goods_money, distance;
    }

    public List<Account> accounts = new ArrayList<>();
    public List<Runner> runners = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    public List<Bounty> bounties = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<Record> records = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<RedPacket> redbags = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<City> cities = new ArrayList<>();
    public List<Car> cars = new ArrayList<>();
    public List<Label> labels = new ArrayList<>();
    public List<PayLab> pay_labs = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public Config config = new Config();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<Note> complaints = new ArrayList<>(), feedbacks = new ArrayList<>();
    public Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    public Map<String, Quote> quotes = new HashMap<>();
    private int seq = 10000;

    static State load() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8)) {
            State s = new Gson().fromJson(in, State.class);
            long now = now();
            for (Order o : s.orders) {
                o.time = now - o.ago * 60L;
                if (o.order_code == null) o.order_code = code(o.id, o.time);
                o.distance = km(o.u_lng, o.u_lat, o.s_lng, o.s_lat);
                s.price(o);
                if (!o.state.equals("1") && !o.state.equals("8")) o.paid = o.toPay();
            }
            for (Task t : s.tasks) {
                t.time = now - t.ago * 60L;
                if ("23567".contains(t.state)) t.paid = t.money;
            }
            for (Record r : s.records) r.time = now - r.ago * 60L;
            for (Message m : s.messages) m.time = now - m.ago * 60L;
            for (Comment c : s.comments) c.time = now - c.ago * 60L;
            for (RedPacket r : s.redbags) {
                r.begin = now - r.ago * 60L;
                r.end = r.begin + r.days * 86400L;
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: cannot read seed.json", e);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static String code(String id, long time) {
        return "SX" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(time * 1000)) + id;
    }

    // ---- look-ups (null when absent) ----

    public Account account(String mobile) {
        for (Account a : accounts) if (a.mobile.equals(mobile)) return a;
        return null;
    }

    Account accountById(String id) {
        for (Account a : accounts) if (a.id.equals(id)) return a;
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) if (o.id.equals(id) && !o.deleted) return o;
        return null;
    }

    public Task task(String id) {
        for (Task t : tasks) if (t.id.equals(id) && !t.deleted) return t;
        return null;
    }

    Runner runner(String id) {
        for (Runner r : runners) if (r.id.equals(id)) return r;
        return null;
    }

    Car car(String id) {
        for (Car c : cars) if (c.id.equals(id)) return c;
        return null;
    }

    Label label(String id) {
        for (Label l : labels) if (l.id.equals(id)) return l;
        return null;
    }

    RedPacket redbag(Account a, String id) {
        for (RedPacket r : redbags) if (r.id.equals(id) && r.user.equals(a.id)) return r;
        return null;
    }

    // ---- money ----

    void record(Account a, String wallet, String state, double money, String title) {
        Record r = new Record();
        r.user = a.id;
        r.wallet = wallet;
        r.state = state;
        r.money = money;
        r.pay_title = title;
        r.time = now();
        records.add(r);
    }

    void message(Account a, String title, String content) {
        Message m = new Message();
        m.id = nextId();
        m.user = a.id;
        m.title = title;
        m.content = content;
        m.time = now();
        messages.add(m);
    }

    /** Takes money from the balance (余额), or fails with 余额不足. */
    void spend(Account a, double money, String title) {
        if (money > a.remain_money + 1e-9) throw new StubServer.Fail("余额不足");
        a.remain_money = round(a.remain_money - money);
        record(a, "yue", "2", money, title);
    }

    void refund(Account a, double money, String title) {
        if (money <= 0) return;
        a.remain_money = round(a.remain_money + money);
        record(a, "yue", "3", money, title);
    }

    // ---- prices ----

    /** Fee items, freight (跑腿费), 保价费, red packet used and total of an order, from its car, distance and extras. */
    void price(Order o) {
        Car c = car(o.car);
        if (c == null) c = cars.get(0);
        List<String[]> items = new ArrayList<>();
        double over = Math.max(0, Math.ceil(o.distance - c.base_km));
        o.freight = round(c.base + over * c.per_km);
        items.add(new String[]{"起步价(" + trim(c.base_km) + "公里内)", m(c.base)});
        if (over > 0) items.add(new String[]{"里程费(超出" + trim(over) + "公里)", m(over * c.per_km)});
        double goods = "1".equals(o.type) ? o.goods_money : 0;
        o.baojia = "1".equals(o.type) ? 0 : round(o.goods_money * Double.parseDouble(config.baojia));
        if (goods > 0) items.add(new String[]{"商品费用", m(goods)});
        if (o.baojia > 0) items.add(new String[]{"保价费", m(o.baojia)});
        if (o.add_price > 0) items.add(new String[]{"加价", m(o.add_price)});
        if (o.tip > 0) items.add(new String[]{"小费", m(o.tip)});
        double daishou = o.collection > 0 ? config.daishou_fee : 0;
        if (daishou > 0) items.add(new String[]{"代收服务费", m(daishou)});
        double subtotal = round(o.freight + goods + o.baojia + o.add_price + o.tip + daishou);
        o.red = 0;
        if (!o.redbag_id.isEmpty()) {
            RedPacket r = null;
            for (RedPacket x : redbags) if (x.id.equals(o.redbag_id)) r = x;
            if (r != null) o.red = Math.min(r.money, subtotal);
        }
        if (o.red > 0) items.add(new String[]{"红包抵扣", "-" + m(o.red)});
        o.moneycount = round(subtotal - o.red);
        o.minutes = minutes(o.distance);
        o.fees = items;
    }

    static int minutes(double km) {
        return 15 + (int) Math.ceil(km * 4);
    }

    /** Great-circle distance in km (haversine), rounded to 0.1 km. */
    static double km(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)) * 10) / 10.0;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** money as the app shows it: two decimals */
    static String m(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /** a number without a trailing ".0" */
    static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
