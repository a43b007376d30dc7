// Stands in for the app's PHP backend: errand orders (帮我买 / 帮我取 / 帮我送, one or several drop-offs), their
// prices, paying, cancelling, comments and complaints, the runner's position, and the runners near a point.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.State.Account;
import stubserver.State.Order;
import stubserver.State.Runner;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.State.m;
import static stubserver.State.trim;
import static stubserver.StubServer.auth;
import static stubserver.StubServer.o;
import static stubserver.StubServer.page;

class OrderApi {
    /** runners this far (km) from a point count as near it */
    static final double NEAR_KM = 5;
    /** my-orders tab index → the order states it shows */
    private static final String[][] ORDER_TABS = {{}, {"1"}, {"2", "3"}, {"4", "5"}, {"6"}, {"7"}, {"8"}};

    static void register() {
        // ---- goods, prices ----
        auth("helpme/Buythings/labelandcar", r -> {
            List<Object> label = new ArrayList<>(), car = new ArrayList<>();
            for (State.Label l : st().labels) label.add(o("id", l.id, "name", l.name, "label", ""));
            for (State.Car c : st().cars) car.add(o("id", c.id, "name", c.name));
            return o("label", label, "car", car);
        });
        auth("helpme/Buythings/valuation", r -> valuation(r, "1"));
        auth("helpme/Takethings/valuation", r -> valuation(r, r.p.containsKey("collection") ? "2" : "3"));
        auth("helpme/Sendthings/valuation", r -> {
            Order o = draft(r, "2", r.num("juli", "距离错误"), r.s("lab"));
            o.goods_money = r.num("goods_price", "请输入正确的物品价值");
            o.add_price = r.num("addmoney", "请输入正确的加价金额");
            o.collection = r.num("collection", "请输入正确的代收金额");
            st().price(o);
            useRedbag(r.acc, o, r.s("r_id"), false);
            List<Object> notes = new ArrayList<>();
            for (String n : rules()) notes.add(o("note", n));
            return o("title", st().car(o.car).name + " 约" + trim(o.distance) + "公里", "zong", m(o.moneycount),
                    "time", o.minutes, "list", fees(o), "charge_state", notes);
        });
        auth("helpme/Sendthings/allvaluation", r -> {
            double km = 0, money = 0;
            for (String d : r.s("juli").split(",")) km = Math.max(km, number(d));
            for (String p : r.s("price").split(",")) money += number(p);
            km = Math.round(km * 10) / 10.0;
            return o("distance", trim(km), "time", State.minutes(km), "money", m(money));
        });
        auth("helpme/Sendthings/charge_state1", r -> st().config.charge_state1);
        auth("helpme/Buythings/old_location", r -> {
            boolean mine = r.s("state").equals("1");
            List<Object> out = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Order o : myOrders(r.acc)) {
                if (!r.s("type").isEmpty() && !o.type.equals(r.s("type"))) continue;
                String loc = mine ? o.user_location : o.store_location, addr = mine ? o.user_address : o.store_address;
                if (seen.contains(loc + addr)) continue;
                seen.add(loc + addr);
                out.add(o("name", loc, "address", loc, "detail_address", addr, "city", "",
                        "phone", mine ? o.user_phone : o.store_phone,
                        "latitude", String.valueOf(mine ? o.u_lat : o.s_lat),
                        "longitude", String.valueOf(mine ? o.u_lng : o.s_lng)));
            }
            return out;
        });

        // ---- placing and paying orders ----
        auth("helpme/Buythings/add_order", r -> addOrder(r, "1"));
        auth("helpme/Takethings/add_order", r -> addOrder(r, null));
        auth("helpme/Sendthings/add_order", OrderApi::addSeveral);
        auth("helpme/Buythings/submit", OrderApi::submit);
        auth("helpme/Takethings/submit", OrderApi::submit);
        auth("helpme/Buythings/confirmpay", r -> {
            double total = 0, freight = 0;
            for (Order o : unpaid(r)) {
                total += o.toPay();
                freight += o.freight;
            }
            return o("moneycount", m(total), "freight", m(freight), "remain_money", m(r.acc.remain_money),
                    "cash_money", m(r.acc.cash_money));
        });
        auth("helpme/Buythings/finalpay", OrderApi::finalpay);
        auth("helpme/Sendthings/submit_order", OrderApi::finalpay);

        // ---- my orders ----
        auth("users/Users/order_list", OrderApi::list);
        auth("users/Users/orderlist", OrderApi::list);
        auth("users/Users/orderdesc", r -> {
            Order o = myOrder(r);
            Runner s = st().runner(o.staff_id);
            List<Object> lab = new ArrayList<>();
            for (String id : o.lab) if (st().label(id) != null) lab.add(o("name", st().label(id).name));
            return o("id", o.id, "order_code", o.order_code, "state", o.state, "order_state", o.type,
                    "sid", o.staff_id, "photo", s == null ? "" : s.photo, "nickname", s == null ? "" : s.nickname,
                    "mobile", s == null ? "" : s.mobile, "hao", s == null ? 0 : s.hao, "cha", s == null ? 0 : s.cha,
                    "baojia", m(o.baojia), "note", o.note, "goods_money", m(o.goods_money),
                    "putdesc", side(o, true), "buydesc", side(o, false), "lab", lab, "goods", o.goods,
                    "moneydesc", o("every", o.collection > 0 ? "代收货款" + m(o.collection) + "元" : "无代收货款",
                            "moneycount", m(o.moneycount) + "元", "data", fees(o)));
        });
        auth("users/Users/del_order", r -> {
            Order o = myOrder(r);
            if (!o.state.equals("1") && !o.state.equals("8")) throw new Fail("该订单不能删除");
            releaseRedbag(o);
            o.deleted = true;
            return "";
        });
        auth("users/Users/kill_order", r -> {
            Order o = myOrder(r);
            if (!Arrays.asList("1", "2", "3").contains(o.state)) throw new Fail("跑男已接单，不能取消订单");
            st().refund(r.acc, o.paid, "订单退款");
            o.paid = 0;
            releaseRedbag(o);
            o.state = "8";
            return "";
        });
        auth("users/Users/for_order", r -> {
            List<Object> out = new ArrayList<>();
            for (Order o : myOrders(r.acc)) {
                Runner s = st().runner(o.staff_id);
                if (s != null && (o.state.equals("4") || o.state.equals("5"))) {
                    out.add(o("id", o.id, "photo", s.photo, "nickname", s.nickname, "mobile", s.mobile,
                            "hao", s.hao, "cha", s.cha));
                }
            }
            return out;
        });
        auth("Users/users/refresh", r -> {
            Order o = myOrder(r);
            Runner s = st().runner(o.staff_id);
            Map<String, Object> out = o("order_state", o.type, "key", o.staff_id, "nickname", s == null ? "" : s.nickname,
                    "u_jwd", jwd(o.u_lng, o.u_lat), "s_jwd", jwd(o.s_lng, o.s_lat));
            if (s != null) out.put("staff_jwd", jwd(s.longitude, s.latitude));
            return out;
        });
        auth("users/Users/near_run_man", r -> {
            double lng, lat;
            try {
                lng = Double.parseDouble(r.s("longitude"));
                lat = Double.parseDouble(r.s("latitude"));
            } catch (NumberFormatException e) {
                throw new Fail("定位失败，请稍后重试");
            }
            List<Runner> near = new ArrayList<>();
            for (Runner s : st().runners) if (State.km(lng, lat, s.longitude, s.latitude) <= NEAR_KM) near.add(s);
            near.sort((a, b) -> Double.compare(State.km(lng, lat, a.longitude, a.latitude),
                    State.km(lng, lat, b.longitude, b.latitude)));
            List<Object> out = new ArrayList<>();
            for (Runner s : near) {
                out.add(o("id", s.id, "nickname", s.nickname, "longitude", String.valueOf(s.longitude),
                        "latitude", String.valueOf(s.latitude), "distance", trim(State.km(lng, lat, s.longitude, s.latitude))));
            }
            return out;
        });

        // ---- after the runner: tips, comments, complaints ----
        auth("task/Task/A_tip", r -> {
            // the id names an order, or a task when the tip follows a task's comment
            Order o = st().order(r.need("id", "请选择订单"));
            if (o != null && !o.user.equals(r.acc.id)) throw new Fail("订单不存在");
            Runner s = runnerOf(o != null ? o.staff_id : TaskApi.myTask(r).staff_id);
            double money = r.positive("money", "请输入正确的金额");
            st().spend(r.acc, money, "给跑男" + s.nickname + "的小费");
            s.money = State.round(s.money + money);
            if (o != null) {
                o.tip = State.round(o.tip + money);
                o.paid = State.round(o.paid + money);
                st().price(o);
            }
            return "";
        });
        StubServer.H orderComment = r -> {
            Order o = myOrder(r);
            return commentBean(runnerOf(o.staff_id), o.is_comments, o.comment_note);
        };
        auth("task/Task/ineedsay", orderComment);
        auth("users/Users/get_evaluation", orderComment);
        auth("users/Users/evaluation", r -> {
            Order o = myOrder(r);
            if (!o.state.equals("6")) throw new Fail("该订单不能评价");
            String[] c = comment(r, runnerOf(o.staff_id));
            o.is_comments = c[0];
            o.comment_note = c[1];
            o.state = "7";
            return "";
        });
        auth("users/Users/complaints", r -> {
            Order o = myOrder(r);
            o.complaint = complaint(r, "order", o.id);
            return "";
        });
    }

    static State st() {
        return StubServer.st;
    }

    // ---- valuation and placing ----

    /** An unsaved order of a type, distance and "labels and car" ids; the caller prices it once its extras are set. */
    private static Order draft(Req r, String type, double km, String labAndCar) {
        Order o = new Order();
        o.user = r.acc.id;
        o.type = type;
        o.distance = km;
        for (String id : labAndCar.split(",")) {
            id = id.trim();
            if (st().car(id) != null) o.car = id;
            else if (st().label(id) != null && !o.lab.contains(id)) o.lab.add(id);
        }
        return o;
    }

    /** 帮我买 / 帮我取 valuation; the labels, car, goods value and distance are kept for the token's next add_order. */
    private static Object valuation(Req r, String type) {
        Order o = draft(r, type, r.positive("distance", "请先选择地址"), r.s("labelandcar"));
        o.goods_money = r.num("goods_price", "请输入正确的物品价值");
        o.collection = r.num("collection", "请输入正确的代收金额");
        st().price(o);
        State.Quote q = new State.Quote();
        q.type = type;
        q.car = o.car;
        q.lab = o.lab;
        q.goods_money = o.goods_money;
        q.distance = o.distance;
        st().quotes.put(r.s("token"), q);
        return o("time", o.minutes, "money", m(o.moneycount), "distance", trim(o.distance));
    }

    /** One 帮我买 (type "1") or 帮我取/帮我送 order (type null: as the token's last valuation says, else 取). */
    private static Object addOrder(Req r, String type) {
        State.Quote q = st().quotes.get(r.s("token"));
        Order o = new Order();
        o.type = type != null ? type : q != null && !q.type.equals("1") ? q.type : "3";
        o.user_phone = r.need("user_phone", "请完善地址信息");
        o.user_location = r.need("user_location", "请完善地址信息");
        o.user_address = r.s("user_address");
        o.u_lng = coord(r, "u_longitude");
        o.u_lat = coord(r, "u_latitude");
        o.store_phone = r.s("store_phone");
        o.store_location = r.need("store_location", "请完善地址信息");
        o.store_address = r.s("store_address");
        o.s_lng = coord(r, "s_longitude");
        o.s_lat = coord(r, "s_latitude");
        if (!o.type.equals("1") && !Req.phone(o.store_phone)) throw new Fail("请完善地址信息");
        if (q != null) {
            o.car = q.car;
            o.lab = q.lab;
            o.goods_money = q.goods_money;
            o.distance = q.distance;
        }
        o.note = r.s("note");
        o.put_time = r.s("put_time").isEmpty() ? "0" : r.s("put_time");
        o.user_picture = nz(r.file("user_picture"));
        o.store_picture = nz(r.file("store_picture"));
        for (int i = 1; i <= 9; i++) {
            String g = r.file("files" + i);
            if (g != null) o.goods.add(g);
        }
        place(r.acc, o);
        String car = st().car(o.car).name;
        return o("is", o.id, "distance", trim(o.distance), "time", o.minutes, "moneycount", m(o.moneycount),
                "title", o("name", typeName(o.type), "value", car), "data", fees(o));
    }

    private static void place(Account a, Order o) {
        o.id = st().nextId();
        o.user = a.id;
        o.state = "1";
        o.time = State.now();
        o.order_code = State.code(o.id, o.time);
        if (o.distance <= 0) o.distance = State.km(o.u_lng, o.u_lat, o.s_lng, o.s_lat);
        st().price(o);
        st().orders.add(o);
    }

    /** 帮我送 to several drop-offs: one order a drop-off; answers the sum to pay now and the ids to pay. */
    private static Object addSeveral(Req r) {
        String phone = r.s("usre_phone").isEmpty() ? r.s("user_phone") : r.s("usre_phone");
        if (!Req.phone(phone)) throw new Fail("请您先完善发货地址信息");
        String location = r.need("user_location", "请您先完善发货地址信息");
        double lng = coord(r, "user_longitude"), lat = coord(r, "user_latitude");
        String[] rows = r.need("store", "请添加收货地址").split("\\|_\\|");
        List<String[]> parsed = new ArrayList<>();
        for (String row : rows) {
            String[] f = row.split("\\|i_i\\|", -1);
            if (f.length < 14) throw new Fail("订单信息不完整");
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim().equals("null") ? "" : f[i].trim();
            if (!Req.phone(f[0]) || f[1].isEmpty()) throw new Fail("请您先完善收货地址信息");
            parsed.add(f);
        }
        String userPicture = nz(r.file("user_picture"));
        List<String> ids = new ArrayList<>();
        List<Order> made = new ArrayList<>();
        double sum = 0;
        try {
            for (int i = 0; i < parsed.size(); i++) {
                String[] f = parsed.get(i);
                Order o = draft(r, "2", number(f[13]), f[12]);
                o.user_phone = phone;
                o.user_location = location;
                o.user_address = r.s("user_address");
                o.u_lng = lng;
                o.u_lat = lat;
                o.user_picture = userPicture;
                o.store_phone = f[0];
                o.store_location = f[1];
                o.store_address = f[2];
                o.s_lng = number(f[3]);
                o.s_lat = number(f[4]);
                o.put_time = f[5].isEmpty() ? "0" : f[5];
                o.note = f[6];
                o.goods_money = number(f[7]);
                o.add_price = number(f[8]);
                o.is_tpf = "1".equals(f[9]) ? "1" : "0";
                o.collection = number(f[10]);
                o.store_picture = nz(r.file("store_picture" + (i + 1)));
                for (int k = 1; k <= 3; k++) {
                    String g = r.file("goods" + (i + 1) + "_file" + k);
                    if (g != null) o.goods.add(g);
                }
                place(r.acc, o);
                made.add(o);
                useRedbag(r.acc, o, f[11], true);
                if (o.toPay() == 0) {
                    o.state = "2";
                } else {
                    ids.add(o.id);
                    sum += o.toPay();
                }
            }
        } catch (Fail f) {
            for (Order o : made) {
                releaseRedbag(o);
                st().orders.remove(o);
            }
            throw f;
        }
        return o("sum", sum > 0 ? m(sum) : "0", "ids", ids, "remain_money", m(r.acc.remain_money),
                "cash_money", m(r.acc.cash_money));
    }

    /** PayOrderActivity's confirmation: extra fee, red packet, 代收 and 到付; "1" when there is something to pay. */
    private static Object submit(Req r) {
        Order o = st().order(r.s("is"));
        if (o == null || !o.user.equals(r.acc.id)) throw new Fail("订单不存在");
        if (!o.state.equals("1")) throw new Fail("订单状态错误");
        double add = r.num("add_price", "请输入正确的加价金额");
        double daishou = r.num("daishou", "请输入正确的代收金额");
        if ((r.p.containsKey("daishou") || r.p.containsKey("is_tpf")) && o.type.equals("3")) o.type = "2";
        releaseRedbag(o);
        o.add_price = add;
        o.collection = daishou;
        o.is_tpf = "1".equals(r.s("is_tpf")) ? "1" : "0";
        st().price(o);
        useRedbag(r.acc, o, r.s("redbag_id"), true);
        if (o.toPay() > 0) return "1";
        o.state = "2";
        return "0";
    }

    private static Object finalpay(Req r) {
        List<Order> orders = unpaid(r);
        double total = 0;
        for (Order o : orders) total += o.toPay();
        st().spend(r.acc, State.round(total), "跑腿订单支付");
        for (Order o : orders) paid(o);
        return "";
    }

    /** The caller's orders named by "id" (comma-separated), all waiting for payment. */
    static List<Order> unpaid(Req r) {
        List<Order> out = new ArrayList<>();
        for (String id : r.need("id", "订单不存在").split(",")) {
            Order o = st().order(id.trim());
            if (o == null || !o.user.equals(r.acc.id)) throw new Fail("订单不存在");
            if (!o.state.equals("1")) throw new Fail("订单已支付");
            out.add(o);
        }
        return out;
    }

    static void paid(Order o) {
        o.paid = State.round(o.paid + o.toPay());
        o.state = "2";
        st().message(st().accountById(o.user), "订单支付成功",
                "订单" + o.order_code + "已支付，正在为您寻找跑男。");
    }

    /** Puts a red packet on an order (checks it is the user's, unused, unexpired and its threshold is met). */
    private static void useRedbag(Account a, Order o, String id, boolean keep) {
        if (id == null || id.isEmpty() || id.equals("null")) return;
        State.RedPacket p = st().redbag(a, id);
        if (p == null || p.used || p.end < State.now()) throw new Fail("该红包不可用");
        if (p.meet_money > o.moneycount) throw new Fail("未满足红包使用条件");
        o.redbag_id = id;
        st().price(o);
        if (keep) p.used = true;
        else o.redbag_id = "";
    }

    private static void releaseRedbag(Order o) {
        if (o.redbag_id.isEmpty() || !o.state.equals("1") && !o.state.equals("2") && !o.state.equals("3")) return;
        for (State.RedPacket p : st().redbags) if (p.id.equals(o.redbag_id)) p.used = false;
        o.redbag_id = "";
        st().price(o);
    }

    // ---- lists and shapes ----

    private static Object list(Req r) {
        String tab = r.s("state");
        List<String> states = tab.matches("[1-6]") ? Arrays.asList(ORDER_TABS[Integer.parseInt(tab)]) : null;
        List<Order> mine = new ArrayList<>();
        for (Order o : myOrders(r.acc)) {
            if ((states == null || states.contains(o.state)) && inDates(r, o.time)) mine.add(o);
        }
        List<Object> out = new ArrayList<>();
        for (Order o : page(mine, r)) {
            Runner s = st().runner(o.staff_id);
            out.add(o("id", o.id, "order_code", o.order_code, "state", o.state, "order_state", o.type,
                    "sid", o.staff_id, "photo", s == null ? "" : s.photo, "nickname", s == null ? "" : s.nickname,
                    "mobile", s == null ? "" : s.mobile, "hao", s == null ? 0 : s.hao, "cha", s == null ? 0 : s.cha,
                    "moneycount", m(o.moneycount), "freight", m(o.freight), "moneydesc", "合计" + m(o.moneycount) + "元",
                    "put_time", putTime(o), "redbagdesc", o.red > 0 ? "红包抵扣" + m(o.red) + "元" : "",
                    "buydesc", side(o, false), "putdesc", side(o, true)));
        }
        return out;
    }

    /** the user's orders, newest first */
    private static List<Order> myOrders(Account a) {
        List<Order> out = new ArrayList<>();
        for (Order o : st().orders) if (o.user.equals(a.id) && !o.deleted) out.add(o);
        out.sort((x, y) -> Long.compare(y.time, x.time));
        return out;
    }

    private static Order myOrder(Req r) {
        Order o = st().order(r.need("id", "请选择订单"));
        if (o == null || !o.user.equals(r.acc.id)) throw new Fail("订单不存在");
        return o;
    }

    /** Whether a time falls within the "begin" and "end" dates (yyyy-M-d) a search sent, when it sent them. */
    static boolean inDates(Req r, long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
        f.setLenient(false);
        try {
            if (!r.s("begin").isEmpty() && time < f.parse(r.s("begin")).getTime() / 1000) return false;
            return r.s("end").isEmpty() || time < f.parse(r.s("end")).getTime() / 1000 + 86400;
        } catch (ParseException e) {
            throw new Fail("日期格式错误");
        }
    }

    private static Map<String, Object> side(Order o, boolean user) {
        return user ? o("location", o.user_location, "address", o.user_address, "phone", o.user_phone,
                "picture", o.user_picture)
                : o("location", o.store_location, "address", o.store_address, "phone", o.store_phone,
                "picture", o.store_picture);
    }

    private static List<Object> fees(Order o) {
        List<Object> out = new ArrayList<>();
        for (String[] f : o.fees) out.add(o("name", f[0], "value", f[1]));
        return out;
    }

    /** "0" → 立即取货; "d,h,m" (d 1 今天, 2 明天, counted from when the order was made) → MM-dd HH:mm */
    private static String putTime(Order o) {
        String[] p = o.put_time.split(",");
        if (p.length != 3) return "立即取货";
        try {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(o.time * 1000);
            c.add(java.util.Calendar.DAY_OF_MONTH, Integer.parseInt(p[0]) - 1);
            return new SimpleDateFormat("MM-dd").format(c.getTime())
                    + String.format(" %02d:%02d", Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (NumberFormatException e) {
            return o.put_time;
        }
    }

    private static String typeName(String type) {
        return type.equals("1") ? "帮我买" : type.equals("2") ? "帮我送" : "帮我取";
    }

    /** the fee rules, one line each */
    static List<String> rules() {
        List<String> out = new ArrayList<>();
        for (State.Car c : st().cars) {
            out.add(c.name + "：起步价" + trim(c.base) + "元(" + trim(c.base_km) + "公里内)，超出后每公里" + trim(c.per_km) + "元");
        }
        out.add("保价费按物品价值的" + trim(Double.parseDouble(st().config.baojia) * 100) + "%收取");
        out.add("代收货款每单收取服务费" + trim(st().config.daishou_fee) + "元");
        return out;
    }

    private static List<String> jwd(double lng, double lat) {
        return Arrays.asList(String.valueOf(lng), String.valueOf(lat));
    }

    private static double coord(Req r, String k) {
        try {
            return Double.parseDouble(r.s(k));
        } catch (NumberFormatException e) {
            throw new Fail("请完善地址信息");
        }
    }

    private static double number(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Fail("参数错误");
        }
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    // ---- runners ----

    static Runner runnerOf(String staffId) {
        Runner s = st().runner(staffId);
        if (s == null) throw new Fail("暂无跑男接单");
        return s;
    }

    static Map<String, Object> commentBean(Runner s, String isComments, String note) {
        return o("photo", s.photo, "nickname", s.nickname, "key", s.id, "mobile", s.mobile, "hao", s.hao,
                "cha", s.cha, "is_comments", isComments, "note", note);
    }

    /** Records a comment on a runner from "state" (1 好评, 2 差评) and "note"; returns {state, note}. */
    static String[] comment(Req r, Runner s) {
        String state = r.s("state");
        if (!state.equals("1") && !state.equals("2")) throw new Fail("请选择好评或差评");
        String note = r.need("note", "请输入评价内容");
        State.Comment c = new State.Comment();
        c.staff = s.id;
        c.user = r.acc.id;
        c.state = state;
        c.note = note;
        c.time = State.now();
        st().comments.add(c);
        if (state.equals("1")) s.hao++;
        else s.cha++;
        return new String[]{state, note};
    }

    static String complaint(Req r, String kind, String target) {
        State.Note n = new State.Note();
        n.user = r.acc.id;
        n.kind = kind;
        n.target = target;
        n.note = r.need("note", "请您输入投诉意见");
        n.time = State.now();
        st().complaints.add(n);
        return n.note;
    }
}
