/*
 * Runs the three order flows, buy, fetch and send, from HandleActivity through the address, goods
 * and price screens to payment. Each test checks both what each screen shows and the order the
 * stub server stores. Every screen is opened from a click on its caller, and its result is handed
 * back with back(), so the tests drive the chain of activity results by hand. Addresses come
 * either from a searched place or from the server's history rows. Validation tests check that each
 * refused click shows its toast, and that it neither reaches the server nor opens a screen.
 */
package com.peltavik.flasherrands;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.peltavik.flasherrands.activity.AddOrderActivity;
import com.peltavik.flasherrands.activity.AddressInfoActivity;
import com.peltavik.flasherrands.activity.GoodsInfoActivity;
import com.peltavik.flasherrands.activity.HandleActivity;
import com.peltavik.flasherrands.activity.LocationActivity;
import com.peltavik.flasherrands.activity.MoneyRuleActivity;
import com.peltavik.flasherrands.activity.MyRedpgActivity;
import com.peltavik.flasherrands.activity.PayMoneyActivity;
import com.peltavik.flasherrands.activity.PayOrderActivity;
import com.peltavik.flasherrands.activity.SongGoodsActivity;
import com.peltavik.flasherrands.activity.SongPriceDetailsActivity;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 帮我买 / 帮我取 / 帮我送 (one and several drop-offs) from the home screen's buttons through to payment. */
public class OrderingTest extends AppTestBase {
    /**
     * The Robolectric application, used for intents, the cache and the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInAndLocated() {
        // Logs in first; every test here then starts logged in and located.
        loginSeed();
        // as MainActivity leaves them after its first fix
        CacheUtils.putString(app, "longtitude", "116.404");
        CacheUtils.putString(app, "latitude", "39.915");
        CacheUtils.putString(app, "city", "北京市");
    }

    // ---- driving the screens ----

    private HandleActivity handle(String from) {
        // The "from" extra picks the flow: "mai" shows 帮我买, "qu" shows 帮我取, and "song" is the send
        // flow with its drop-offs.
        return start(HandleActivity.class, new Intent(app, HandleActivity.class).putExtra("from", from));
    }

    /** A list or grid once it has this many rows (a header counts as a row, a footer doesn't). */
    private static AdapterView<ListAdapter> rows(Activity a, int list, int count) {
        AdapterView<ListAdapter> l = a.findViewById(list);
        // Only a ListView has footers, so a grid counts 0 of them. For example, a list with 1
        // footer and an adapter count of 4 passes a wait for 3.
        int footers = l instanceof ListView ? ((ListView) l).getFooterViewsCount() : 0;
        // Waits for at least count rows, not exactly that many.
        waitUntil(count + " rows", () -> l.getAdapter() != null && l.getAdapter().getCount() - footers >= count);
        return l;
    }

    private static void pick(Activity a, int list, int n) {
        // Waits for n + 1 rows so that index n exists, then clicks that row's freshly built view
        // at position n.
        AdapterView<ListAdapter> l = rows(a, list, n + 1);
        l.performItemClick(l.getAdapter().getView(n, null, l), n, n);
    }

    /** Drags a wheel down by n items. */
    private static void spin(View wheel, int n) {
        long t = SystemClock.uptimeMillis();
        // 40 dp per item, scaled by density: 2 items drag 80 pixels at density 1 and 160 at
        // density 2.
        float dy = n * 40 * wheel.getResources().getDisplayMetrics().density;
        // Each triple is the action, a time offset in ms and a y offset: press at y 300, move up
        // by dy after 500 ms, and release there at 1500 ms.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 0, 0}, {MotionEvent.ACTION_MOVE, 500, -dy}, {MotionEvent.ACTION_UP, 1500, -dy}}) {
            // Events go straight to the wheel's onTouchEvent at x 0; the float action is cast back
            // to its int code.
            wheel.onTouchEvent(MotionEvent.obtain(t, t + (long) e[1], (int) e[0], 0, 300 + e[2], 0));
        }
    }

    private View popup() {
        // The time and money wheels open in a popup window; its content view holds the wheels and
        // the OK button.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Attaches a photo from the gallery, as the address and goods screens offer. */
    private static void photo(Activity a) throws Exception {
        a.findViewById(R.id.iv_add_img).performClick();
        // Item 0 of the picture dialog is taken as the gallery choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A small temporary file, removed when the JVM exits, is returned as the picked image.
        File f = File.createTempFile("photo", ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Hands the file's uri back as a successful result for the gallery request the screen has
        // just made.
        shadowOf(a).receiveResult(waitNext(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Confirms an address screen with a phone, a detail and a photo, and hands it back. (Without a photo the screens
     *  send new File("") as the picture: "/" on Android, which they skip, but the working directory on the JVM.) */
    private static void confirm(Activity caller, AddressInfoActivity address, String phone, String detail) throws Exception {
        fill(address, R.id.tv_phone, phone);
        fill(address, R.id.tv_address_str, detail);
        photo(address);
        // The title bar's right button validates the form and sets the result, which back() then
        // delivers to the caller.
        address.findViewById(R.id.tv_right).performClick();
        back(caller, address);
    }

    /** Picks a place found in the places file by LocationActivity. */
    private static void place(AddressInfoActivity address, String keyword) {
        // The place screen opens from the address field, searches the keyword and takes the first
        // hit.
        LocationActivity location = open(address, R.id.tv_address, LocationActivity.class);
        fill(location, R.id.et_search, keyword);
        pick(location, R.id.lv_location, 0);
        back(address, location);
    }

    private static State.Order newest() {
        List<State.Order> orders = StubServer.state().orders;
        // Tests call this right after a screen creates an order, and take the stub's last-added
        // order to be that one.
        return orders.get(orders.size() - 1);
    }

    private static String money(double v) {
        // Locale.ROOT keeps the decimal point whatever the default locale: 27.5 becomes "27.50",
        // as the screens print totals.
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    // ---- ordering ----

    @Test
    public void buyForMeThenPayByBalance() throws Exception {
        HandleActivity handle = handle("mai");
        assertEquals("帮我买", text(handle, R.id.tv_title));
        // Waits for the nearby runner count, which shows the location answer has arrived.
        waitTextHolding(handle, R.id.tv_address, "附近一共有4个跑男");

        AddressInfoActivity one = open(handle, R.id.tv_address1, AddressInfoActivity.class);
        place(one, "天安门");
        confirm(handle, one, SEED_MOBILE, "观礼台旁");
        assertEquals("北京市东城区东长安街", text(handle, R.id.tv_address1));
        // The confirmed address is also cached under "receiver".
        assertTrue(CacheUtils.getString(app, "receiver", "").contains("东长安街"));
        // the buy address from the server's history of this user's 帮我买 orders, newest first
        AddressInfoActivity two = open(handle, R.id.tv_address2, AddressInfoActivity.class);
        pick(two, R.id.lv_listview, 0);
        // The history list holds 3 rows.
        assertEquals(3, ((AdapterView<?>) two.findViewById(R.id.lv_listview)).getCount());
        // The buy address is accepted with an empty phone.
        confirm(handle, two, "", "王府井大街255号一层超市");
        // The submit panel shows only once both addresses are set.
        assertEquals(View.VISIBLE, handle.findViewById(R.id.ll_submit).getVisibility());

        handle.findViewById(R.id.ll_time).performClick();
        // Turning the day wheel two items down gives "明天".
        spin(popup().findViewById(R.id.wv_day), 2);
        popup().findViewById(R.id.tv_queding).performClick();
        assertEquals("明天", text(handle, R.id.tv_time));

        GoodsInfoActivity goods = open(handle, R.id.ll_googs_info, GoodsInfoActivity.class);
        AdapterView<ListAdapter> tags = rows(goods, R.id.gv_tag, 6);
        // Grid tags 1 and 2, plus car cb_tag2, make the result "12,13,2": the picked tag ids and
        // then the car id, as the order's lab and car fields confirm.
        for (int i : new int[]{1, 2}) tags.getAdapter().getView(i, null, tags).findViewById(R.id.cb_tag).performClick();
        // a checked tag drawn again (scrolled off and back) still shows checked
        assertTrue(((CheckBox) tags.getAdapter().getView(1, null, tags).findViewById(R.id.cb_tag)).isChecked());
        goods.findViewById(R.id.cb_tag2).performClick();
        fill(goods, R.id.et_info, "两瓶水");
        fill(goods, R.id.et_money, "30");
        photo(goods);
        goods.findViewById(R.id.tv_submit).performClick();
        assertEquals("12,13,2", shadowOf(goods).getResultIntent().getStringExtra("tag"));
        back(handle, goods);
        waitTextHolding(handle, R.id.tv_describe, "分钟能够送达");
        // The distance is cut from the description, so "大约3.2公里..." gives "3.2", which must match
        // the stored distance within 0.005.
        String quoted = text(handle, R.id.tv_describe).replaceAll("大约(.*)公里.*", "$1");

        // Opening the payment screen creates the order on the stub, so newest() is read after it.
        PayOrderActivity payOrder = open(handle, R.id.tv_submit, PayOrderActivity.class);
        State.Order order = newest();
        assertEquals(Double.parseDouble(quoted), order.distance, 0.005);
        assertEquals(Arrays.asList("1", "1", "2", "北京市东城区东长安街", "王府井百货大楼"),
                Arrays.asList(order.type, order.state, order.car, order.user_location, order.store_location));
        assertEquals(Arrays.asList("12", "13"), order.lab);
        assertEquals(30, order.goods_money, 0);
        // put_time starts with "2,", a user picture was sent, and one goods entry was stored.
        assertTrue(order.put_time.startsWith("2,") && !order.user_picture.isEmpty() && order.goods.size() == 1);
        // There is one fee row per stored fee, and the total shows the stored moneycount with two
        // decimals.
        assertEquals(order.fees.size(), ((AdapterView<?>) payOrder.findViewById(R.id.lv_listview)).getCount());
        assertEquals("合计:" + money(order.moneycount) + "元", text(payOrder, R.id.tv_count_money));

        MoneyRuleActivity rules = open(payOrder, R.id.tv_count_rule, MoneyRuleActivity.class);
        waitTextHolding(rules, R.id.tv_content, "小轿车：起步价15元");
        MyRedpgActivity redpg = open(payOrder, R.id.ll_redpg, MyRedpgActivity.class);
        // Red packet row 1 is id "401" and takes 5.00 off.
        pick(redpg, R.id.lv_listview, 1);
        back(payOrder, redpg);
        assertEquals("红包抵扣5.00元(再次点击取消使用红包)", text(payOrder, R.id.tv_hongbaodikou));
        // The fare entered here is stored as add_price 2.0 once pay is opened.
        fill(payOrder, R.id.et_fare, "2");
        PayMoneyActivity pay = open(payOrder, R.id.tv_submit, PayMoneyActivity.class);
        assertEquals(Arrays.asList("401", "2.0"), Arrays.asList(order.redbag_id, String.valueOf(order.add_price)));
        waitTextHolding(pay, R.id.tv_money, "支付金额:" + money(order.moneycount) + "元");

        // Kept before paying, so the balance check uses the amount charged: 500 minus this.
        double toPay = order.moneycount;
        pay.findViewById(R.id.tv_pay_yue).performClick();
        waitToast("支付成功");
        assertEquals("2", order.state);
        assertEquals(500 - toPay, StubServer.account(SEED_MOBILE).remain_money, 0.001);
        // A successful payment goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens an address screen and confirms the row n of its server history (with a photo). */
    private static void fromHistory(Activity caller, View click, int n) throws Exception {
        AddressInfoActivity address = open(caller, click, AddressInfoActivity.class);
        // After the row is picked, the phone and detail are read back from the screen, so confirm
        // re-enters the history's own values and adds the photo.
        pick(address, R.id.lv_listview, n);
        confirm(caller, address, text(address, R.id.tv_phone), text(address, R.id.tv_address_str));
    }

    @Test
    public void fetchForMeThenPayByBalance() throws Exception {
        HandleActivity handle = handle("qu");
        assertEquals("帮我取", text(handle, R.id.tv_title));
        // Both addresses come from history row 0, and the goods screen is submitted with its
        // defaults.
        fromHistory(handle, handle.findViewById(R.id.tv_address1), 0);
        fromHistory(handle, handle.findViewById(R.id.tv_address2), 0);
        GoodsInfoActivity goods = open(handle, R.id.ll_googs_info, GoodsInfoActivity.class);
        rows(goods, R.id.gv_tag, 6);
        goods.findViewById(R.id.tv_submit).performClick();
        back(handle, goods);
        waitTextHolding(handle, R.id.tv_describe, "分钟能够送达");

        PayOrderActivity payOrder = open(handle, R.id.tv_submit, PayOrderActivity.class);
        State.Order order = newest();
        // The fetch order has type "3", the history's places and the store's phone.
        assertEquals(Arrays.asList("3", "中关村大厦", "13600000003", "西单大悦城"),
                Arrays.asList(order.type, order.user_location, order.store_phone, order.store_location));
        PayMoneyActivity pay = open(payOrder, R.id.tv_submit, PayMoneyActivity.class);
        waitTextHolding(pay, R.id.tv_money, money(order.moneycount));
        pay.findViewById(R.id.tv_pay_yue).performClick();
        waitToast("支付成功");
        assertEquals("2", order.state);
        assertEquals(500 - order.moneycount, StubServer.account(SEED_MOBILE).remain_money, 0.001);
    }

    @Test
    public void sendForMeToOneDropOffThenWeChatLeavesItUnpaid() throws Exception {
        HandleActivity handle = handle("song");
        // The send flow first prompts for the sending address.
        assertEquals("请选择发货地址", text(handle, R.id.tv_address1));
        fromHistory(handle, handle.findViewById(R.id.tv_address1), 0);
        fromHistory(handle, handle.findViewById(R.id.tv_address2), 0);
        GoodsInfoActivity goods = open(handle, R.id.ll_googs_info, GoodsInfoActivity.class);
        rows(goods, R.id.gv_tag, 6);
        // Turning on insurance and the money wheel by 4 items gives insurance 5.0 and goods value
        // 500, as stored below.
        goods.findViewById(R.id.cb_isbaojia).performClick();
        goods.findViewById(R.id.tv_googs_money).performClick();
        spin(popup().findViewById(R.id.wv_money), 4);
        popup().findViewById(R.id.tv_queding).performClick();
        waitTextHolding(goods, R.id.tv_baojia_money, "5.0");
        goods.findViewById(R.id.tv_submit).performClick();
        back(handle, goods);
        waitTextHolding(handle, R.id.tv_describe, "分钟能够送达");

        PayOrderActivity payOrder = open(handle, R.id.tv_submit, PayOrderActivity.class);
        assertEquals(View.VISIBLE, payOrder.findViewById(R.id.ll_express_type).getVisibility());
        // The send flow shows an express-type panel; the 50 entered for goods money is stored as
        // collection.
        fill(payOrder, R.id.et_googs_money, "50");
        PayMoneyActivity pay = open(payOrder, R.id.tv_submit, PayMoneyActivity.class);
        State.Order order = newest();
        assertEquals(Arrays.asList("2", "国贸大厦", "北京西站"), Arrays.asList(order.type, order.user_location, order.store_location));
        assertEquals(Arrays.asList(500.0, 5.0, 50.0), Arrays.asList(order.goods_money, order.baojia, order.collection));
        waitTextHolding(pay, R.id.tv_money, money(order.moneycount));

        // The WeChat choice starts WXPayEntryActivity; started here without a success answer, it
        // reports failure and finishes.
        pay.findViewById(R.id.tv_pay_wx).performClick();
        Intent wechat = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wechat.getComponent().getClassName());
        WXPayEntryActivity answer = start(WXPayEntryActivity.class, wechat);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
        // The order stays at state "1" and the balance stays at 500.
        assertEquals("1", order.state);
        assertEquals(500, StubServer.account(SEED_MOBILE).remain_money, 0);
    }

    /** Fills drop-off row n of AddOrderActivity: an address from the history, the route, then the goods screen. */
    private static SongGoodsActivity dropOff(AddOrderActivity add, int n, int historyRow) throws Exception {
        fromHistory(add, row(add, n).findViewById(R.id.tv_address), historyRow);
        // Row n's confirm button asks for the route to that drop-off.
        row(add, n).findViewById(R.id.tv_queren).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the route's answer
        SongGoodsActivity goods = open(add, row(add, n).findViewById(R.id.ll_googs_info), SongGoodsActivity.class);
        // The goods screen gets the leg's distance as "juli", which must be positive once the
        // route has answered.
        assertTrue(Double.parseDouble(goods.getIntent().getStringExtra("juli")) > 0);
        rows(goods, R.id.gv_tag, 6);
        // Waits for the tags and the total, so callers act on a loaded screen.
        waitTextHolding(goods, R.id.tv_count_money, "合计:");
        return goods;
    }

    private static View row(AddOrderActivity add, int n) {
        // Waits for row n to exist, then builds it fresh so its listeners act on row n's current
        // data.
        AdapterView<ListAdapter> l = rows(add, R.id.lv_listview, n + 1);
        return l.getAdapter().getView(n, null, l);
    }

    @Test
    public void sendForMeToSeveralDropOffsThenPayThemByBalance() throws Exception {
        HandleActivity handle = handle("song");
        fromHistory(handle, handle.findViewById(R.id.tv_address1), 0);
        // AddOrderActivity starts with one drop-off row, index 0.
        AddOrderActivity add = open(handle, R.id.add_order, AddOrderActivity.class);

        SongGoodsActivity goods = dropOff(add, 0, 0);
        double firstLeg = Double.parseDouble(goods.getIntent().getStringExtra("juli"));
        // Insurance with one wheel item gives goods_money 200; jiajia 3 and daishou 20 become
        // add_price and collection.
        goods.findViewById(R.id.cb_isbaojia).performClick();
        goods.findViewById(R.id.tv_googs_money).performClick();
        spin(popup().findViewById(R.id.wv_money), 1);
        popup().findViewById(R.id.tv_queding).performClick();
        fill(goods, R.id.et_jiajia_money, "3");
        fill(goods, R.id.et_daishou, "20");
        // The price details screen shows the same total, and after going back the row's total is
        // unchanged.
        SongPriceDetailsActivity details = open(goods, R.id.ll_count_money, SongPriceDetailsActivity.class);
        waitTextHolding(details, R.id.tv_count_money, "元");
        String total = text(details, R.id.tv_count_money);
        details.findViewById(R.id.iv_back).performClick();
        back(goods, details);
        assertEquals(total, text(goods, R.id.tv_count_money));
        goods.findViewById(R.id.tv_submit).performClick();
        // The goods screen finishes itself after submit, and only then is its result passed back.
        waitUntil("goods 1", goods::isFinishing);
        back(add, goods);

        // tv_add adds row 1, filled from history row 2 and given red packet "401".
        add.findViewById(R.id.tv_add).performClick();
        goods = dropOff(add, 1, 2);
        double secondLeg = Double.parseDouble(goods.getIntent().getStringExtra("juli"));
        MyRedpgActivity redpg = open(goods, R.id.ll_redpg, MyRedpgActivity.class);
        pick(redpg, R.id.lv_listview, 1);
        back(goods, redpg);
        goods.findViewById(R.id.tv_submit).performClick();
        waitUntil("goods 2", goods::isFinishing);
        back(add, goods);
        add.findViewById(R.id.tv_submit).performClick();
        back(handle, add);
        assertEquals("一共2个订单", text(handle, R.id.tv_address2));
        waitTextHolding(handle, R.id.tv_describe, "最远");
        // The handle screen shows the farther leg rounded to one decimal: legs of 3.46 and 5.27
        // give 5.3.
        double farthest = Math.max(firstLeg, secondLeg);
        assertEquals(Math.round(farthest * 10) / 10.0, Double.parseDouble(text(handle, R.id.tv_describe).replaceAll("最远(.*)公里.*", "$1")), 0.0001);

        // Both orders are created when payment opens and are appended after the old count, so
        // subList picks exactly these two.
        int before = StubServer.state().orders.size();
        PayMoneyActivity pay = open(handle, R.id.tv_submit, PayMoneyActivity.class);
        List<State.Order> orders = StubServer.state().orders.subList(before, before + 2);
        assertEquals(Arrays.asList("北京西站", "北京南站"), Arrays.asList(orders.get(0).store_location, orders.get(1).store_location));
        assertEquals(Arrays.asList(200.0, 3.0, 20.0, 0.0), Arrays.asList(orders.get(0).goods_money, orders.get(0).add_price, orders.get(0).collection, orders.get(0).red));
        // each drop-off is charged what its row showed, on its own leg
        assertEquals(total, "合计:" + money(orders.get(0).moneycount) + "元");
        assertEquals(Arrays.asList(firstLeg, secondLeg), Arrays.asList(orders.get(0).distance, orders.get(1).distance));
        assertEquals("401", orders.get(1).redbag_id);
        // The balance pays both totals at once: 500 minus their sum.
        double sum = orders.get(0).moneycount + orders.get(1).moneycount;
        waitTextHolding(pay, R.id.tv_money, money(sum));
        pay.findViewById(R.id.tv_pay_yue).performClick();
        waitToast("支付成功");
        assertEquals(Arrays.asList("2", "2"), Arrays.asList(orders.get(0).state, orders.get(1).state));
        assertEquals(500 - sum, StubServer.account(SEED_MOBILE).remain_money, 0.001);
    }

    /** Clicks; its toast shows, and nothing goes to the server (each request shows the loading dialog at once) or opens. */
    private static void refused(Activity a, View click, String toast) {
        // Compares the count of shown dialogs, since a request would show its loading dialog and
        // raise it.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    private static void refused(Activity a, int click, String toast) {
        refused(a, a.findViewById(click), toast);
    }

    @Test
    public void aMissingAddressOrPhoneIsRefused() throws Exception {
        HandleActivity handle = handle("song");
        // Without a sending address, neither adding drop-offs nor confirming is allowed.
        refused(handle, R.id.add_order, "请您先完善发货地址信息");
        refused(handle, R.id.confirm1, "请完善地址信息");
        AddressInfoActivity one = open(handle, R.id.tv_address1, AddressInfoActivity.class);
        // The address screen checks in order: a phone present, its format, a located place, then a
        // detail or a photo.
        refused(one, R.id.tv_right, "请输入您的联系方式");
        fill(one, R.id.tv_phone, "12345");
        refused(one, R.id.tv_right, "您输入的手机格式不正确");
        fill(one, R.id.tv_phone, SEED_MOBILE);
        refused(one, R.id.tv_right, "请选择定位地址");
        place(one, "天安门");
        refused(one, R.id.tv_right, "请您输入详情地址或上传图片");
        confirm(handle, one, SEED_MOBILE, "观礼台旁");

        AddOrderActivity add = open(handle, R.id.add_order, AddOrderActivity.class);
        // A new drop-off row refuses the route, the goods and submit until its address is set.
        refused(add, row(add, 0).findViewById(R.id.tv_queren), "请您先完善收货地址信息");
        refused(add, row(add, 0).findViewById(R.id.ll_googs_info), "请你先选择收货地址");
        refused(add, R.id.tv_submit, "请您完善收货地址信息");

        fromHistory(handle, handle.findViewById(R.id.tv_address2), 0);
        int orders = StubServer.state().orders.size();
        // With both addresses but no goods, submit is refused and no order is added.
        refused(handle, R.id.tv_submit, "请您完善物品信息");
        handle.onGetDrivingRouteResult(null); // a failed route search leaves the screen as it was
        assertEquals("暂未找到路线", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, StubServer.state().orders.size());
    }

    @Test
    public void missingGoodsFieldsAreRefused() {
        GoodsInfoActivity goods = start(GoodsInfoActivity.class, new Intent(app, GoodsInfoActivity.class).putExtra("from", "mai"));
        rows(goods, R.id.gv_tag, 6);
        ((RadioGroup) goods.findViewById(R.id.cb_tag1).getParent()).clearCheck();
        refused(goods, R.id.tv_submit, "请您选择取货车型");
        goods.findViewById(R.id.cb_tag2).performClick();
        // For "mai" the goods price is then required; for "qu", insurance needs an amount.
        refused(goods, R.id.tv_submit, "请您输入代买商品费用");
        GoodsInfoActivity qu = start(GoodsInfoActivity.class, new Intent(app, GoodsInfoActivity.class).putExtra("from", "qu"));
        rows(qu, R.id.gv_tag, 6);
        qu.findViewById(R.id.cb_isbaojia).performClick();
        refused(qu, R.id.tv_submit, "请您输入物品金额");

        SongGoodsActivity song = start(SongGoodsActivity.class,
                new Intent(app, SongGoodsActivity.class).putExtra("juli", "5.2").putExtra("time", "0"));
        // Waits for the total, so the screen has loaded before clicks.
        waitTextHolding(song, R.id.tv_count_money, "合计:");
        song.findViewById(R.id.cb_isbaojia).performClick();
        // With insurance on but no amount, both the total and submit are refused.
        refused(song, R.id.ll_count_money, "请您选择保价金额");
        refused(song, R.id.tv_submit, "请您选择保价金额");
        song.findViewById(R.id.cb_isbaojia).performClick();
        MyRedpgActivity redpg = open(song, R.id.ll_redpg, MyRedpgActivity.class);
        pick(redpg, R.id.lv_listview, 1);
        back(song, redpg);
        // Cash on delivery set to "是" after a red packet was picked makes submit refuse.
        song.findViewById(R.id.tv_daofu).performClick();
        spin(popup().findViewById(R.id.wv_money), 1);
        popup().findViewById(R.id.tv_queding).performClick();
        assertEquals("是", text(song, R.id.tv_daofu));
        refused(song, R.id.tv_submit, "到付订单不能使用红包~");
    }

    @Test
    public void fewerThanThreeCarTypesStillLoadTheGoodsScreens() {
        // Removes the third car type, so only two remain.
        StubServer.state().cars.remove(2);
        GoodsInfoActivity goods = start(GoodsInfoActivity.class, new Intent(app, GoodsInfoActivity.class).putExtra("from", "qu"));
        rows(goods, R.id.gv_tag, 6);
        // No error toast appears, and with no tags picked the result tag is just the car, "2".
        assertNull(ShadowToast.getTextOfLatestToast());
        goods.findViewById(R.id.cb_tag2).performClick();
        goods.findViewById(R.id.tv_submit).performClick();
        assertEquals("2", shadowOf(goods).getResultIntent().getStringExtra("tag"));

        SongGoodsActivity song = start(SongGoodsActivity.class,
                new Intent(app, SongGoodsActivity.class).putExtra("juli", "5.2").putExtra("time", "0"));
        waitTextHolding(song, R.id.tv_count_money, "合计:");
        // The send screen still loads and shows 小轿车 on its second car button.
        assertEquals("小轿车", text(song, R.id.cb_tag2));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
