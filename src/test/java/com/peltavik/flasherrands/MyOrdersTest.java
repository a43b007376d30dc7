/*
 * Drives the app's order list screen under Robolectric against an in-process stub server, and
 * checks both what its rows show and what the server state holds after each action. Helpers log in
 * the seed user, open the list, find a row by order or task id and build its view fresh from the
 * adapter, so assertions read what the list would draw now. Row buttons, taps and tab switches
 * open the pay, comment, complaint, details and search screens. Each test then checks the screen
 * and the stub's stored orders, tasks, complaints, red packets and balance. Waits poll until an
 * asynchronous answer lands, because every list fills from a server reply.
 */
package com.peltavik.flasherrands;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavik.flasherrands.activity.AddMoneyActivity;
import com.peltavik.flasherrands.activity.LookCommentActivity;
import com.peltavik.flasherrands.activity.MyOrderActivity;
import com.peltavik.flasherrands.activity.PaonanInfoActivity;
import com.peltavik.flasherrands.activity.PayMoneyActivity;
import com.peltavik.flasherrands.activity.SearchOrderActivity;
import com.peltavik.flasherrands.activity.SuggestActivity;
import com.peltavik.flasherrands.activity.ToCommentActivity;
import com.peltavik.flasherrands.activity.UserOrderDetailsActivity;
import com.peltavik.flasherrands.bean.AlreadyPublish;
import com.peltavik.flasherrands.bean.OrderUserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the errand and hall lists, the row actions, details, the runner, comments, complaints and search. */
public class MyOrdersTest extends AppTestBase {

    // ---- helpers ----

    private static MyOrderActivity myOrders() {
        // Logs in before starting the screen, then waits for the seed user's 8 errands, so callers
        // always begin with the first page loaded.
        loginSeed();
        MyOrderActivity screen = start(MyOrderActivity.class);
        waitRows(screen, 8);
        return screen;
    }

    private static MyOrderActivity hall() {
        final MyOrderActivity screen = myOrders();
        // Switches the screen to its hall of published tasks.
        screen.findViewById(R.id.rb_hall).performClick();
        waitUntil("hall tasks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The errand list also holds 8 rows, so the count alone can't show the switch; the
                // first item must also be a published task.
                return rows(screen).getCount() == 8 && rows(screen).getItem(0) instanceof AlreadyPublish;
            }
        });
        return screen;
    }

    private static ListView list(Activity a) {
        // The errands and the hall share this one list view; only its adapter contents change.
        return (ListView) a.findViewById(R.id.lv_listview);
    }

    private static Adapter rows(Activity a) {
        // The list wraps its adapter when it carries header or footer views, so it is unwrapped to
        // index data rows from 0 without counting the header.
        Adapter adapter = list(a).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static void waitRows(final Activity a, final int count) {
        waitUntil(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter may not be attached yet when the screen has just started, hence the
                // null check before counting.
                return rows(a) != null && rows(a).getCount() == count;
            }
        });
    }

    private static int positionOf(Activity a, String id) {
        // Looks the adapter up again on each pass, so it reads whatever the list holds at that
        // moment. Returns -1 when no row matches; an item of any type other than the two beans
        // would fail the cast.
        for (int i = 0; i < rows(a).getCount(); i++) {
            Object item = rows(a).getItem(i);
            String rowId = item instanceof OrderUserInfo ? ((OrderUserInfo) item).getId() : ((AlreadyPublish) item).getId();
            if (rowId.equals(id)) return i;
        }
        return -1;
    }

    /** five more cancelled orders make a second page (10 a page) */
    private static void addCancelledOrders() {
        // The seed holds 8 of this user's orders, so 8 + 5 = 13: the first page shows 10 and
        // loading more brings the last 3.
        for (int i = 0; i < 5; i++) {
            State.Order o = new State.Order();
            // Ids run from "900" to "904"; state "8" is what cancelling writes, as
            // cancelAWaitingOrderThenDeleteIt checks.
            o.id = "90" + i;
            o.user = "1";
            o.type = "2";
            o.state = "8";
            // Each is one step earlier than the one before, starting just before order 108: 900 is
            // 108's time minus 1, 904 minus 5, so their order against the seed stays fixed.
            o.time = StubServer.order("108").time - 1 - i;
            StubServer.state().orders.add(o);
        }
    }

    /** the row of an order or task as the list shows it */
    private static View row(Activity a, String id) {
        int position = positionOf(a, id);
        // Fails with the id in the message when the row is absent, instead of passing a -1 index
        // to the adapter.
        assertTrue("row " + id, position >= 0);
        // A null convert view makes the adapter build a new row from its current data rather than
        // reuse an old one.
        return rows(a).getView(position, null, list(a));
    }

    /** clicks a row's action and starts the screen it opens */
    private static <T extends Activity> T action(Activity a, String id, int button, Class<T> type) {
        // Finds the button inside that row's view, so the click runs the adapter's own listener
        // for that order.
        return open(a, row(a, id).findViewById(button), type);
    }

    private static void tab(Activity a, int index, int rows) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Every tab change reloads from the server; waiting for the expected count is how callers
        // know the tab's answer has arrived.
        waitRows(a, rows);
    }

    private static void pullToRefresh(ListView lv) {
        // All three events share one timestamp and only the y coordinate moves, from 10 down to
        // 600, a 590-pixel pull from near the top.
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        // The release after the long pull starts the refresh, which reloads page one (13 rows fall
        // back to 10 in the first test).
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    private static void loadMore(ListView lv) {
        // Clicking the footer's hint text asks for the next page without scrolling to the end.
        lv.findViewById(R.id.xlistview_footer_hint_textview).performClick();
    }

    private static String day(long seconds) {
        // Takes seconds as the server stores them, turns them into milliseconds, and formats month
        // and day without zero padding.
        return new SimpleDateFormat("yyyy-M-d").format(seconds * 1000);
    }

    private static void pickDate(Activity a, int field, long seconds) {
        // The click opens the picker, which must be the newest dialog for the cast to hold.
        a.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar's months are zero-based, as updateDate expects, so the fields pass through
        // unchanged.
        c.setTimeInMillis(seconds * 1000);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK button posted to the main thread, so the field text is set before
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the lists ----

    @Test
    public void errandsTabListsOrdersByStateRefreshesAndLoadsMore() {
        // The extra orders are seeded before login and start, so the first load already sees 13
        // orders and shows 10.
        addCancelledOrders();
        loginSeed();
        MyOrderActivity screen = start(MyOrderActivity.class);
        waitRows(screen, 10);
        View waiting = row(screen, "102");
        assertEquals("待接单", text(waiting, R.id.tv_static));
        assertEquals("国贸大厦A座2001室", text(waiting, R.id.tv_address2));
        // The first address line carries a left-hand icon whose bounds were set; without them it
        // would draw at zero width.
        assertTrue(((TextView) waiting.findViewById(R.id.tv_address1)).getCompoundDrawables()[0].getBounds().width() > 0);

        // 10 becomes 13 on load more, then 10 again after pulling to refresh, which shows the
        // refresh replaces the list instead of appending to it.
        loadMore(list(screen));
        waitRows(screen, 13);
        pullToRefresh(list(screen));
        waitRows(screen, 10);

        // Tab 2 holds just the two waiting orders 102 and 103; tab 4 holds only 106, whose action
        // offers a comment.
        tab(screen, 2, 2);
        assertTrue(positionOf(screen, "102") >= 0 && positionOf(screen, "103") >= 0);
        tab(screen, 4, 1);
        assertEquals("我要评价", text(row(screen, "106"), R.id.tv_tag2));
    }

    @Test
    public void theErrandsListScrollsRightAfterATabSwitchOrRefresh() {
        // Selects the tab without waiting and scrolls while its answer is still pending; the test
        // passes if the list still settles on the tab's 2 rows, and again after the refresh and
        // second scroll.
        MyOrderActivity screen = myOrders();
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(2).select();
        scrollUp(list(screen));
        waitRows(screen, 2);
        pullToRefresh(list(screen));
        scrollUp(list(screen));
        waitRows(screen, 2);
    }

    @Test
    public void hallTabListsPublishedTasksByState() {
        MyOrderActivity screen = hall();
        assertEquals("帮忙在医院排队挂号", text(row(screen, "201"), R.id.tv_task_info));
        // Tab 6 in the hall holds two tasks, among them the cancelled 204 and 208.
        tab(screen, 6, 2);
        assertEquals("已取消", text(row(screen, "204"), R.id.tv_static));
        assertTrue(positionOf(screen, "208") >= 0);
    }

    @Test
    public void aHallTabShowsOnlyItsOwnTasksWhenTheTabBeforeAnswersLate() {
        MyOrderActivity screen = hall();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        scrollUp(list(screen)); // the emptied list's footer shows, so 待接单 loads its next page as well
        // Tab 4 is chosen before tab 2's answers come back, so a late reply for tab 2 could land
        // in tab 4's list.
        tabs.getTabAt(4).select();
        waitRows(screen, 1);
        // Waits one wall-clock second after tab 4 shows its row, so any late reply has time to
        // land; the list must still hold only task 206.
        final long answered = System.currentTimeMillis() + 1000;
        waitUntil("the 待接单 tab's answer", () -> System.currentTimeMillis() > answered);
        assertEquals(1, rows(screen).getCount());
        assertEquals("206", ((AlreadyPublish) rows(screen).getItem(0)).getId());
    }

    // ---- row actions ----

    @Test
    public void cancelAWaitingOrderThenDeleteIt() {
        MyOrderActivity screen = myOrders();
        // Tab 2 lists the waiting orders; 102's second action cancels it.
        tab(screen, 2, 2);
        row(screen, "102").findViewById(R.id.tv_tag2).performClick();
        waitToast("取消成功");
        // The stub now records state "8", while the row stays in this tab, relabelled as cancelled
        // with a delete action, until it is deleted.
        assertEquals("8", StubServer.order("102").state);
        View cancelled = row(screen, "102");
        assertEquals("已取消", text(cancelled, R.id.tv_static));
        assertEquals("删除订单", text(cancelled, R.id.tv_tag2));

        // Deleting removes the order from the server and from the list: 2 rows become 1.
        cancelled.findViewById(R.id.tv_tag2).performClick();
        waitRows(screen, 1);
        assertNull(StubServer.order("102"));
    }

    @Test
    public void payAnUnpaidOrderAndCallTheRunner() throws Exception {
        installDialer();
        MyOrderActivity screen = myOrders();
        PayMoneyActivity pay = action(screen, "101", R.id.tv_tag2, PayMoneyActivity.class);
        // The pay screen gets the order id and the source "mai" as intent extras.
        assertEquals("101", pay.getIntent().getStringExtra("id"));
        assertEquals("mai", pay.getIntent().getStringExtra("from"));
        pay.findViewById(R.id.tv_pay_yue).performClick();
        waitToast("支付成功");
        // Paying from the balance moves 101 to state "2".
        assertEquals("2", StubServer.order("101").state);

        assertEquals("拨打电话", text(row(screen, "104"), R.id.tv_tag2));
        // Order 104's second action dials its runner at the number the stub holds for him.
        row(screen, "104").findViewById(R.id.tv_tag2).performClick();
        assertDials(screen, "13700000001");
    }

    @Test
    public void complainAboutAnOrder() {
        MyOrderActivity screen = myOrders();
        // Order 105's first action opens the complaint screen.
        SuggestActivity suggest = action(screen, "105", R.id.tv_tag1, SuggestActivity.class);
        fill(suggest, R.id.et_edittext, "跑男态度不好");
        suggest.findViewById(R.id.tv_submit).performClick();
        waitToast("提交成功");
        // After a successful submit the complaint screen closes itself and the text is stored on
        // order 105.
        assertTrue(suggest.isFinishing());
        assertEquals("跑男态度不好", StubServer.order("105").complaint);
    }

    @Test
    public void commentADeliveredOrderThenItsRowOffersTheComment() {
        MyOrderActivity screen = myOrders();
        final ToCommentActivity comment = action(screen, "106", R.id.tv_tag2, ToCommentActivity.class);
        // Waits for the runner's name to load before ticking and submitting, so the form is sent
        // only once the screen has its order data.
        waitUntil("runner shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(comment.getWindow().getDecorView(), R.id.tv_nick_name).equals("张跑跑");
            }
        });
        ((CheckBox) comment.findViewById(R.id.cb_hao)).setChecked(true);
        fill(comment, R.id.et_comment, "取得很及时");
        comment.findViewById(R.id.tv_submit).performClick();
        waitToast("提交成功");
        // A good review sets state "7" and is_comments "1"; the task test below gets "2" from a
        // bad one.
        assertEquals("7", StubServer.order("106").state);
        assertEquals("1", StubServer.order("106").is_comments);

        // The row's label comes from the server's data, so the list has to reload to show the
        // comment.
        pullToRefresh(list(screen));
        waitUntil("查看评价", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks the count as well, so the label is read from the fully reloaded list of 8
                // and not from a half-filled one.
                return rows(screen).getCount() == 8 && text(row(screen, "106"), R.id.tv_tag2).equals("查看评价");
            }
        });
    }

    @Test
    public void lookAtTheCommentTipTheRunnerAndShare() {
        MyOrderActivity screen = myOrders();
        final LookCommentActivity look = action(screen, "107", R.id.tv_tag2, LookCommentActivity.class);
        // Waits for the comment text, since the screen fills it from a server answer.
        waitText(look, R.id.tv_comment, "买得很快，服务周到");
        assertEquals("好评", text(look, R.id.tv_haocha));
        assertEquals("王飞人", text(look, R.id.tv_nick_name));

        AddMoneyActivity tip = open(look, R.id.tv_addmoney, AddMoneyActivity.class);
        // The tip screen is opened with tag "xiaofei".
        assertEquals("xiaofei", tip.getIntent().getStringExtra("tag"));
        fill(tip, R.id.et_money, "5");
        tip.findViewById(R.id.tv_submit).performClick();
        waitToast("小费已支付");
        // The seed balance starts at 500, so a tip of 5 leaves 495, and order 107 records the 5.
        assertEquals(495, StubServer.account(SEED_MOBILE).remain_money, 0.001);
        assertEquals(5, StubServer.order("107").tip, 0.001);

        // Counts red packets before sharing, so the check below does not depend on how many the
        // seed holds.
        int redbags = StubServer.state().redbags.size();
        look.findViewById(R.id.tv_share).performClick();
        ShadowAlertDialog board = shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
        // Takes item 0 of the share board; sharing goes through the system chooser.
        board.clickOnItem(0);
        assertEquals(Intent.ACTION_CHOOSER, waitNext(look).getAction());
        // The share is reported to the server, which adds exactly one red packet; the toast then
        // names the share target.
        waitUntil("share reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.state().redbags.size() == redbags + 1;
            }
        });
        assertEquals("WEIXIN_CIRCLE 分享成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- details and the runner ----

    @Test
    public void orderDetailsThenTheRunnersProfileAndACall() throws Exception {
        installDialer();
        MyOrderActivity screen = myOrders();
        // The list's own positions count the header view ahead of the data rows, so the click uses
        // position + 1.
        int position = positionOf(screen, "107");
        list(screen).performItemClick(row(screen, "107"), position + 1, position + 1);
        // The click only records the next intent; the details screen is then started by hand from
        // it.
        final UserOrderDetailsActivity details = start(UserOrderDetailsActivity.class, waitNext(screen));
        waitUntil("details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the runner's name as a sign that the details answer has been applied
                // before the rest is read.
                return text(details.getWindow().getDecorView(), R.id.tv_nick_name).equals("王飞人");
            }
        });
        View d = details.getWindow().getDecorView();
        assertEquals("北京饭店", text(d, R.id.tv_address_str1));
        assertEquals("大栅栏店", text(d, R.id.tv_address2));
        assertEquals("买一盒感冒药", text(d, R.id.tv_googs_info));
        assertEquals("其他", text(d, R.id.tv_goods_tag1));
        assertTrue(text(d, R.id.tv_count_money).startsWith("合计"));
        // Only the details list's count is checked: it must be non-empty.
        assertTrue(list(details).getAdapter().getCount() > 0);

        // Tapping the runner panel opens his profile, with his id "1003" passed as "sid".
        details.findViewById(R.id.ll_paonan).performClick();
        final PaonanInfoActivity runner = start(PaonanInfoActivity.class, waitNext(details));
        assertEquals("1003", runner.getIntent().getStringExtra("sid"));
        waitUntil("good reviews", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The profile first lists good reviews, and there is exactly one.
                return list(runner).getAdapter().getCount() == 1;
            }
        });
        View good = list(runner).getAdapter().getView(0, null, list(runner));
        assertEquals("买得很快，服务周到", text(good, R.id.tv_comment));
        // Choosing bad reviews replaces the list's content, so row 0 now holds the bad review.
        runner.findViewById(R.id.rb_bad).performClick();
        View bad = list(runner).getAdapter().getView(0, null, list(runner));
        assertEquals("迟到了二十分钟", text(bad, R.id.tv_comment));

        runner.findViewById(R.id.iv_call).performClick();
        assertDials(runner, "13700000003");
    }

    @Test
    public void detailsOfAnOrderGoneSinceTheListLoadedShowTheServersMessage() {
        MyOrderActivity screen = myOrders();
        // Takes the row view and its position before removing the order, so the list still shows a
        // row the server no longer has.
        View row = row(screen, "107");
        int position = positionOf(screen, "107");
        StubServer.state().orders.remove(StubServer.order("107"));
        list(screen).performItemClick(row, position + 1, position + 1);
        UserOrderDetailsActivity details = start(UserOrderDetailsActivity.class, waitNext(screen));
        // The server's error is shown as a toast.
        waitToast("订单不存在");
        // Runs any remaining posted work, then checks that the details screen did not close itself
        // on the error.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(details.isFinishing());
    }

    // ---- search ----

    @Test
    public void searchErrandsBetweenTwoDatesStartsAgainFromTheFirstPage() {
        MyOrderActivity screen = myOrders();
        // The title bar's right button opens search, which first shows all 8 errands.
        screen.findViewById(R.id.tv_right).performClick();
        SearchOrderActivity search = start(SearchOrderActivity.class, waitNext(screen));
        waitRows(search, 8);
        // Both ends are set to order 107's own day, so only 107 matches.
        long time = StubServer.order("107").time;
        pickDate(search, R.id.tv_start, time);
        pickDate(search, R.id.tv_end, time);
        assertEquals(day(time), text(search.getWindow().getDecorView(), R.id.tv_start));
        search.findViewById(R.id.tv_search).performClick();
        waitRows(search, 1);
        assertEquals("107", ((OrderUserInfo) rows(search).getItem(0)).getId());

        loadMore(list(search));
        // Waits until the footer leaves its loading text, so the page-2 answer is in before
        // searching again.
        waitUntil("load more answered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(list(search), R.id.xlistview_footer_hint_textview).equals("正在加载");
            }
        });
        // A new search must restart at page one: still 1 row, not the old result plus a second
        // page.
        search.findViewById(R.id.tv_search).performClick();
        waitRows(search, 1);
    }

    @Test
    public void loadingMoreSearchResultsKeepsTheListWhereItWas() {
        // Thirteen orders: 10 on the first page and 3 more after loading.
        addCancelledOrders();
        loginSeed();
        MyOrderActivity screen = start(MyOrderActivity.class);
        screen.findViewById(R.id.tv_right).performClick();
        SearchOrderActivity search = start(SearchOrderActivity.class, waitNext(screen));
        waitRows(search, 10);
        // Two scrolls move the first visible row past 1, so a jump back to the top would show.
        scrollUp(list(search));
        scrollUp(list(search));
        int first = list(search).getFirstVisiblePosition();
        assertTrue(first > 1);
        loadMore(list(search));
        waitRows(search, 13);
        // The first visible row is unchanged after the 3 new rows are appended.
        assertEquals(first, list(search).getFirstVisiblePosition());
    }

    @Test
    public void searchHallTasksBetweenTwoDates() {
        MyOrderActivity screen = hall();
        screen.findViewById(R.id.tv_right).performClick();
        SearchOrderActivity search = start(SearchOrderActivity.class, waitNext(screen));
        // Opened from the hall, search gets tag "hall" and lists tasks.
        assertEquals("hall", search.getIntent().getStringExtra("tag"));
        waitRows(search, 8);
        // Setting both dates to task 207's day leaves only 207.
        long time = StubServer.task("207").time;
        pickDate(search, R.id.tv_start, time);
        pickDate(search, R.id.tv_end, time);
        search.findViewById(R.id.tv_search).performClick();
        waitRows(search, 1);
        assertEquals("207", ((AlreadyPublish) rows(search).getItem(0)).getId());
    }

    // ---- tasks ----

    @Test
    public void commentViewAndComplainAboutATask() {
        MyOrderActivity screen = hall();
        // Tab 4 holds only task 206.
        tab(screen, 4, 1);
        SuggestActivity suggest = action(screen, "206", R.id.tv_tag1, SuggestActivity.class);
        fill(suggest, R.id.et_edittext, "组装得不牢");
        suggest.findViewById(R.id.tv_submit).performClick();
        waitToast("提交成功");
        // The newest complaint is the one just sent, marked with kind "task".
        State.Note complaint = StubServer.state().complaints.get(StubServer.state().complaints.size() - 1);
        assertEquals("task", complaint.kind);
        assertEquals("组装得不牢", complaint.note);

        ToCommentActivity comment = action(screen, "206", R.id.tv_tag2, ToCommentActivity.class);
        ((CheckBox) comment.findViewById(R.id.cb_cha)).setChecked(true);
        fill(comment, R.id.et_comment, "拖了很久");
        comment.findViewById(R.id.tv_submit).performClick();
        waitToast("提交成功");
        assertEquals("7", StubServer.task("206").state);
        // A bad review also sets state "7", but is_comments "2" against "1" for a good one.
        assertEquals("2", StubServer.task("206").is_comments);

        // Once commented, 206 shows under tab 5, which then holds 2 tasks.
        tab(screen, 5, 2);
        final LookCommentActivity look = action(screen, "206", R.id.tv_tag2, LookCommentActivity.class);
        waitUntil("task comment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(look.getWindow().getDecorView(), R.id.tv_comment).equals("拖了很久");
            }
        });
        assertEquals("差评", text(look.getWindow().getDecorView(), R.id.tv_haocha));
    }

    @Test
    public void anEmptyCommentOrComplaintIsRefusedAndNothingIsSent() {
        MyOrderActivity screen = myOrders();
        SuggestActivity suggest = action(screen, "105", R.id.tv_tag1, SuggestActivity.class);
        // Submitting with no text shows a prompt toast and keeps the screen open.
        suggest.findViewById(R.id.tv_submit).performClick();
        assertEquals("请您输入投诉意见", ShadowToast.getTextOfLatestToast());
        assertFalse(suggest.isFinishing());

        ToCommentActivity comment = action(screen, "106", R.id.tv_tag2, ToCommentActivity.class);
        ((CheckBox) comment.findViewById(R.id.cb_hao)).setChecked(true);
        // A checked rating is not enough: an empty comment is refused as well.
        comment.findViewById(R.id.tv_submit).performClick();
        assertEquals("请您输入评价类容", ShadowToast.getTextOfLatestToast());
        // Runs posted work, so a request sent anyway would have reached the stub before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // No complaint is stored, order 106 is still in state "6", and the comment screen opened
        // nothing.
        assertTrue(StubServer.state().complaints.isEmpty());
        assertEquals("6", StubServer.order("106").state);
        assertNull(shadowOf(comment).getNextStartedActivity());
    }
}
