// Stands in for the app's PHP backend: the task hall (banners, notices, open tasks), publishing a task with files,
// paying, cancelling and deleting it, extra bounty, the runner's requests, comments, complaints, runner details.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.State.Account;
import stubserver.State.Bounty;
import stubserver.State.Runner;
import stubserver.State.Task;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.State.m;
import static stubserver.StubServer.auth;
import static stubserver.StubServer.o;
import static stubserver.StubServer.page;

class TaskApi {
    /** published-tasks tab index → the task states it shows */
    private static final String[][] TASK_TABS = {{}, {"1"}, {"2", "3"}, {"5"}, {"6"}, {"7"}, {"4", "8"}};
    /** an unpaid task is to be paid within this many seconds */
    private static final long PAY_WITHIN = 1800;

    static void register() {
        auth("task/Task/index", r -> {
            List<Object> figure = new ArrayList<>(), message = new ArrayList<>(), list = new ArrayList<>();
            for (State.Banner b : st().banners) figure.add(o("picture", b.picture, "title", b.title, "p_url", b.p_url));
            for (String n : st().config.notices) message.add(o("title", n));
            List<Task> open = new ArrayList<>();
            for (Task t : st().tasks) if (!t.deleted && (t.state.equals("2") || t.state.equals("3"))) open.add(t);
            open.sort((a, b) -> Long.compare(b.time, a.time));
            for (Task t : page(open, r)) {
                Account a = st().accountById(t.user);
                list.add(o("id", t.id, "photo", a == null ? "" : a.photo, "nickname", t.nickname, "note", t.note,
                        "money", m(t.money), "user_location", t.location, "user_address", t.address,
                        "gettime", t.gettime, "time", t.time));
            }
            return o("figure", figure, "message", message, "list", list);
        });
        auth("task/Task/gettask", r -> {
            String tab = r.s("state");
            List<String> states = tab.matches("[1-6]") ? Arrays.asList(TASK_TABS[Integer.parseInt(tab)]) : null;
            List<Object> out = new ArrayList<>();
            for (Task t : page(myTasks(r, states), r)) out.add(published(t));
            return out;
        });
        auth("task/Task/select_order", r -> {
            List<Object> out = new ArrayList<>();
            for (Task t : page(myTasks(r, null), r)) out.add(published(t));
            return out;
        });
        auth("task/Task/settask", r -> {
            Task t = new Task();
            t.note = r.need("note", "请输入任务描述");
            t.nickname = r.need("nickname", "请输入联系人");
            t.mobile = r.need("mobile", "请输入联系电话");
            if (!Req.phone(t.mobile)) throw new Fail("请输入正确的手机号");
            t.location = r.need("location", "请选择任务地点");
            t.address = r.s("address");
            String time = r.s("time").isEmpty() ? "1" : r.s("time");
            if (!time.matches("\\d{1,2}") || Integer.parseInt(time) < 1 || Integer.parseInt(time) > 24) {
                throw new Fail("请选择完成时间");
            }
            t.gettime = time;
            t.money = r.positive("money", "请输入赏金");
            String photo = r.file("task_file");
            if (t.address.isEmpty() && photo == null) throw new Fail("请输入详细地址或上传地址照片");
            t.task_photo = photo == null ? "" : photo;
            for (int i = 1; i <= 9; i++) {
                String f = r.file("file" + i);
                if (f != null) t.files.add(f);
            }
            t.id = st().nextId();
            t.user = r.acc.id;
            t.state = "1";
            t.time = State.now();
            st().tasks.add(t);
            return t.id;
        });
        auth("task/Task/zhifulist", TaskApi::payInfo);
        auth("task/Task/submit", r -> {
            Task t = myTask(r);
            if (!t.state.equals("1")) throw new Fail("任务已支付");
            st().spend(r.acc, t.money, "发布任务支付");
            t.paid = t.money;
            t.state = "2";
            st().message(r.acc, "任务发布成功", "您的任务已支付，已在任务大厅展示。");
            return "";
        });
        auth("task/Task/kill_order", r -> {
            Task t = myTask(r);
            if (!Arrays.asList("1", "2", "3").contains(t.state)) throw new Fail("跑男已接单，不能取消任务");
            st().refund(r.acc, t.paid, "任务取消退款");
            t.paid = 0;
            t.state = "4";
            return new ArrayList<String>();
        });
        auth("task/Task/del_task", r -> {
            Task t = myTask(r);
            if (!t.state.equals("4") && !t.state.equals("8")) throw new Fail("该任务不能删除");
            t.deleted = true;
            return "";
        });
        auth("task/Task/add_money", r -> {
            Task t = myTask(r);
            if (!Arrays.asList("2", "3", "5").contains(t.state)) throw new Fail("该任务不能增加赏金");
            Bounty b = new Bounty();
            b.id = st().nextId();
            b.task = t.id;
            b.money = r.positive("money", "请输入正确的金额");
            st().bounties.add(b);
            return b.id;
        });
        auth("task/Task/look_qingqiu", r -> {
            Task t = myTask(r);
            Bounty ask = null;
            for (Bounty b : st().bounties) if (b.task.equals(t.id) && b.from.equals("staff") && !b.paid) ask = b;
            if (ask == null) throw new Fail("暂无跑男请求");
            return o("tid", ask.id, "money", m(ask.money), "time", ask.time);
        });
        auth("task/Task/taskdesc", r -> {
            Task t = st().task(r.need("id", "任务不存在"));
            if (t == null) throw new Fail("任务不存在");
            Runner s = st().runner(t.staff_id);
            return o("id", t.id, "state", t.state, "staff_id", t.staff_id, "staff_photo", s == null ? "" : s.photo,
                    "staff_name", s == null ? "" : s.nickname, "staff_phone", s == null ? "" : s.mobile,
                    "hao", s == null ? 0 : s.hao, "cha", s == null ? 0 : s.cha, "task_photo", t.task_photo,
                    "user_name", t.nickname, "user_phone", t.mobile, "user_address", t.address,
                    "user_location", t.location, "note", t.note, "money", m(t.money),
                    "time_over", Integer.parseInt(t.gettime) * 3600, "task_list", t.files);
        });
        auth("task/Task/runboydesc", r -> {
            Runner s = st().runner(r.need("sid", "跑男不存在"));
            if (s == null) throw new Fail("跑男不存在");
            List<State.Comment> all = new ArrayList<>(st().comments);
            all.sort((a, b) -> Long.compare(b.time, a.time));
            List<Object> hao = new ArrayList<>(), cha = new ArrayList<>();
            for (State.Comment c : all) {
                if (!c.staff.equals(s.id)) continue;
                Account a = st().accountById(c.user);
                (c.state.equals("1") ? hao : cha).add(o("photo", a == null ? "" : a.photo,
                        "nickname", a == null ? "" : a.nickname, "note", c.note, "time", c.time));
            }
            return o("id", s.id, "photo", s.photo, "nickname", s.nickname, "mobile", s.mobile, "hao_num", s.hao,
                    "cha_num", s.cha, "hao", hao, "cha", cha);
        });
        StubServer.H taskComment = r -> {
            Task t = myTask(r);
            return OrderApi.commentBean(OrderApi.runnerOf(t.staff_id), t.is_comments, t.comment_note);
        };
        auth("task/Task/ineedsay_task", taskComment);
        auth("task/Task/get_evaluation", taskComment);
        auth("task/Task/evaluation", r -> {
            Task t = myTask(r);
            if (!t.state.equals("6")) throw new Fail("该任务不能评价");
            String[] c = OrderApi.comment(r, OrderApi.runnerOf(t.staff_id));
            t.is_comments = c[0];
            t.comment_note = c[1];
            t.state = "7";
            return "";
        });
        // the app sends the runner's id here
        auth("task/Task/complaints", r -> {
            OrderApi.complaint(r, "task", r.need("id", "请选择投诉对象"));
            return "";
        });
    }

    static State st() {
        return StubServer.st;
    }

    /** The caller's tasks (not deleted) in some states (null: all) and the searched dates, newest first. */
    private static List<Task> myTasks(Req r, List<String> states) {
        List<Task> out = new ArrayList<>();
        for (Task t : st().tasks) {
            if (!t.user.equals(r.acc.id) || t.deleted) continue;
            if ((states == null || states.contains(t.state)) && OrderApi.inDates(r, t.time)) out.add(t);
        }
        out.sort((a, b) -> Long.compare(b.time, a.time));
        return out;
    }

    /** an AlreadyPublish row */
    private static Map<String, Object> published(Task t) {
        Runner s = st().runner(t.staff_id);
        return o("id", t.id, "state", t.state, "mobile", s == null ? t.mobile : s.mobile, "staff_id", t.staff_id,
                "staff_photo", s == null ? "" : s.photo, "staff_name", s == null ? "" : s.nickname,
                "hao", s == null ? 0 : s.hao, "cha", s == null ? 0 : s.cha,
                "time_over", t.state.equals("1") ? Math.max(0, t.time + PAY_WITHIN - State.now()) : 0,
                "user_location", t.location, "user_address", t.address, "money", m(t.money), "note", t.note,
                "gettime", t.gettime);
    }

    static Task myTask(Req r) {
        Task t = st().task(r.need("id", "任务不存在"));
        if (t == null || !t.user.equals(r.acc.id)) throw new Fail("任务不存在");
        return t;
    }

    /** A bounty record of one of the caller's tasks, not yet paid. */
    static Bounty bounty(Req r) {
        for (Bounty b : st().bounties) {
            Task t = st().task(b.task);
            if (b.id.equals(r.s("id")) && t != null && t.user.equals(r.acc.id)) {
                if (b.paid) throw new Fail("该赏金已支付");
                return b;
            }
        }
        throw new Fail("赏金记录不存在");
    }

    /** A paid bounty raises its task's reward (and its time, when the runner asked for more). */
    static void paid(Bounty b) {
        Task t = st().task(b.task);
        b.paid = true;
        t.money = State.round(t.money + b.money);
        t.paid = State.round(t.paid + b.money);
        t.gettime = String.valueOf(Integer.parseInt(t.gettime) + Integer.parseInt(b.time));
    }

    /** TaskInfoBean: what a task (or, from "add", a bounty record) costs and what the user has. */
    private static Object payInfo(Req r) {
        double money;
        if ("add".equals(r.s("from"))) {
            money = bounty(r).money;
        } else {
            Task t = myTask(r);
            if (!t.state.equals("1")) throw new Fail("任务已支付");
            money = t.money;
        }
        return o("moneycount", m(money), "user_cash_money", m(r.acc.cash_money),
                "user_remain_money", m(r.acc.remain_money));
    }
}
