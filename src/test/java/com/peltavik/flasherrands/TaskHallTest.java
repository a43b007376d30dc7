/*
 * Drives the task hall screens against the stub server. Helpers open MainActivity on the hall tab
 * or go on to my tasks, read rows through the adapter wrapped behind the list header, and pay
 * through PayMoneyActivity by balance. Each test clicks through screens, then checks both what the
 * views show and what StubServer.state() or StubServer.task(...) now hold. Some tests change the
 * server state themselves, such as reversing the banners, so the screen can be compared with it.
 * In every test that checks the balance, the assertions take the seed account as starting from
 * 500.
 */
package com.peltavik.flasherrands;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peltavik.flasherrands.activity.AddMoneyActivity;
import com.peltavik.flasherrands.activity.AlreadyTaskActivity;
import com.peltavik.flasherrands.activity.HallDetailActivity;
import com.peltavik.flasherrands.activity.LocationActivity;
import com.peltavik.flasherrands.activity.LookCommentActivity;
import com.peltavik.flasherrands.activity.PaonanInfoActivity;
import com.peltavik.flasherrands.activity.PayMoneyActivity;
import com.peltavik.flasherrands.activity.PublishTaskActivity;
import com.peltavik.flasherrands.activity.SuggestActivity;
import com.peltavik.flasherrands.activity.TaskDetailsActivity;
import com.peltavik.flasherrands.activity.ToCommentActivity;
import com.peltavik.flasherrands.bean.AlreadyPublish;
import com.peltavik.flasherrands.bean.HallTaskBean;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.view.XListView.XListView;
import com.peltavik.flasherrands.view.chuizhiview.MarqueeView;
import com.peltavik.flasherrands.view.lunbo.AdvertisementComponent;
import com.peltavik.flasherrands.view.lunbo.CategoryEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task hall: browse it, see a task, publish and pay one, and act on my tasks by their state. */
public class TaskHallTest extends AppTestBase {

    /** MainActivity with the seed user logged in, on its 任务大厅 tab, once the hall's first page is in. */
    private static MainActivity openHall() {
        return openHallToLeave().get();
    }

    /** The same, with its controller, so that a test can close the screen. */
    private static ActivityController<MainActivity> openHallToLeave() {
        loginSeed();
        ActivityController<MainActivity> controller = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        final MainActivity main = controller.get();
        // The hall tab is chosen by clicking its radio button; the wait below polls until that
        // tab's list can be found.
        main.findViewById(R.id.rb_task).performClick();
        waitUntil("hall tab", () -> main.findViewById(R.id.lv_listview) != null);
        // Ten is the size of the hall's first page as the stub serves it, so this waits until that
        // page is in the adapter.
        waitRows((XListView) main.findViewById(R.id.lv_listview), 10);
        return controller;
    }

    /** 已发布任务 from the hall, once my tasks are listed. */
    private static AlreadyTaskActivity openMine() {
        MainActivity main = openHall();
        main.findViewById(R.id.iv_already_publish).performClick();
        AlreadyTaskActivity mine = start(AlreadyTaskActivity.class, waitNext(main));
        waitRows((XListView) mine.findViewById(R.id.lv_listview), 8);
        return mine;
    }

    /**
     * The cast shows the list wraps its data in a HeaderViewListAdapter, so task data sits one
     * level down. Data indexes start at 0, while list positions count the header first.
     */
    private static ListAdapter data(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void waitRows(final XListView list, final int count) {
        // Waits for an exact count, so a page appended twice or a list still holding old rows does
        // not satisfy it.
        waitUntil(count + " rows", () -> list.getAdapter() != null && data(list).getCount() == count);
    }

    private static String hallId(ListView list, int row) {
        return ((HallTaskBean.ListBean) data(list).getItem(row)).getId();
    }

    /** Where a task is in my tasks' data (the list shows its header first). */
    private static int indexOf(ListView mine, String id) {
        // Linear search through the data adapter; an absent id throws AssertionError and fails the
        // test.
        for (int i = 0; i < data(mine).getCount(); i++) {
            if (((AlreadyPublish) data(mine).getItem(i)).getId().equals(id)) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** The row that my-tasks' adapter makes for a task, with its buttons. */
    private static View row(AlreadyTaskActivity mine, String id) {
        ListView list = (ListView) mine.findViewById(R.id.lv_listview);
        // Asks the adapter for a fresh row view (null convertView) instead of a child on screen,
        // so a row is usable even when scrolled out of view, with the listeners the adapter sets.
        return data(list).getView(indexOf(list, id), null, list);
    }

    private static double balance() {
        // Reads the seed account's remaining money from the stub server, not from the screen.
        return StubServer.account(SEED_MOBILE).remain_money;
    }

    /** PayMoneyActivity from this intent, paid by balance; waits until the server holds what paid shows. */
    private static void payByBalance(Intent pay, String amount, Callable<Boolean> paid) {
        PayMoneyActivity screen = start(PayMoneyActivity.class, pay);
        // Waits for the amount with two decimals, e.g. "20.00" gives 支付金额:20.00元, before tapping
        // the balance option.
        waitText(screen, R.id.tv_money, "支付金额:" + amount + "元");
        screen.findViewById(R.id.tv_pay_yue).performClick();
        // The server check comes first, so a success toast without the server change still fails
        // the test.
        waitUntil("paid", paid);
        waitToast("支付成功");
    }

    /** An image as the server serves it, decoded as the banner decodes it. */
    private static Bitmap served(String path) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 matters because Bitmap.sameAs also compares configuration, so a bitmap decoded
        // another way would never match.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Fetches over a real URL connection from the stub server, so the bytes are those served
        // for the same path the app uses.
        try (InputStream in = new URL(HttpConstant.getImgUrl(path)).openStream()) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Each banner page that the pager holds shows the image the server serves for its banner, and a tap on it opens
     * that banner's page; returns the pages opened.
     */
    private static Set<String> assertBannersOpenTheirPages(MainActivity main, ViewPager pager) throws Exception {
        // Each banner's picture is decoded once up front; the map is only scanned below, never
        // looked up by key.
        final Map<Bitmap, State.Banner> served = new HashMap<>();
        for (State.Banner b : StubServer.state().banners) {
            served.put(served(b.picture), b);
        }
        List<View> held = new ArrayList<>();
        // The children are copied first, so the loop works on the pages the pager holds at this
        // moment.
        for (int i = 0; i < pager.getChildCount(); i++) {
            held.add(pager.getChildAt(i));
        }
        Set<String> pages = new HashSet<>();
        for (View page : held) {
            final ImageView image = (ImageView) page.findViewById(R.id.image);
            final State.Banner[] shown = new State.Banner[1];
            // Polls until the page's ImageView holds a bitmap pixel-equal to one served picture.
            // shown is a one-element array so the lambda can set it.
            waitUntil("banner image", () -> {
                for (Map.Entry<Bitmap, State.Banner> e : served.entrySet()) {
                    if (image.getDrawable() instanceof BitmapDrawable
                            && ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(e.getKey())) {
                        shown[0] = e.getValue();
                    }
                }
                return shown[0] != null;
            });
            // The tap must start an intent carrying that banner's p_url, and the detail screen's
            // web view must load that p_url as an image-server URL.
            image.performClick();
            Intent detail = waitNext(main);
            assertEquals(shown[0].p_url, detail.getStringExtra("p_url"));
            pages.add(shown[0].p_url);
            WebView web = (WebView) start(HallDetailActivity.class, detail).findViewById(R.id.wv_webview);
            assertEquals(HttpConstant.getImgUrl(shown[0].p_url), shadowOf(web).getLastLoadedUrl());
        }
        // Returns distinct p_urls, so a size of 3 means three held pages opened three different
        // pages.
        return pages;
    }

    /** A pull to refresh, and a tap on the second row at once, before the server has answered; then the answer. */
    private static void pullAndTap(XListView list, int rows) {
        // A drag from y 10 to 400 pulls the list to refresh. The tap follows with no idle between,
        // so it lands while the old rows are still shown.
        drag(list, 10, 400);
        // Child index is list position minus first visible position. Position 2 is the second data
        // row after the header, e.g. child 2 when position 0 is first visible.
        View row = list.getChildAt(2 - list.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        // Aims at the list's horizontal centre and the row's vertical centre.
        float x = list.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitRows(list, rows);
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Each event keeps down time t, with one second between down and move and between move and
        // up.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** A photo picked from the gallery for the button that opens the 上传图片 choice. */
    private static void pickPhoto(Activity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        // Item 0 must be the choice that leads to the gallery, as the ACTION_PICK check below
        // requires.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = waitNext(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        // Gives the picked file some content; the result is then fed back as if the gallery
        // returned this file's URI.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void hallShowsBannersNoticesAndOpenTasksPageByPage() throws Exception {
        MainActivity main = openHall();
        final XListView list = (XListView) main.findViewById(R.id.lv_listview);
        // The first page's first data row is task 211.
        assertEquals("211", hallId(list, 0));

        MarqueeView marquee = (MarqueeView) main.findViewById(R.id.tv_marqueeview);
        assertEquals(3, marquee.getChildCount());
        assertEquals("138****0000 刚刚发布了一个任务", ((TextView) marquee.getChildAt(0)).getText().toString());

        // each banner shows the image the server serves for it, and a tap on it opens its own page
        final ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.ad_view)).getChildAt(0);
        waitUntil("three banners", () -> pager.getChildCount() == 3);
        assertEquals(3, assertBannersOpenTheirPages(main, pager).size());

        // the banners in another order after a pull: each page shows the banner it now opens
        Collections.reverse(StubServer.state().banners);
        // The same pull as pullAndTap, so the hall reloads along with its banners.
        drag(list, 10, 400);
        waitRows(list, 10);
        // Only at least two distinct pages are required after the reorder, not three.
        assertTrue(assertBannersOpenTheirPages(main, pager).size() >= 2);

        // load more appends the second page, not the first one again
        main.findViewById(R.id.xlistview_footer_hint_textview).performClick();
        // Waits for more than 10 rows, then requires exactly 12. The second page adds two, so the
        // first 10 appended again (20 rows) would fail.
        waitUntil("second page", () -> data(list).getCount() > 10);
        assertEquals(12, data(list).getCount());
        assertEquals("203", hallId(list, 11));

        // Position 1 is data row 0, task 211, since position 0 is the header.
        list.performItemClick(null, 1, 0);
        Intent open = waitNext(main);
        assertEquals("211", open.getStringExtra("taskID"));
        TaskDetailsActivity details = start(TaskDetailsActivity.class, open);
        waitText(details, R.id.tv_googs_info, "帮忙送一把钥匙");
        assertEquals(View.GONE, details.findViewById(R.id.rl_paonan).getVisibility());
    }

    /** A tall screen, where the hall and my tasks show a second row. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void aTapRightAfterAPullTouchesNoRowThatIsGone() {
        MainActivity main = openHall();
        // The test only requires that these taps throw nothing and that the counts come back to 10
        // and then 8.
        pullAndTap((XListView) main.findViewById(R.id.lv_listview), 10);
        main.findViewById(R.id.iv_already_publish).performClick();
        AlreadyTaskActivity mine = start(AlreadyTaskActivity.class, waitNext(main));
        XListView list = (XListView) mine.findViewById(R.id.lv_listview);
        waitRows(list, 8);
        pullAndTap(list, 8);
    }

    @Test
    public void aBannerMadeInCodeShowsTheImagesItIsGiven() {
        MainActivity main = openHall();
        List<CategoryEntity> images = new ArrayList<>();
        for (State.Banner b : StubServer.state().banners) {
            CategoryEntity image = new CategoryEntity();
            image.setFile(b.picture);
            images.add(image);
        }
        AdvertisementComponent ad = new AdvertisementComponent(main);
        ad.setImageUrls(images);
        ((ViewGroup) main.findViewById(R.id.ad_view).getParent()).addView(ad);
        final ViewPager pager = (ViewPager) ad.getChildAt(0);
        waitUntil("its first pages", () -> pager.getChildCount() >= 2);
        // The adapter counts all three banners given, while the pager may hold as few as two pages
        // at first.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void theBannersTimerEndsWithItsScreen() {
        // A snapshot of live threads, so only threads started while opening the hall are counted.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<MainActivity> controller = openHallToLeave();
        final Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its thread "Timer-" plus a number and makes it a daemon when
            // asked. Exactly one such new thread must appear.
            if (!before.contains(t) && t.isDaemon() && t.getName().startsWith("Timer-")) timers.add(t);
        }
        assertEquals(1, timers.size());
        // Takes the screen through pause, stop and destroy; the timer's thread must then end.
        controller.pause().stop().destroy();
        waitUntil("the timer ended", () -> !timers.iterator().next().isAlive());
    }

    @Test
    public void taskDetailsShowTheTaskAndItsRunner() throws Exception {
        AlreadyTaskActivity mine = openMine();
        ListView list = (ListView) mine.findViewById(R.id.lv_listview);
        // The +1 skips the header to reach task 205's list position.
        list.performItemClick(null, indexOf(list, "205") + 1, 0);
        Intent open = waitNext(mine);
        assertEquals("205", open.getStringExtra("taskID"));
        TaskDetailsActivity details = start(TaskDetailsActivity.class, open);
        waitText(details, R.id.tv_googs_info, "帮忙搬两箱书到三楼");
        assertEquals("赏金费用50.00", text(details, R.id.tv_goods_money));
        assertEquals("3小时内完成", text(details, R.id.tv_baojia_money));
        assertEquals("小明", text(details, R.id.tv_name));
        assertEquals("13800138000", text(details, R.id.tv_number));
        assertEquals("北京大学", text(details, R.id.tv_address_str));
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.ll_googs_imgs)).getChildCount());

        assertEquals(View.GONE, details.findViewById(R.id.tv_tishi).getVisibility());
        assertEquals("李快腿", text(details, R.id.tv_nick_name));
        assertEquals("ID1002", text(details, R.id.tv_userid));
        details.findViewById(R.id.ll_paonan).performClick();
        Intent runner = waitNext(details);
        assertEquals(PaonanInfoActivity.class.getName(), runner.getComponent().getClassName());
        // The runner's intent carries id 1002, shown on screen as ID1002.
        assertEquals("1002", runner.getStringExtra("sid"));
        installDialer();
        details.findViewById(R.id.iv_call).performClick();
        // The call goes to the runner's number, not the task contact's 13800138000.
        assertDials(details, "13700000002");
    }

    @Test
    public void publishATaskPayItByBalanceAndSeeItInTheHall() throws Exception {
        MainActivity main = openHall();
        main.findViewById(R.id.iv_jia).performClick();
        PublishTaskActivity publish = start(PublishTaskActivity.class, waitNext(main));
        // Counted before any submit, so blocked submits can be shown to have sent nothing.
        int tasks = StubServer.state().tasks.size();

        // each missing field has its toast, in order, and nothing is sent
        int[] fields = {R.id.et_info, R.id.tv_name, R.id.tv_phone};
        String[] toasts = {"请您输入任务备注信息", "请您输入姓名", "请您输入联系电话"};
        String[] values = {"帮忙取一份合同", "小明", "13800138000"};
        // Each pass taps submit while fields i onward are still empty, expects field i's toast,
        // then fills it. For example, pass 0 expects the note toast with all three empty.
        for (int i = 0; i < fields.length; i++) {
            publish.findViewById(R.id.tv_submit).performClick();
            waitToast(toasts[i]);
            fill(publish, fields[i], values[i]);
        }
        publish.findViewById(R.id.tv_submit).performClick();
        waitToast("请您选择定位地址");

        publish.findViewById(R.id.ll_location).performClick();
        Intent toLocation = waitNext(publish);
        LocationActivity location = start(LocationActivity.class, toLocation);
        fill(location, R.id.et_search, "国贸");
        final ListView places = (ListView) location.findViewById(R.id.lv_location);
        waitUntil("places", () -> places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        assertTrue(location.isFinishing());
        // The location screen finishes on the pick; its result intent is handed to the publish
        // screen here.
        shadowOf(publish).receiveResult(toLocation, Activity.RESULT_OK, shadowOf(location).getResultIntent());
        assertEquals("北京市朝阳区建国门外大街1号", text(publish, R.id.tv_address));
        publish.findViewById(R.id.tv_submit).performClick();
        waitToast("请您输入详细地址或图片");

        pickPhoto(publish, R.id.iv_address_img);
        publish.findViewById(R.id.tv_submit).performClick();
        waitToast("请您输入赏金金额");
        // Still the count from before, so no blocked submit reached the server.
        assertEquals(tasks, StubServer.state().tasks.size());

        for (int i = 0; i < 3; i++) {
            pickPhoto(publish, R.id.iv_googs_img);
        }
        assertEquals(3, ((ViewGroup) publish.findViewById(R.id.ll_googs_imgs)).getChildCount());
        // After three photos the add button is gone, so three is the most.
        assertEquals(View.GONE, publish.findViewById(R.id.iv_googs_img).getVisibility());

        publish.findViewById(R.id.ll_time).performClick();
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Drags the wheel up 80 dp in pixels (2 × 40 × density, e.g. 160 px at density 2). The
        // assertions expect this to pick 3小时, sent to the server as gettime "3".
        drag(wheel.getContentView().findViewById(R.id.wv_money), 200, 200 - 2 * 40 * publish.getResources().getDisplayMetrics().density);
        wheel.getContentView().findViewById(R.id.tv_queding).performClick();
        assertEquals("3小时", text(publish, R.id.tv_time));

        fill(publish, R.id.et_shangjin, "20");
        publish.findViewById(R.id.tv_submit).performClick();
        waitToast("发布成功");
        Intent pay = waitNext(publish);
        assertEquals("task", pay.getStringExtra("from"));
        final State.Task task = StubServer.task(pay.getStringExtra("id"));
        // A new task is in state "1" before payment; paying moves it to "2".
        assertEquals("1", task.state);
        assertEquals("帮忙取一份合同", task.note);
        assertEquals("北京市朝阳区建国门外大街1号", task.location);
        assertEquals("3", task.gettime);
        assertTrue(task.task_photo.startsWith("uploads/"));
        assertEquals(3, task.files.size());

        payByBalance(pay, "20.00", () -> task.state.equals("2"));
        // 500 − 20 = 480.
        assertEquals(480, balance(), 0.001);

        // a pull on the hall refreshes it, and the paid task is there first
        XListView list = (XListView) main.findViewById(R.id.lv_listview);
        drag(list, 10, 400);
        // Waits for both a full first page and the new task's id as data row 0.
        waitUntil("refreshed hall", () -> data(list).getCount() == 10 && hallId(list, 0).equals(task.id));
    }

    @Test
    public void myTasksPayCancelAndDeleteByState() {
        AlreadyTaskActivity mine = openMine();
        View unpaid = row(mine, "201");
        assertEquals("待支付", text(unpaid, R.id.tv_static));
        assertEquals("立即支付", text(unpaid, R.id.tv_tag2));
        unpaid.findViewById(R.id.tv_tag2).performClick();
        // Paying 30.00 for task 201 takes the balance from 500 to 470.
        payByBalance(waitNext(mine), "30.00", () -> StubServer.task("201").state.equals("2"));
        assertEquals(470, balance(), 0.001);

        View waiting = row(mine, "202");
        assertEquals("待接单", text(waiting, R.id.tv_static));
        assertEquals("取消订单", text(waiting, R.id.tv_tag1));
        waiting.findViewById(R.id.tv_tag1).performClick();
        waitToast("取消成功");
        assertEquals("4", StubServer.task("202").state);
        // Cancelling task 202 puts 15 back: 470 + 15 = 485.
        assertEquals(485, balance(), 0.001);

        View cancelled = row(mine, "204");
        assertEquals("已取消", text(cancelled, R.id.tv_static));
        assertEquals(View.GONE, cancelled.findViewById(R.id.tv_tag1).getVisibility());
        cancelled.findViewById(R.id.tv_tag2).performClick();
        waitToast("删除成功");
        // After deletion the stub server no longer has the task.
        assertNull(StubServer.task("204"));
        assertEquals(6, data((ListView) mine.findViewById(R.id.lv_listview)).getCount());
    }

    @Test
    public void myTasksRaiseTheBountyAndPayARunnersRequest() throws Exception {
        AlreadyTaskActivity mine = openMine();
        row(mine, "203").findViewById(R.id.tv_tag2).performClick();
        Intent raise = waitNext(mine);
        assertEquals("shangjin", raise.getStringExtra("tag"));
        AddMoneyActivity add = start(AddMoneyActivity.class, raise);
        fill(add, R.id.et_money, "5");
        add.findViewById(R.id.tv_submit).performClick();
        Intent pay = waitNext(add);
        assertEquals("add", pay.getStringExtra("from"));
        // Adding 5 must make task 203's money 30, so 25 before, and takes the balance from 500 to
        // 495.
        payByBalance(pay, "5.00", () -> StubServer.task("203").money == 30);

        View going = row(mine, "205");
        assertEquals("进行中", text(going, R.id.tv_static));
        assertEquals("李快腿", text(going, R.id.tv_nick_name));
        going.findViewById(R.id.tv_tag1).performClick();
        waitUntil("request dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_quer_pay) != null);
        View request = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("10.00元", text(request, R.id.tv_money));
        assertEquals("1个小时", text(request, R.id.tv_time));
        request.findViewById(R.id.tv_quer_pay).performClick();
        Intent payRequest = waitNext(mine);
        assertEquals("601", payRequest.getStringExtra("id"));
        // Paying request 601's 10.00 makes task 205's money 60 (50 + 10) and its gettime 4: the 3
        // hours on its details plus the requested hour. The balance goes 495 − 10 = 485.
        payByBalance(payRequest, "10.00", () -> StubServer.task("205").money == 60);
        assertEquals("4", StubServer.task("205").gettime);
        assertEquals(485, balance(), 0.001);

        installDialer();
        // A fresh row after the payment; its second button dials the runner.
        row(mine, "205").findViewById(R.id.tv_tag2).performClick();
        assertDials(mine, "13700000002");
    }

    @Test
    public void myTasksComplainCommentAndSeeTheComment() {
        AlreadyTaskActivity mine = openMine();
        View done = row(mine, "206");
        assertEquals("待评价", text(done, R.id.tv_static));
        done.findViewById(R.id.tv_tag1).performClick();
        SuggestActivity complain = start(SuggestActivity.class, waitNext(mine));
        fill(complain, R.id.et_edittext, "书柜没装稳");
        complain.findViewById(R.id.tv_submit).performClick();
        waitToast("提交成功");
        // The complaint stored last must carry the note just sent.
        assertEquals("书柜没装稳", StubServer.state().complaints.get(StubServer.state().complaints.size() - 1).note);

        row(mine, "206").findViewById(R.id.tv_tag2).performClick();
        ToCommentActivity comment = start(ToCommentActivity.class, waitNext(mine));
        waitText(comment, R.id.tv_nick_name, "王飞人");
        ((CheckBox) comment.findViewById(R.id.cb_hao)).setChecked(true);
        fill(comment, R.id.et_comment, "装得很快");
        comment.findViewById(R.id.tv_submit).performClick();
        // Commenting moves task 206 to state "7".
        waitUntil("commented", () -> StubServer.task("206").state.equals("7"));
        assertEquals("装得很快", StubServer.task("206").comment_note);

        View finished = row(mine, "207");
        assertEquals("查看评价", text(finished, R.id.tv_tag2));
        LookCommentActivity look = open(mine, finished.findViewById(R.id.tv_tag2), LookCommentActivity.class);
        waitText(look, R.id.tv_comment, "很靠谱，准时送到");

        // a tip after the comment goes to the task's runner
        double before = runner("1001").money;
        AddMoneyActivity tip = open(look, R.id.tv_addmoney, AddMoneyActivity.class);
        fill(tip, R.id.et_money, "5");
        tip.findViewById(R.id.tv_submit).performClick();
        waitToast("小费已支付");
        // The tip takes the balance from 500 to 495 and must add exactly 5 to runner 1001's money.
        assertEquals(495, balance(), 0.001);
        assertEquals(before + 5, runner("1001").money, 0.001);
    }
}
