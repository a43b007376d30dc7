// Stands in for the app's PHP backend: accounts (register, log in, password), my profile, certification, wallet,
// money records, red packets, bank cards, withdrawals, messages, paying with the balance, settings and texts.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubserver.State.Account;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.State.m;
import static stubserver.StubServer.auth;
import static stubserver.StubServer.o;
import static stubserver.StubServer.open;
import static stubserver.StubServer.page;

class AccountApi {
    private static final Random RANDOM = new Random();

    static void register() {
        // ---- register, log in, password ----
        open("Users/Logins/code", r -> {
            String mobile = mobile(r);
            if (st().account(mobile) != null) throw new Fail("该手机号已注册");
            return sms(mobile);
        });
        open("Users/Logins/in_app", r -> {
            String mobile = mobile(r);
            checkCode(r, mobile);
            if (st().account(mobile) != null) throw new Fail("该手机号已注册");
            Account a = new Account();
            a.id = st().nextId();
            a.mobile = mobile;
            a.passwd = passwd(r);
            a.nickname = "用户" + mobile.substring(7);
            a.photo = "images/avatar_default.png";
            st().accounts.add(a);
            st().codes.remove(mobile);
            return "";
        });
        open("Users/Logins/forgetpw", r -> {
            String mobile = mobile(r);
            if (st().account(mobile) == null) throw new Fail("该手机号未注册");
            return sms(mobile);
        });
        open("Users/Logins/savepasswd", r -> {
            String mobile = mobile(r);
            checkCode(r, mobile);
            Account a = st().account(mobile);
            if (a == null) throw new Fail("该手机号未注册");
            a.passwd = passwd(r);
            st().codes.remove(mobile);
            return "";
        });
        open("Users/Logins/subs", r -> {
            Account a = st().account(r.s("mobile"));
            if (a == null || !a.passwd.equals(r.s("passwd"))) throw new Fail("账号或密码错误");
            a.cid = r.s("cid");
            String token = UUID.randomUUID().toString().replace("-", "");
            st().tokens.put(token, a.id);
            return o("token", token, "photo", a.photo, "nickname", a.nickname, "name", a.nickname,
                    "mobile", a.mobile, "num", unread(a));
        });
        open("users/Logins/deal", r -> st().config.deal);
        open("users/Logins/tanchu", r -> st().config.ad);

        // ---- my profile ----
        auth("users/My/index", r -> o("photo", r.acc.photo, "name", r.acc.nickname, "num", unread(r.acc)));
        auth("users/My/personal_data", r -> o("photo", r.acc.photo, "name", r.acc.nickname, "mobile", r.acc.mobile));
        auth("users/My/save_data", r -> {
            String name = r.need("name", "请输入昵称");
            if (name.length() > 20) throw new Fail("昵称不能超过20个字");
            String photo = r.file("file");
            r.acc.nickname = name;
            if (photo != null) r.acc.photo = photo;
            return r.acc.photo;
        });
        auth("users/My/certification", r -> {
            Account a = r.acc;
            if ("2".equals(a.cert_state)) throw new Fail("您已通过实名认证");
            if ("1".equals(a.cert_state)) throw new Fail("认证审核中，请耐心等待");
            String name = r.need("name", "请输入真实姓名");
            String idcard = r.need("idcard", "请输入身份证号");
            if (!idcard.matches("\\d{17}[0-9Xx]")) throw new Fail("请输入正确的身份证号");
            List<String> files = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                String f = r.file("files" + i);
                if (f == null) throw new Fail("请上传身份证照片");
                files.add(f);
            }
            a.cert_name = name;
            a.cert_idcard = idcard.toUpperCase();
            a.cert_files = files;
            a.cert_state = "1";
            st().message(a, "实名认证", "您的实名认证已提交，请耐心等待审核。");
            return "";
        });
        auth("users/My/certification_win", r -> o("name", r.acc.cert_name, "idcard", r.acc.cert_idcard,
                "state", r.acc.cert_state));
        auth("users/My/message_info", r -> {
            List<State.Message> mine = new ArrayList<>();
            for (State.Message x : st().messages) if (x.user.equals(r.acc.id)) mine.add(x);
            mine.sort((a, b) -> Long.compare(b.time, a.time));
            List<Object> out = new ArrayList<>();
            for (State.Message x : page(mine, r)) {
                x.read = true;
                out.add(o("id", x.id, "title", x.title, "content", x.content, "time", x.time));
            }
            return out;
        });

        // ---- wallet, records, red packets ----
        auth("users/My/wallet", r -> {
            double sum = 0;
            for (State.Record x : st().records) if (x.user.equals(r.acc.id) && x.state.equals("2")) sum += x.money;
            return o("sum_money", m(sum), "remain_money", m(r.acc.remain_money), "cash_money", m(r.acc.cash_money));
        });
        auth("users/My/spend_record", r -> records(r, null, "2"));
        auth("users/My/yueqianbao", r -> records(r, "yue", null));
        auth("users/My/xianjinqianbao", r -> records(r, "cash", null));
        auth("users/My/myredbag", r -> {
            List<State.RedPacket> mine = new ArrayList<>();
            long now = State.now();
            for (State.RedPacket x : st().redbags) {
                if (x.user.equals(r.acc.id) && !x.used && x.end > now) mine.add(x);
            }
            List<Object> out = new ArrayList<>();
            for (State.RedPacket x : page(mine, r)) {
                // a packet with no minimum spend has an empty meet_money
                out.add(o("id", x.id, "money", m(x.money), "meet_money", x.meet_money > 0 ? m(x.meet_money) : "",
                        "begin", x.begin, "end", x.end, "is_do", ""));
            }
            return out;
        });
        auth("users/My/redbagnote", r -> st().config.redbagnote);
        auth("staff/My/fenxiang", r -> {
            State.RedPacket p = new State.RedPacket();
            p.id = st().nextId();
            p.user = r.acc.id;
            p.money = 5;
            p.begin = State.now();
            p.end = p.begin + p.days * 86400L;
            st().redbags.add(p);
            st().message(r.acc, "分享得红包", "感谢分享，5元红包已放入您的账户，" + p.days + "天内有效。");
            return "";
        });
        auth("users/Users/pay_lab", r -> {
            String tag = r.s("tag").isEmpty() ? "yue" : r.s("tag");
            List<Object> out = new ArrayList<>();
            for (State.PayLab x : st().pay_labs) {
                if (x.tag.equals(tag)) out.add(o("id", x.id, "money", x.money, "give", x.give));
            }
            return out;
        });

        // ---- paying with the balance ----
        auth("users/Pay/pay_staff", r -> {
            State.Runner staff = st().runner(r.need("staff_id", "请扫描跑男二维码"));
            if (staff == null) throw new Fail("跑男不存在");
            double money = r.positive("money", "请输入正确的金额");
            st().spend(r.acc, money, "付款给跑男" + staff.nickname);
            staff.money = State.round(staff.money + money);
            return "";
        });
        auth("users/Pay/pay_remain", r -> {
            State.Bounty b = TaskApi.bounty(r);
            st().spend(r.acc, b.money, "增加赏金");
            TaskApi.paid(b);
            return "";
        });

        // ---- bank cards and withdrawals ----
        auth("users/My/addpay", r -> {
            String act = r.s("act");
            if (!act.equals("1") && !act.equals("2")) throw new Fail("请选择账户类型");
            String account = r.need("account", "请输入账号");
            if (act.equals("1") && !account.matches("\\d{16,19}")) throw new Fail("请您输入正确的银行卡号");
            String name = r.need("name", "请输入姓名");
            String idcard = r.need("idcard", "请输入身份证号");
            if (!idcard.matches("\\d{17}[0-9Xx]")) throw new Fail("请输入正确的身份证号");
            String mobile = r.need("mobile", "请输入手机号");
            if (!Req.phone(mobile)) throw new Fail("请输入正确的手机号");
            String bank = act.equals("1") ? r.need("bank", "请输入开户银行") : "支付宝";
            for (State.Card c : st().cards) {
                if (c.user.equals(r.acc.id) && c.account.equals(account)) throw new Fail("该账号已绑定");
            }
            State.Card c = new State.Card();
            c.id = st().nextId();
            c.user = r.acc.id;
            c.act = act;
            c.bank = bank;
            c.account = account;
            c.name = name;
            c.idcard = idcard;
            c.mobile = mobile;
            st().cards.add(c);
            return "";
        });
        auth("users/My/mybank", r -> {
            List<Object> out = new ArrayList<>();
            for (State.Card c : cards(r.acc)) out.add(card(c));
            return out;
        });
        auth("users/My/bank_account", r -> card(myCard(r)));
        auth("users/My/out_account", r -> {
            st().cards.remove(myCard(r));
            return "";
        });
        auth("users/My/tixian", r -> {
            Map<String, Object> out = o("money", m(r.acc.cash_money));
            List<State.Card> cards = cards(r.acc);
            if (cards.isEmpty()) {
                r.msg = "请先添加提现账号";
                return out;
            }
            List<Object> banks = new ArrayList<>();
            for (State.Card c : cards) banks.add(o("id", c.id, "account", c.account, "bank", c.bank));
            out.put("banks", banks);
            return out;
        });
        auth("users/My/tixian_zhen", r -> {
            State.Card c = null;
            for (State.Card x : cards(r.acc)) if (x.id.equals(r.s("id"))) c = x;
            if (c == null) throw new Fail("请选择提现账号");
            double money = r.positive("money", "请输入提现金额");
            if (money < 100 || money % 100 != 0) throw new Fail("提现金额须为100的整数倍");
            if (money > r.acc.cash_money + 1e-9) throw new Fail("可提现金额不足");
            r.acc.cash_money = State.round(r.acc.cash_money - money);
            State.Withdrawal w = new State.Withdrawal();
            w.id = st().nextId();
            w.user = r.acc.id;
            w.card = c.id;
            w.money = money;
            w.time = State.now();
            st().withdrawals.add(w);
            st().record(r.acc, "cash", "3", money, "提现到" + c.bank);
            st().message(r.acc, "提现申请", "您申请提现" + m(money) + "元到" + c.bank + "，预计1-3个工作日到账。");
            return "";
        });

        // ---- settings and texts ----
        open("users/Config/index", r -> st().config.contact);
        open("users/Config/baojia", r -> st().config.baojia);
        auth("users/Config/join_me", r -> st().config.join_me);
        auth("users/Config/yijian", r -> {
            State.Note n = new State.Note();
            n.user = r.acc.id;
            n.kind = "yijian";
            n.note = r.need("note", "请输入意见反馈");
            n.time = State.now();
            st().feedbacks.add(n);
            return "";
        });
        open("users/Users/city", r -> {
            List<String> out = new ArrayList<>();
            for (State.City c : st().cities) out.add(c.name);
            return out;
        });
        open("users/Users/Open_city", r -> {
            String city = r.s("city");
            for (State.City c : st().cities) {
                if (!city.isEmpty() && (c.name.equals(city) || c.name.equals(city + "市"))) {
                    return o("city", c.name, "weather", c.weather);
                }
            }
            throw new Fail(city.isEmpty() ? "请选择城市" : "该城市暂未开通服务");
        });
    }

    static State st() {
        return StubServer.st;
    }

    private static String mobile(Req r) {
        String mobile = r.need("mobile", "请输入您的手机号");
        if (!Req.phone(mobile)) throw new Fail("请输入正确的手机号");
        return mobile;
    }

    private static String passwd(Req r) {
        String passwd = r.need("passwd", "请输入密码");
        if (!passwd.matches("[a-zA-Z0-9]{6,20}")) throw new Fail("密码格式不正确");
        return passwd;
    }

    /**
     * No text message is sent here: the six-digit code, zero-padded (for example 4821 becomes
     * "004821"), is kept in memory under the mobile number and printed to standard output, so a
     * tester reads it from the server console. A second request for the same number replaces the
     * earlier code.
     */
    private static String sms(String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st().codes.put(mobile, code);
        System.out.println("[SMS] " + mobile + " 验证码 " + code);
        return "";
    }

    private static void checkCode(Req r, String mobile) {
        String code = r.need("code", "请输入验证码");
        if (!code.equals(st().codes.get(mobile))) throw new Fail("验证码错误");
    }

    private static int unread(Account a) {
        int n = 0;
        for (State.Message x : st().messages) if (x.user.equals(a.id) && !x.read) n++;
        return n;
    }

    private static List<Object> records(Req r, String wallet, String state) {
        List<State.Record> mine = new ArrayList<>();
        for (State.Record x : st().records) {
            if (x.user.equals(r.acc.id) && (wallet == null || x.wallet.equals(wallet))
                    && (state == null || x.state.equals(state))) mine.add(x);
        }
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> out = new ArrayList<>();
        for (State.Record x : page(mine, r)) {
            out.add(o("state", x.state, "money", m(x.money), "pay_title", x.pay_title, "time", x.time));
        }
        return out;
    }

    private static List<State.Card> cards(Account a) {
        List<State.Card> out = new ArrayList<>();
        for (State.Card c : st().cards) if (c.user.equals(a.id)) out.add(c);
        return out;
    }

    private static State.Card myCard(Req r) {
        for (State.Card c : cards(r.acc)) if (c.id.equals(r.s("id"))) return c;
        throw new Fail("账号不存在");
    }

    private static Map<String, Object> card(State.Card c) {
        return o("id", c.id, "act", c.act, "bank", c.bank, "account", c.account, "name", c.name,
                "idcard", c.idcard, "mobile", c.mobile);
    }
}
