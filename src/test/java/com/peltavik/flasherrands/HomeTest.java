/*
 * Robolectric tests that drive MainActivity's tabs and the home map, city choice, scan-to-pay and
 * order-tracking screens against StubServer. The tests read and change StubServer's state directly
 * to set up answers and check their effects. openMainToLeave logs the seed user in, launches
 * MainActivity and waits for home's runner count, so every test starts after the first answers
 * have arrived. Small helpers find a tab's fragment, its views, map and markers, and synthesize
 * drags and list clicks. Timers are moved on with ShadowLooper, and blocks synchronized on
 * StubServer.class hold back the server's answers while the test acts.
 */
package com.peltavik.flasherrands;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peltavik.flasherrands.activity.CityChooseActivity;
import com.peltavik.flasherrands.activity.HandleActivity;
import com.peltavik.flasherrands.activity.MipcaActivityCapture;
import com.peltavik.flasherrands.activity.PayMoneyActivity;
import com.peltavik.flasherrands.activity.UserOrderDetailsActivity;
import com.peltavik.flasherrands.activity.UsetOrderInfoActivity;
import com.peltavik.flasherrands.fragment.HomeFragment;
import com.peltavik.flasherrands.fragment.MyCenterFragment;
import com.peltavik.flasherrands.fragment.OrderFragment;
import com.peltavik.flasherrands.fragment.TaskHallFragment;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs, home map, city choice, scan to pay a runner, the order buttons, order tracking. */
public class HomeTest extends AppTestBase {

    /** MainActivity as LoginActivity starts it, once home has counted the runners. */
    private static MainActivity openMain() {
        // get() hands back the activity the controller launched; the controller itself is dropped,
        // so callers of this helper cannot drive its lifecycle.
        return openMainToLeave().get();
    }

    /** The same, with its controller, so that a test can leave the screen. */
    private static ActivityController<MainActivity> openMainToLeave() {
        // The seed login has to be in place before launch, because home asks the server for data
        // as soon as it starts.
        loginSeed();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The "onetag" extra is set as LoginActivity sets it, so MainActivity takes the same path
        // it takes after a real login.
        intent.putExtra("onetag", "111");
        ActivityController<MainActivity> controller = launch(MainActivity.class, intent);
        final MainActivity main = controller.get();
        // The null check is needed because the home fragment may not be added yet. The "附近一共有"
        // prefix only appears once the runner count has been answered, so waiting for it means the
        // first round trip is done.
        waitUntil("nearby runners", () -> tab(main, HomeFragment.class) != null
                && text(tab(main, HomeFragment.class), R.id.tv_address).startsWith("附近一共有"));
        return controller;
    }

    /**
     * Returns the first added fragment of the type, or null when none is added; tests treat null
     * the same as "not shown".
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    private static BaiduMap map(Fragment f) {
        return ((MapView) view(f, R.id.mp_mapview)).getMap();
    }

    /**
     * Keeps only Marker overlays, so polylines and other overlays on the same map are not counted
     * as runners.
     */
    private static List<Marker> markers(BaiduMap map) {
        List<Marker> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) if (o instanceof Marker) out.add((Marker) o);
        return out;
    }

    /**
     * Coordinates are compared with exact double equality, so expected values must match the
     * stub's numbers digit for digit.
     */
    private static boolean markerAt(BaiduMap map, double lat, double lng) {
        for (Marker m : markers(map)) {
            if (m.getPosition().latitude == lat && m.getPosition().longitude == lng) return true;
        }
        return false;
    }

    /** Drags the home map by this many pixels (16 m a pixel at zoom 14). */
    private static void dragMap(HomeFragment home, float dx, float dy) {
        // Touches are sent to the MapView's first child, the drawing surface, rather than to the
        // MapView wrapper.
        View surface = ((MapView) view(home, R.id.mp_mapview)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp and start at (10,10). Positive dx moves the finger
        // right, which pulls the map's centre west. For example, 724 px × 16 m ≈ 11.6 km, and 681
        // px × 16 m ≈ 10.9 km.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    private static void clickItem(ListView list, int position) {
        // A fresh row is built with no convertView. The position is also passed as the id, so the
        // click listener sees id == position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void loginLocatesThenShowsTheFourTabs() {
        // The city and coordinates checked below are the values home cached after locating.
        MainActivity main = openMain();
        assertEquals("北京市", CacheUtils.getString(main, "city", null));
        assertEquals("116.404", CacheUtils.getString(main, "longtitude", null));
        assertEquals("39.915", CacheUtils.getString(main, "latitude", null));
        assertTrue(tab(main, HomeFragment.class).isVisible());
        int[] buttons = {R.id.rb_order, R.id.rb_task, R.id.rb_center, R.id.rb_home};
        List<Class<? extends Fragment>> tabs = Arrays.asList(OrderFragment.class, TaskHallFragment.class,
                MyCenterFragment.class, HomeFragment.class);
        // The buttons are clicked in order, ending on home. After each click, exactly the matching
        // fragment must be visible, and a tab that was never added counts as hidden.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Idling runs the fragment transaction the click posted; without it the old tab would
            // still be visible.
            ShadowLooper.idleMainLooper();
            for (Class<? extends Fragment> type : tabs) {
                assertEquals(type == tabs.get(i), tab(main, type) != null && tab(main, type).isVisible());
            }
        }
    }

    @Test
    public void homeShowsWeatherAndNearbyRunnersAndTheAdOnce() {
        final MainActivity main = openMain();
        final HomeFragment home = tab(main, HomeFragment.class);
        assertEquals("闪现跑腿", text(home, R.id.tv_title));
        assertEquals("北京", text(home, R.id.tv_loc));
        assertEquals("晴 18℃~26℃", text(home, R.id.tv_weather));
        assertEquals("附近一共有4个跑男等待为您服务", text(home, R.id.tv_address));
        final BaiduMap map = map(home);
        // The four markers match the count in the runner text.
        assertEquals(4, markers(map).size());
        waitUntil("my position", () -> map.getLocationData() != null);
        assertTrue(map.isMyLocationEnabled());

        // The ad dialog shows some time after the runners arrive, so the test waits for it rather
        // than asserting at once.
        waitUntil("ad", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.tv_dismiss).performClick();
        assertFalse(ad.isShowing());

        // drag the map about 12 km west and 11 km north: only runner 1005 is near there
        dragMap(home, 724, 681);
        // 1.8 s is the pause home takes after a drag before it asks for the runners near the new
        // centre.
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
        waitUntil("runners near the new centre", () -> "附近一共有1个跑男等待为您服务".equals(text(home, R.id.tv_address)));
        assertEquals(1, markers(map).size());

        // the 30 s refresh asks again, but the ad comes only once after a login
        StubServer.state().cities.get(0).weather = "小雪 -3℃~2℃";
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitUntil("weather again", () -> "小雪 -3℃~2℃".equals(text(home, R.id.tv_weather)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The same dialog object is still the latest one, so the refresh did not open the ad
        // again.
        assertSame(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aChosenCityShowsItsCityHall() {
        MainActivity main = openMain();
        final HomeFragment home = tab(main, HomeFragment.class);
        view(home, R.id.tv_loc).performClick();
        // The city picker is started by the test itself from the intent MainActivity asked for,
        // and its result is passed back by hand with receiveResult.
        Intent pick = waitNext(main);
        final CityChooseActivity cities = start(CityChooseActivity.class, pick);
        final ListView list = (ListView) cities.findViewById(R.id.lv_city);
        // The picker is expected to list six cities.
        waitUntil("cities", () -> list.getAdapter().getCount() == 6);
        assertEquals("上海市", list.getAdapter().getItem(1));
        clickItem(list, 1);
        assertTrue(cities.isFinishing());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        assertEquals("上海市", text(home, R.id.tv_loc));
        // The marker expected at these coordinates stands for the chosen city's hall.
        waitUntil("上海市政府", () -> markerAt(map(home), 31.2363, 121.4802));

        // A city the stub has no search result for: home reports 未找到结果 instead of moving the map.
        Intent none = new Intent().putExtra("city", "成都市");
        view(home, R.id.tv_loc).performClick();
        shadowOf(main).receiveResult(waitNext(main), Activity.RESULT_OK, none);
        waitToast("未找到结果");
    }

    @Test
    public void leavingHomeWhileItStillAsksForRunnersIsQuiet() {
        ActivityController<MainActivity> controller = openMainToLeave();
        final HomeFragment home = tab(controller.get(), HomeFragment.class);
        waitUntil("ad", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The TextViews are held directly because the fragment's views can no longer be looked up
        // once the activity is destroyed; the late answers still write into them.
        final TextView weather = (TextView) view(home, R.id.tv_weather), runners = (TextView) view(home, R.id.tv_address);
        StubServer.state().cities.get(0).weather = "小雪 -3℃~2℃";
        // While the test holds StubServer's class lock, the requests sent from inside the block
        // stay unanswered. The user can therefore leave before the answers come.
        synchronized (StubServer.class) {
            // the runners near the dragged map and the 30 s refresh are asked for, and not yet answered
            dragMap(home, 724, 681);
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            // the map dragged back, and the user leaves within the 1.8 s before home asks again
            dragMap(home, -724, -681);
            controller.pause().stop().destroy();
        }
        // After the lock is released the delayed answers land on a destroyed screen; the test
        // passes if nothing throws. The final idle runs anything those answers schedule.
        ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
        waitUntil("the answers", () -> "小雪 -3℃~2℃".equals(weather.getText().toString())
                && "附近一共有1个跑男等待为您服务".equals(runners.getText().toString()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void leavingTheMainScreenEndsItsRefreshTimers() {
        ActivityController<MainActivity> controller = openMainToLeave();
        // Opening the orders list starts the order tab's own refresh timer besides home's.
        openOrders(controller.get(), 2);
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        // A zero next-task time after a minute of idling means no task is still queued on the main
        // looper, so both timers were cancelled on destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** An NV21 frame: the QR code's luminance (dark modules 0, light 255) centred, then a neutral chroma plane. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // The QR code is asked for at half the frame height square. The writer can return a larger
        // matrix, so the real width and height are read back below.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height / 2, height / 2);
        // Centring example for 640×480: a 240×240 code gives left = (640−240)/2 = 200 and top =
        // (480−240)/2 = 120.
        int left = (width - qr.getWidth()) / 2, top = (height - qr.getHeight()) / 2;
        // NV21 needs width*height luminance bytes followed by half as many chroma bytes. For
        // example, 640×480 needs 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma. Every luminance byte is overwritten by the loop below, so only
        // the chroma plane keeps this fill.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x >= left && y >= top && x < left + qr.getWidth() && y < top + qr.getHeight()
                        && qr.get(x - left, y - top);
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void scanARunnersCodeAndPayHimFromTheBalance() throws Exception {
        MainActivity main = openMain();
        view(tab(main, HomeFragment.class), R.id.iv_sao).performClick();
        Intent scan = waitNext(main);
        MipcaActivityCapture capture = start(MipcaActivityCapture.class, scan);
        // The capture screen's camera is read by reflection so the test can feed it one preview
        // frame directly.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame("1001", size.width, size.height));
        assertTrue(capture.isFinishing());
        // The scanned text travels back to MainActivity as the "result" extra, and MainActivity
        // then opens the pay screen with it.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Intent next = waitNext(main);
        assertEquals("1001", next.getStringExtra("result"));

        final PayMoneyActivity pay = start(PayMoneyActivity.class, next);
        waitUntil("balance", () -> "余额:500.00元".equals(((TextView) pay.findViewById(R.id.tv_yue)).getText().toString()));
        EditText money = (EditText) pay.findViewById(R.id.et_money);
        // 600 exceeds the 500 balance. The check below confirms that neither the payer's balance
        // nor the runner's money changed.
        money.setText("600");
        pay.findViewById(R.id.tv_pay_yue).performClick();
        waitToast("余额不足");
        assertEquals(500, StubServer.account(SEED_MOBILE).remain_money, 0);
        assertEquals(0, runner("1001").money, 0);

        // A valid payment moves 80 from the balance to the runner: 500 − 80 = 420.
        money.setText("80");
        pay.findViewById(R.id.tv_pay_yue).performClick();
        waitToast("支付成功");
        assertEquals(420, StubServer.account(SEED_MOBILE).remain_money, 0);
        assertEquals(80, runner("1001").money, 0);
    }

    @Test
    public void theThreeOrderButtonsOpenTheOrderForm() {
        MainActivity main = openMain();
        HomeFragment home = tab(main, HomeFragment.class);
        int[] buttons = {R.id.tv_mai, R.id.tv_song, R.id.tv_qu};
        String[] from = {"mai", "song", "qu"};
        // Each button opens the same HandleActivity, told apart only by the "from" extra.
        for (int i = 0; i < buttons.length; i++) {
            view(home, buttons[i]).performClick();
            Intent next = waitNext(main);
            assertEquals(HandleActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(from[i], next.getStringExtra("from"));
        }
    }

    /** Opens the order tab and its list of active orders once loaded (count rows). */
    private static ListView openOrders(MainActivity main, final int count) {
        main.findViewById(R.id.rb_order).performClick();
        ShadowLooper.idleMainLooper();
        // The active orders open in a popup, found as the application's latest PopupWindow.
        view(tab(main, OrderFragment.class), R.id.iv_open).performClick();
        final ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_listview);
        waitUntil("active orders", () -> list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void trackAnActiveOrdersRunner() {
        MainActivity main = openMain();
        ListView list = openOrders(main, 2);
        OrderFragment order = tab(main, OrderFragment.class);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Clearing the memory cache forces the loader to start a real load, so a loading URI
        // exists for the avatar view.
        ImageLoader.getInstance().clearMemoryCache();
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.civ_avatar))
                .startsWith(HttpConstant.getImgUrl("images/staff_1001.png")));
        String[] shown = {"张跑跑", "ID:104", "13700000001", "好评128", "差评2"};
        int[] ids = {R.id.tv_nick_name, R.id.tv_userid, R.id.tv_tel, R.id.tv_praise, R.id.tv_bad};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }

        // the call button dials the runner
        installDialer();
        row.findViewById(R.id.iv_call).performClick();
        assertDials(main, "13700000001");

        // order 104 (帮我买): the runner at his place, the route from the shop to the user
        clickItem(list, 0);
        // Choosing an order closes the popup and draws on the order tab's map.
        assertFalse(popup.isShowing());
        final BaiduMap map = map(order);
        waitUntil("route", () -> {
            for (Overlay o : map.getOverlays()) if (o instanceof Polyline) return true;
            return false;
        });
        assertTrue(markerAt(map, 39.916, 116.406));
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) {
                List<LatLng> points = ((Polyline) o).getPoints();
                assertEquals(39.937, points.get(0).latitude, 0);
                assertEquals(39.914, points.get(points.size() - 1).latitude, 0);
            }
        }

        final TextView refresh = (TextView) view(order, R.id.tv_refresh);
        // Refreshing the position disables the button for a 60 s countdown. After 60 simulated
        // seconds it is enabled again with its original label.
        refresh.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(refresh.isEnabled());
        assertEquals("60秒", refresh.getText().toString());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(refresh.isEnabled());
        assertEquals("刷新位置", refresh.getText().toString());

        view(order, R.id.tv_order_info).performClick();
        final UsetOrderInfoActivity orders = start(UsetOrderInfoActivity.class, waitNext(main));
        final ListView all = (ListView) orders.findViewById(R.id.lv_listview);
        // The order list has header rows, so its eight orders are counted through the wrapped
        // adapter.
        waitUntil("my orders", () -> ((HeaderViewListAdapter) all.getAdapter()).getWrappedAdapter().getCount() == 8);
        // Adapter position 1 is expected to open the details of order 101.
        clickItem(all, 1);
        Intent details = waitNext(orders);
        assertEquals(UserOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("orderID"));
    }

    @Test
    public void finishedOrdersLeaveTheTrackingList() {
        MainActivity main = openMain();
        final ListView list = openOrders(main, 2);
        // The stub treats states 6 and 7 as finished, so after the next 30 s refresh neither order
        // stays in the tracking list.
        StubServer.order("104").state = "6";
        StubServer.order("105").state = "7";
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitUntil("no active orders", () -> list.getAdapter().getCount() == 0);
    }
}
