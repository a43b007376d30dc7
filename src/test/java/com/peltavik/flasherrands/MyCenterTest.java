/*
 * Robolectric tests for MainActivity's 我的 tab and the screens its grid opens, run against
 * StubServer. center() logs the seed user in, swaps in a login token for the chosen mobile, starts
 * MainActivity and switches to the tab. It keeps the activity in main so that the next started
 * screen can be taken from it. Grid positions select the screens: 0 profile, 1 wallet, 3 merchant
 * hint, 4 certification, 5 settings, 6 share, 7 join. Tests add records, red packets or cards to
 * the stub's state first, then drive the screens and assert both the shown text and the server's
 * state afterwards.
 */
package com.peltavik.flasherrands;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.peltavik.flasherrands.activity.*;
import com.peltavik.flasherrands.fragment.MyCenterFragment;
import com.peltavik.flasherrands.http.HttpConstant;
import com.peltavik.flasherrands.utils.CacheUtils;
import com.peltavik.flasherrands.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My center and the screens it opens: profile, messages, wallet, records, recharge, red packets, cards,
 *  withdrawal, certification, merchant hint, share, join, settings. */
public class MyCenterTest extends AppTestBase {
    /**
     * Base64 image bytes that pickImage writes to a temp file as the gallery's answer.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    /**
     * Set by each center() call; it is null until a test calls center() or fromCenter().
     */
    private MainActivity main;

    /** Logs an account in, opens MainActivity's 我的 tab and returns the tab's view. */
    private View center(String mobile) {
        loginSeed();
        // The token is replaced after loginSeed, so the server sees the account for this mobile
        // rather than the seed account.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", StubServer.login(mobile));
        main = start(MainActivity.class);
        main.findViewById(R.id.rb_center).performClick();
        // Idling runs the tab switch's fragment transaction, so the center fragment is added
        // before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCenterFragment) return f.getView();
        }
        throw new AssertionError("no my-center tab");
    }

    private void cell(View center, int position) {
        GridView grid = center.findViewById(R.id.gv_grid);
        // As in a real tap, the row view is built fresh from the adapter and position doubles as
        // the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private <T extends Activity> T fromCenter(int position, Class<T> type) {
        // Always opens the center as the seed account; tests for another account call center()
        // themselves.
        cell(center(SEED_MOBILE), position);
        return next(main, type);
    }

    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Unwrapping skips the header and footer rows an XListView adds, so n counts data rows
        // only.
        return (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a).getCount();
    }

    private static ListView waitRows(Activity a, int n) {
        ListView list = a.findViewById(R.id.lv_listview);
        waitUntil(n + " rows", () -> rows(list) == n);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void clickRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** Taps the XListView's 查看更多 footer. */
    private static void loadMore(ListView list) {
        // The footer is the last adapter position, and tapping its hint text asks for the next
        // page.
        row(list, list.getAdapter().getCount() - 1).findViewById(R.id.xlistview_footer_hint_textview).performClick();
    }

    /** Answers the gallery pick the screen just asked for with a small PNG file. */
    private static void pickImage(Activity a) throws Exception {
        Intent pick = shadowOf(a).getNextStartedActivity();
        // Fails at once if the screen started something other than a gallery pick.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The file is created in the activity's cache dir, and its file Uri is handed back as the
        // pick result's data.
        File png = File.createTempFile("pick", ".png", a.getCacheDir());
        Files.write(png.toPath(), Base64.getDecoder().decode(PNG));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    private static State.Account me() {
        return StubServer.account(SEED_MOBILE);
    }

    private static int redPackets() {
        int n = 0;
        // Counts only the red packets of user "1", which the other tests treat as the seed
        // account.
        for (State.RedPacket p : StubServer.state().redbags) if (p.user.equals("1")) n++;
        return n;
    }

    @Test
    public void myCenterShowsTheProfileAndOpensTheMessages() {
        View center = center(SEED_MOBILE);
        waitUntil("profile", () -> "小明".equals(text(center, R.id.tv_name)));
        assertEquals(View.VISIBLE, center.findViewById(R.id.msgcount).getVisibility());
        // The badge shows the unread count before the messages are opened.
        assertEquals("2", text(center, R.id.msgcount));
        center.findViewById(R.id.iv_message).performClick();
        ListView list = waitRows(next(main, MessageActivity.class), 3);
        assertEquals("红包到账", text(row(list, 1), R.id.tv_title));
        // After the message screen loads, every message of user "1" must be marked read; messages
        // of other users are ignored.
        for (State.Message m : StubServer.state().messages) assertTrue(m.read || !m.user.equals("1"));
    }

    @Test
    public void personalDataSavesTheNameAndAvatarAndMyCenterShowsThem() throws Exception {
        View center = center(SEED_MOBILE);
        cell(center, 0);
        Intent request = waitNext(main);
        PersonalDataActivity data = start(PersonalDataActivity.class, request);
        waitText(data, R.id.tv_mobile, SEED_MOBILE);
        assertEquals("小明", text(data, R.id.et_name));
        data.findViewById(R.id.civ_avatar).performClick();
        pickImage(data);
        fill(data, R.id.et_name, "大明");
        data.findViewById(R.id.tv_right).performClick();
        waitToast("保存成功");
        assertEquals("大明", me().nickname);
        // The uploaded avatar is stored under a path beginning with uploads/.
        assertTrue(me().photo.startsWith("uploads/"));

        // Passing the profile screen's result back is what makes the center refresh its name and
        // avatar.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(data).getResultIntent());
        assertEquals("大明", text(center, R.id.tv_name));
        String url = HttpConstant.getImgUrl(me().photo);
        // The new avatar counts as shown once a bitmap for its full image URL is in the loader's
        // memory cache.
        waitUntil("new avatar", () -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    @Test
    public void walletShowsItsTotalsArrowsAndBothHistories() {
        MyWalletActivity wallet = fromCenter(1, MyWalletActivity.class);
        waitText(wallet, R.id.tv_yue, "500.00");
        assertEquals("58.00", text(wallet, R.id.tv_consume));
        assertEquals("200.00", text(wallet, R.id.tv_cash));
        // Index 2 of getCompoundDrawables is the right-hand drawable. Non-empty bounds mean it was
        // sized, and a drawable with empty bounds would not draw.
        Drawable arrow = ((TextView) wallet.findViewById(R.id.tv_tag1)).getCompoundDrawables()[2];
        assertFalse(arrow.getBounds().isEmpty());

        MoneyDetailsActivity yue = open(wallet, R.id.ll_yue, MoneyDetailsActivity.class);
        // waitRows counts data rows only, while row() uses full adapter positions, so position 1
        // is read as the newest record.
        View newest = row(waitRows(yue, 4), 1);
        assertEquals("退款记录", text(newest, R.id.tv_type));
        assertEquals("+12.00", text(newest, R.id.tv_money));
        MoneyDetailsActivity cash = open(wallet, R.id.ll_cash, MoneyDetailsActivity.class);
        assertEquals("提现记录", text(row(waitRows(cash, 2), 1), R.id.tv_type));
    }

    @Test
    public void spendRecordsLoadMoreKeepsTheEarlierPage() {
        for (int i = 0; i < 11; i++) {
            State.Record r = new State.Record();
            r.user = "1";
            r.wallet = "yue";
            r.state = "2";
            r.money = 1;
            r.pay_title = "跑腿订单支付";
            // Each record is one second older than the previous one, so they sort newest first.
            r.time = System.currentTimeMillis() / 1000 - i;
            StubServer.state().records.add(r);
        }
        MyWalletActivity wallet = fromCenter(1, MyWalletActivity.class);
        ConsumeRecordActivity records = open(wallet, R.id.ll_count_money, ConsumeRecordActivity.class);
        ListView list = waitRows(records, 10);
        assertEquals("-1.00", text(row(list, 1), R.id.tv_money));
        loadMore(list);
        // The first page holds 10 rows. After loading more, the 11 added records plus the seed's 2
        // give 13, and the earlier page stays in the list.
        waitRows(records, 13);
        // Position 13 holds the oldest seed record, which follows the 11 added ones.
        assertEquals("-28.00", text(row(list, 13), R.id.tv_money));
    }

    @Test
    public void rechargeListsTheOffersAndClosesOnWeChatsAnswer() {
        MyWalletActivity wallet = fromCenter(1, MyWalletActivity.class);
        RechargeActivity recharge = open(wallet, R.id.tv_tag3, RechargeActivity.class);
        ListView offers = waitRows(recharge, 3);
        assertEquals("充100元送10元", offers.getAdapter().getItem(0));
        recharge.findViewById(R.id.tv_submit).performClick();
        // Submitting with no offer chosen only toasts.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        clickRow(offers, 1);
        recharge.findViewById(R.id.tv_submit).performClick();
        // Without a real payment the pay entry screen reports failure and finishes, and the
        // balance stays at 500.
        WXPayEntryActivity pay = next(recharge, WXPayEntryActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(500, me().remain_money, 0.001);

        Bundle paid = new Bundle();
        // A new PayResp carries errCode 0, the success code. Starting the entry screen with it
        // finishes both that screen and the recharge screen.
        new PayResp().toBundle(paid); // errCode 0
        WXPayEntryActivity done = start(WXPayEntryActivity.class, new Intent(recharge, WXPayEntryActivity.class).putExtras(paid));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.isFinishing());
        assertTrue(done.isFinishing());
    }

    /** Ten more red packets of the seed user (13 in all), with no minimum spend. */
    private static void tenRedPackets() {
        for (int i = 0; i < 10; i++) {
            State.RedPacket p = new State.RedPacket();
            // The ids run from 900 to 909; each packet is valid for 86400 s, one day from now, and
            // has no minimum spend.
            p.id = "90" + i;
            p.user = "1";
            p.money = 2;
            p.begin = System.currentTimeMillis() / 1000;
            p.end = p.begin + 86400;
            StubServer.state().redbags.add(p);
        }
    }

    @Test
    public void redPacketsLoadMoreKeepsTheEarlierPageAndExplainTheirUse() {
        tenRedPackets();
        MyWalletActivity wallet = fromCenter(1, MyWalletActivity.class);
        MyRedpgActivity redpg = open(wallet, R.id.tv_tag1, MyRedpgActivity.class);
        ListView list = waitRows(redpg, 10);
        loadMore(list);
        waitRows(redpg, 13);
        // Row 1 is a seed packet of 5.00 with no minimum spend, and row 2 needs a 30.00 minimum.
        assertEquals("5.00", text(row(list, 1), R.id.tv_package_money));
        assertEquals("直接抵扣", text(row(list, 1), R.id.tv_condition));
        assertEquals("满30.00元可用", text(row(list, 2), R.id.tv_condition));
        RedpgExplainActivity note = open(redpg, R.id.tv_right, RedpgExplainActivity.class);
        waitText(note, R.id.tv_content, StubServer.state().config.redbagnote);
    }

    @Test
    public void aRedPacketPickedFromTheSecondPageThenTheWalletsList() {
        tenRedPackets();
        loginSeed();
        // The "zhe" tag opens the screen as a picker, as an order's 红包 row does.
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), MyRedpgActivity.class).putExtra("tag", "zhe");
        MyRedpgActivity pick = start(MyRedpgActivity.class, choose); // as an order's 红包 row opens it
        ListView list = waitRows(pick, 10);
        loadMore(list);
        waitRows(pick, 13);
        clickRow(list, 12);
        assertTrue(pick.isFinishing());
        // Clicking adapter position 12 stores index 11; the chosen packet's index is stored one
        // below its adapter position.
        assertEquals("11", CacheUtils.getString(pick, "redIndex", null));

        MyWalletActivity wallet = fromCenter(1, MyWalletActivity.class);
        MyRedpgActivity mine = open(wallet, R.id.tv_tag1, MyRedpgActivity.class);
        ListView shown = waitRows(mine, 10);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt reads a row as laid out. The wallet's own list is expected to start again on
        // its first page rather than keep the picker's second page.
        assertEquals("5.00", text(shown.getChildAt(1), R.id.tv_package_money)); // the first page shows
        loadMore(shown);
        waitRows(mine, 13);
    }

    @Test
    public void addABankCardOrAnAlipayAccount() {
        MyWalletActivity wallet = fromCenter(1, MyWalletActivity.class);
        CardNumberActivity cards = open(wallet, R.id.tv_tag5, CardNumberActivity.class);
        waitRows(cards, 2);
        AddBankNumberActivity add = open(cards, R.id.tv_add_card, AddBankNumberActivity.class);
        // This 18-digit card number is refused before any request goes out. The latest dialog
        // staying the same object shows that no loading dialog appeared.
        fill(add, R.id.et_bank_number, "622588011234567890");
        fill(add, R.id.et_name, "王小明");
        fill(add, R.id.et_idcard, "110101199001011234");
        fill(add, R.id.et_tel, SEED_MOBILE);
        fill(add, R.id.et_bank_name, "招商银行");
        Dialog loading = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请您输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        assertEquals(loading, ShadowDialog.getLatestDialog()); // no request went out
        // The same number with a 19th digit is accepted.
        fill(add, R.id.et_bank_number, "6225880112345678901");
        add.findViewById(R.id.tv_submit).performClick();
        waitToast("提交成功");
        back(cards, add);
        waitRows(cards, 3);

        AddBankNumberActivity alipay = open(cards, R.id.tv_add_card, AddBankNumberActivity.class);
        fill(alipay, R.id.et_bank_number, "wangxm@example.com");
        alipay.findViewById(R.id.tv_type).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View wheel = types.getContentView().findViewById(R.id.wv_money);
        // The drag runs 1000 px upward, with the move at 1000 ms and the release at 9000 ms, to
        // turn the wheel from its first account type to the one labelled 支付宝.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 9000, MotionEvent.ACTION_UP, 10, 0, 0));
        types.getContentView().findViewById(R.id.tv_queding).performClick();
        assertEquals("支付宝", text(alipay, R.id.tv_type));
        fill(alipay, R.id.et_name, "王小明");
        fill(alipay, R.id.et_idcard, "110101199001011234");
        fill(alipay, R.id.et_tel, SEED_MOBILE);
        alipay.findViewById(R.id.tv_submit).performClick();
        waitToast("提交成功");
        back(cards, alipay);
        assertEquals("支付宝账号", text(row(waitRows(cards, 4), 3), R.id.tv_bank_name));
        State.Card added = StubServer.state().cards.get(3);
        // An account added through the 支付宝 type is stored with act "2".
        assertEquals("2", added.act);
        assertEquals("wangxm@example.com", added.account);
    }

    @Test
    public void cardDetailsThenUnbind() {
        MyWalletActivity wallet = fromCenter(1, MyWalletActivity.class);
        CardNumberActivity cards = open(wallet, R.id.tv_tag5, CardNumberActivity.class);
        clickRow(waitRows(cards, 2), 0);
        CardDetailsActivity details = next(cards, CardDetailsActivity.class);
        waitText(details, R.id.tv_card_number, "6222020200112233445");
        assertEquals("中国工商银行", text(details, R.id.tv_bank_type));
        assertEquals("王小明", text(details, R.id.tv_name));
        details.findViewById(R.id.tv_submit).performClick();
        waitToast("解绑成功");
        back(cards, details);
        assertEquals("支付宝账号", text(row(waitRows(cards, 1), 0), R.id.tv_bank_name));
        assertEquals(1, StubServer.state().cards.size());
    }

    @Test
    public void theCardListScrollsWhileItReloadsAfterAnUnbind() {
        for (int i = 0; i < 10; i++) {
            State.Card c = new State.Card();
            c.id = "31" + i;
            c.user = "1";
            c.act = "1";
            c.bank = "招商银行";
            c.account = "622588011234567890" + i;
            StubServer.state().cards.add(c);
        }
        MyWalletActivity wallet = fromCenter(1, MyWalletActivity.class);
        CardNumberActivity cards = open(wallet, R.id.tv_tag5, CardNumberActivity.class);
        ListView list = waitRows(cards, 12);
        clickRow(list, 0);
        CardDetailsActivity details = next(cards, CardDetailsActivity.class);
        waitText(details, R.id.tv_card_number, "6222020200112233445");
        details.findViewById(R.id.tv_submit).performClick();
        waitToast("解绑成功");
        // The reload that follows the unbind is answered only after the test drags the list. This
        // checks that scrolling during a reload does not break the list, which ends with 11 cards.
        synchronized (StubServer.class) { // the server answers the reload only after the drag
            back(cards, details);
            scrollUp(list);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付宝账号", text(row(waitRows(cards, 11), 0), R.id.tv_bank_name));
    }

    @Test
    public void withdrawToAChosenCardInHundreds() {
        MyWalletActivity wallet = fromCenter(1, MyWalletActivity.class);
        WithdrawCashActivity withdraw = open(wallet, R.id.tv_tag4, WithdrawCashActivity.class);
        waitText(withdraw, R.id.tv_count_money, "200.00");
        // The default card shows only its last four digits.
        assertEquals("中国工商银行(**** **** **** 3445)", text(withdraw, R.id.tv_account));
        CardNumberActivity cards = open(withdraw, R.id.tv_account, CardNumberActivity.class);
        clickRow(waitRows(cards, 2), 1);
        back(withdraw, cards);
        assertEquals("支付宝(13800138000)", text(withdraw, R.id.tv_account));

        fill(withdraw, R.id.et_cash, "150");
        withdraw.findViewById(R.id.tv_submit).performClick();
        // 150 is not a multiple of 100, and the 11-digit amount is refused with the same message.
        assertEquals("提现只能是100的倍数", ShadowToast.getTextOfLatestToast());
        fill(withdraw, R.id.et_cash, "12345678901");
        withdraw.findViewById(R.id.tv_submit).performClick();
        assertEquals("提现只能是100的倍数", ShadowToast.getTextOfLatestToast());
        fill(withdraw, R.id.et_cash, "300");
        withdraw.findViewById(R.id.tv_submit).performClick();
        // 300 exceeds the 200.00 that can be withdrawn, so this check is made by the server.
        waitToast("可提现金额不足");
        fill(withdraw, R.id.et_cash, "100");
        withdraw.findViewById(R.id.tv_submit).performClick();
        waitToast("申请成功");
        // A withdrawal of 100 leaves 200 − 100 = 100 withdrawable, and it is recorded against the
        // card the test chose, id 302.
        assertEquals(100, me().cash_money, 0.001);
        assertEquals("302", StubServer.state().withdrawals.get(0).card);
    }

    @Test
    public void certificationSendsNameIdAndThreePhotosThenShowsUnderReview() throws Exception {
        // Certification uses a second stub account that has not yet applied.
        cell(center("13900139000"), 4);
        CertificationActivity cert = next(main, CertificationActivity.class);
        fill(cert, R.id.et_name, "李小红");
        fill(cert, R.id.et_idcard, "11010119950505123X");
        for (int id : new int[]{R.id.iv_tag1, R.id.iv_tag2, R.id.iv_tag3}) {
            cert.findViewById(id).performClick();
            // For each photo, the first option of the source dialog is chosen and then the gallery
            // pick is answered.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            pickImage(cert);
        }
        cert.findViewById(R.id.tv_submit).performClick();
        waitToast("提交认证成功");
        waitText(cert, R.id.tv_state, "审核中");
        // Once the application is under review, the upload section is hidden.
        assertEquals(View.GONE, cert.findViewById(R.id.ll_add).getVisibility());
        State.Account red = StubServer.account("13900139000");
        assertEquals("1", red.cert_state);
        assertEquals(3, red.cert_files.size());
    }

    @Test
    public void merchantCertificationShowsItsHint() {
        cell(center(SEED_MOBILE), 3);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        hint.findViewById(R.id.tv_sure).performClick();
        assertFalse(hint.isShowing());
    }

    @Test
    public void shareGivesTheUserARedPacket() {
        int before = redPackets();
        cell(center(SEED_MOBILE), 6);
        // Choosing the first share option starts a chooser and toasts success; the server then
        // grants one red packet.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(Intent.ACTION_CHOOSER, waitNext(main).getAction());
        assertEquals("WEIXIN_CIRCLE 分享成功", ShadowToast.getTextOfLatestToast());
        waitUntil("red packet", () -> redPackets() == before + 1);
    }

    @Test
    public void joinManShowsTheServersText() {
        JoinManActivity join = fromCenter(7, JoinManActivity.class);
        assertEquals("加入飞人", text(join, R.id.tv_title));
        waitText(join, R.id.tv_content, StubServer.state().config.join_me);
    }

    @Test
    public void settingsShowTheContactPhoneAndDialIt() {
        SystemSetUpActivity settings = fromCenter(5, SystemSetUpActivity.class);
        waitText(settings, R.id.tv_contact_us, "400-800-1234");
        installDialer();
        // installDialer lets the dial intent resolve so that assertDials can check the number.
        settings.findViewById(R.id.ll_contact_us).performClick();
        assertDials(settings, "400-800-1234");
    }

    @Test
    public void feedbackRefusesAnEmptyTextThenSendsIt() {
        SystemSetUpActivity settings = fromCenter(5, SystemSetUpActivity.class);
        FeedbackActivity feedback = open(settings, R.id.tv_feedback, FeedbackActivity.class);
        // An empty text only toasts, and no feedback reaches the server.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入意见反馈", ShadowToast.getTextOfLatestToast());
        fill(feedback, R.id.et_feedback, "希望增加夜间配送");
        feedback.findViewById(R.id.tv_submit).performClick();
        waitToast("提交成功");
        assertTrue(feedback.isFinishing());
        assertEquals("希望增加夜间配送", StubServer.state().feedbacks.get(0).note);
    }

    @Test
    public void aboutUsLoadsTheUserNoticePage() {
        SystemSetUpActivity settings = fromCenter(5, SystemSetUpActivity.class);
        AboutUsActivity about = open(settings, R.id.tv_about_us, AboutUsActivity.class);
        String url = shadowOf((WebView) about.findViewById(R.id.wv_webview)).getLastLoadedUrl();
        // The about page loads HttpConstant.USER_KNOW in its WebView.
        assertEquals(HttpConstant.USER_KNOW, url);
    }

    @Test
    public void joinUsShowsTheServersText() {
        SystemSetUpActivity settings = fromCenter(5, SystemSetUpActivity.class);
        JoinUsActivity join = open(settings, R.id.tv_join_us, JoinUsActivity.class);
        waitText(join, R.id.tv_content, StubServer.state().config.join_me);
    }

    @Test
    public void switchAccountLogsOutToLogin() {
        SystemSetUpActivity settings = fromCenter(5, SystemSetUpActivity.class);
        settings.findViewById(R.id.tv_change_account).performClick();
        // Switching accounts stores "false" under islogin, finishes the settings screen and starts
        // LoginActivity.
        assertEquals("false", CacheUtils.getString(settings, "islogin", null));
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), waitNext(settings).getComponent().getClassName());
    }
}
