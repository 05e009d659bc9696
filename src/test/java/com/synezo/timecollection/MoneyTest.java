/*
 * Covers the employer's payment path from the candidate screen to the pay result, the wallet and
 * withdraw screens, and the sign-in exemption lists seen by the employer and by the worker, each
 * checked against orders seeded through backend. order creates workers with mobile numbers from
 * the running counter workers plus one employer order, and saves that order's id under "order_id"
 * in shared preferences, where oid reads it back. paidOrder then hires the new workers. Screens
 * are built from an intent (candidates, the exemption lists) or opened from MainActivity's
 * buttons, then followed with follow. row lays a list out at a fixed size before reading a row, so
 * the rows exist as child views.
 */
package com.synezo.timecollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lidroid.xutils.http.ResponseInfo;
import com.synezo.timecollection.app.SynezoApplication;
import com.synezo.timecollection.helper.ViewUpdateHelper;
import com.synezo.timecollection.ui.activity.BindAlipayActivity;
import com.synezo.timecollection.ui.activity.CompanyLoginActivity;
import com.synezo.timecollection.ui.activity.InOrderCandidateActivity;
import com.synezo.timecollection.ui.activity.LeftMenuMyWalletActivity;
import com.synezo.timecollection.ui.activity.MainActivity;
import com.synezo.timecollection.ui.activity.PayActivity;
import com.synezo.timecollection.ui.activity.PayResultActivity;
import com.synezo.timecollection.ui.activity.PersonOrdersSituationActivity;
import com.synezo.timecollection.ui.activity.VisaApplyActivity;
import com.synezo.timecollection.ui.activity.VisaSetActivity;
import com.synezo.timecollection.ui.activity.WithDrawActivity;
import com.synezo.timecollection.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** J30-J32: paying for chosen candidates, the wallet and withdraw screens, sign-in exemption. */
public class MoneyTest extends AppTest {

    /**
     * Computed once when the class loads, so every order in a run uses the same day.
     */
    private static final String[] DAY = {tomorrow()};
    /**
     * JUnit makes a new instance for each test, so numbering starts again at 0 and the first
     * worker of every test is 13900000000.
     */
    private int workers;

    // ---- J30 payment -----------------------------------------------------------------------

    @Test
    public void personalPayIsAnsweredUnpaidAndTheResultLeadsToMyOrders() {
        int boss = loggedIn("13800000010", "secret1", "王老板");
        order(boss, 2, 200f);
        // Type 1 leads straight from the candidate screen to the pay screen; type 2, used below,
        // goes through the company login first.
        PayActivity pay = payScreen(1, 2, 200f);

        assertTrue(text(pay, R.id.tv_pay_order_code).startsWith("TC"));
        assertEquals("北京市海淀区中关村", text(pay, R.id.tv_pay_position));
        assertEquals("200.0元", text(pay, R.id.tv_pay_total));
        assertEquals("个人支付", text(pay, R.id.tv_pay_type));
        assertTrue(text(pay, R.id.tv_pay_countdown).startsWith("剩余支付时间：9分"));
        // The countdown deadline is stored as milliseconds since the epoch and must lie in the
        // future.
        assertTrue(Long.parseLong(prefs("person_pay_countdown_time")) > System.currentTimeMillis());

        // Billing is left unpaid here, so the result screen reports the payment as failed and the
        // pay button stays enabled.
        PayResultActivity result = payAndFollow(pay);
        assertEquals("呜...付款失败了！未支付：没有收到付款", text(result, R.id.tv_pay_title));
        assertEquals("未支付：没有收到付款", toast());
        assertEquals("重新支付", text(result, R.id.tv_pay_resoult));
        assertEquals("200.0", text(result, R.id.tv_pay_order_money));
        assertEquals("北京市海淀区中关村", text(result, R.id.mtv_pay_worker_position));
        assertTrue(pay.findViewById(R.id.tv_pay_commit).isEnabled());
        assertFalse(pay.isFinishing());
        // nobody was hired: both are still candidates
        assertTrue(backend.query("employer", "GetWorkListByState", "uid", "" + boss, "boss_offer_id", "" + oid(),
                "part_state", "4", "start_num", "0", "end_num", "5").contains("\"trade_part_num\":0"));

        click(result, R.id.tv_pay_order);
        // Opening the orders screen also finishes the result screen.
        started(result, PersonOrdersSituationActivity.class);
        assertTrue(result.isFinishing());
    }

    @Test
    public void companyBalancePayIsUnpaidRetryReturnsToPayAndAnInvalidCandidateStopsPaying() {
        int boss = loggedIn("13800000011", "secret1", "李经理");
        order(boss, 1, 80f);
        // The candidate screen is built with type 2 and its pay tap is followed to the company
        // login.
        CompanyLoginActivity login = follow(candidates(2, 1, 80f), CompanyLoginActivity.class);
        PayActivity pay = companyLogin(login, "synezo_corp", "123456");
        // The company balance loads asynchronously; the pay button is enabled only once it is in.
        waitUntil(() -> pay.findViewById(R.id.tv_pay_commit).isEnabled());
        assertEquals("公司余额支付（余额：5000.0元）", text(pay, R.id.tv_pay_type));
        assertTrue(Long.parseLong(prefs("company_pay_countdown_time")) > System.currentTimeMillis());

        PayResultActivity result = payAndFollow(pay);
        assertEquals("呜...付款失败了！未支付：没有收到付款", text(result, R.id.tv_pay_title));
        // The balance is read back by logging in with the same account, password hashed with md5,
        // and stays 5000.0 after the failed payment.
        assertTrue(backend.query("employer", "LoginCompanyAcct", "uid", "" + boss, "acct_number", "synezo_corp",
                "acct_pwd", BackendServer.md5("123456")).contains("\"balance\":5000.0"));
        // Retrying finishes the result screen without starting any screen, which returns the user
        // to the still-enabled pay screen.
        click(result, R.id.tv_pay_resoult);
        assertTrue(result.isFinishing());
        assertNull(shadowOf(result).getNextStartedActivity());
        assertTrue(pay.findViewById(R.id.tv_pay_commit).isEnabled());

        // the candidate refused meanwhile: 3018 fails, a toast, and paying stays off
        String mid = workList(boss, oid()).get(0).getAsJsonObject().get("trade_match_id").getAsString();
        backend.query("worker", "RefuseOrder", "uid", "" + backend.uidOf("13900000000"), "trade_match_id", mid);
        // The company login screen is still alive, and its personal option opens a new pay screen
        // that asks the server again.
        click(login, R.id.tv_company_person);
        PayActivity person = follow(login, PayActivity.class);
        waitUntil(() -> "该候选人已失效，请重新选择".equals(toast()));
        assertEquals("个人支付", text(person, R.id.tv_pay_type));
        assertFalse(person.findViewById(R.id.tv_pay_commit).isEnabled());
    }

    @Test
    public void paidPathShowsSuccessHiresTheWorkersAndGoesHome() {
        int boss = loggedIn("13800000012", "secret1", "赵老板");
        order(boss, 2, 200f);
        PayActivity pay = payScreen(1, 2, 200f);
        PayResultActivity result;
        // Paid billing is switched back off in finally, so a failed step cannot leave later
        // payments paid.
        setBillingPaid(true);
        try {
            result = payAndFollow(pay);
        } finally {
            setBillingPaid(false);
        }
        assertEquals("恭喜您！付款成功！", text(result, R.id.tv_pay_title));
        assertEquals("返回首页", text(result, R.id.tv_pay_resoult));
        assertTrue(pay.isFinishing());
        // A stored countdown of "-1" means no payment is pending after success.
        assertEquals("-1", prefs("person_pay_countdown_time"));
        // Part state 1 now lists both workers as hired.
        assertTrue(backend.query("employer", "GetWorkListByState", "uid", "" + boss, "boss_offer_id", "" + oid(),
                "part_state", "1", "start_num", "0", "end_num", "5").contains("\"trade_part_num\":2"));

        click(result, R.id.tv_pay_resoult);
        started(result, MainActivity.class);
        assertTrue(result.isFinishing());
    }

    // ---- J31 wallet -------------------------------------------------------------------------

    @Test
    public void walletFromTheDrawerShowsTotalsAndPagesRecords() {
        int boss = loggedIn("13800000014", "secret1", "孙老板");
        // Six paid orders of 50 each give the 300.00 spent shown below.
        for (int i = 0; i < 6; i++) {
            paidOrder(boss, 1, 50f);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wallet row is tapped directly; the drawer does not need to be open for the click.
        click(main, R.id.rl_left_menu_my_wallet);
        LeftMenuMyWalletActivity wallet = follow(main, LeftMenuMyWalletActivity.class);
        ListView list = wallet.findViewById(R.id.xlv_activity_leftmenu_my_wallet_history);
        // The first page holds 5 records; the sixth appears only after the footer is tapped.
        waitUntil(() -> rows(list) == 5);
        assertEquals("0.00", text(wallet, R.id.tv_activity_leftmenu_my_wallet_balance));
        assertEquals("0.00", text(wallet, R.id.tv_activity_leftmenu_my_wallet_revenue));
        assertEquals("300.00", text(wallet, R.id.tv_activity_leftmenu_my_wallet_expenditure));
        View row = row(list, 0);
        assertEquals("-50.00", text(row, R.id.tv_item_wallet_wallet));
        assertTrue(text(row, R.id.tv_item_wallet_name).startsWith("支付订单-"));

        // The list footer's view, tapped to load the next page.
        View more = list.findViewById(R.id.ll_xlistview_footer_content);
        more.performClick();
        waitUntil(() -> rows(list) == 6);
        waitUntil(() -> "查看更多".equals(text(list, R.id.tv_xlistview_footer_hint)));
        more.performClick();
        // A second tap finds nothing more: a toast, and the count stays at 6.
        waitUntil(() -> "没有更多的数据".equals(toast()));
        assertEquals(6, rows(list));
    }

    @Test
    public void withdrawShowsTheUnboundStateAndOpensBindAlipay() {
        // a wallet the server cannot find: its message is shown, and withdrawing is not checked
        LeftMenuMyWalletActivity wallet = Robolectric.buildActivity(LeftMenuMyWalletActivity.class).setup().get();
        waitUntil(() -> "用户不存在".equals(toast()));
        // The balance keeps "0" instead of a server figure.
        assertEquals("0", text(wallet, R.id.tv_activity_leftmenu_my_wallet_balance));
        click(wallet, R.id.btn_activity_leftmenu_my_wallet_withdraw);
        WithDrawActivity withdraw = follow(wallet, WithDrawActivity.class);
        idle();
        assertEquals("申请提现", text(withdraw, R.id.tv_title_center));
        click(withdraw, R.id.ll_fragment_withdraw_nobind_bind_alipay);
        BindAlipayActivity bind = follow(withdraw, BindAlipayActivity.class);
        click(bind, R.id.btn_activity_bind_alipay_next);
        // The bind button only shows a toast here.
        assertEquals("下一步", toast());
        click(bind, R.id.rl_title_back);
        assertTrue(bind.isFinishing());
    }

    // ---- J32 sign-in exemption --------------------------------------------------------------

    @Test
    public void employerSetsAgreesAndRefusesExemption() {
        int boss = loggedIn("13800000016", "secret1", "吴老板");
        // Three paid workers; workers 1 and 2 then ask for exemption, while worker 0 does not.
        paidOrder(boss, 3, 300f);
        apply(1);
        apply(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_buy_time);
        click(main, R.id.rl_buy_time_free_visa_set);
        VisaSetActivity set = follow(main, VisaSetActivity.class);
        ListView list = set.findViewById(R.id.xlv_nearby_order);
        waitUntil(() -> rows(list) == 3);
        assertEquals("免签设置", text(set, R.id.tv_title_center));
        // A row whose worker has not applied can be set exempt; a row with an application shows
        // the agree and refuse panel instead, with setting turned off.
        assertTrue(row(list, 0).findViewById(R.id.tv_visa_set_to).isEnabled());
        assertFalse(row(list, 1).findViewById(R.id.tv_visa_set_to).isEnabled());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.ll_visa_set_apply_show).getVisibility());

        row(list, 0).findViewById(R.id.tv_visa_set_to).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Setting asks for confirmation in a dialog first; confirming removes that row from the
        // list.
        assertTrue(text(dialog, R.id.tv_alert_dialog_msg).endsWith("您确认设置吗？"));
        dialog.findViewById(R.id.tv_alert_dialog_pos).performClick();
        waitUntil(() -> rows(list) == 2 && "设置成功".equals(toast()));

        row(list, 0).findViewById(R.id.tv_visa_set_agree).performClick();
        waitUntil(() -> rows(list) == 1);
        // Refusing keeps the row but turns it back into a settable one, with the application panel
        // hidden.
        row(list, 0).findViewById(R.id.tv_visa_set_refuse).performClick();
        waitUntil(() -> row(list, 0).findViewById(R.id.tv_visa_set_to).isEnabled());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_visa_set_apply_show).getVisibility());
        // Workers exempted or agreed have no order left to sign; only the refused worker, index 2,
        // still has one.
        for (int w = 0; w < 3; w++) {
            assertEquals(w == 2 ? 1 : 0, needSign(w).size());
        }

        // agreeing again: the worker no longer asks, the server's message is shown
        row(list, 0).findViewById(R.id.tv_visa_set_agree).performClick();
        waitUntil(() -> "工人未申请免签".equals(toast()));
    }

    @Test
    public void workerAppliesForExemption() {
        int boss = backend.addUser("13800000017", "secret1", "郑老板");
        // The employer is added but not logged in, since the app acts as the worker below.
        paidOrder(boss, 1, 100f);
        // With n of 0 no new worker is made, and hire takes worker 13900000000 again, who ends up
        // with two orders.
        order(boss, 0, 100f);
        hire(boss, oid(), 1, 100f);
        // Storing the worker's uid and reloading user info makes the app act as that worker.
        SharedPreferencesUtils.getInstance().put("user_id_2", backend.uidOf("13900000000")).commit();
        SynezoApplication.updateUserInfo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_sell_time);
        click(main, R.id.rl_sell_time_free_visa_apply);
        VisaApplyActivity visa = follow(main, VisaApplyActivity.class);
        ListView list = visa.findViewById(R.id.xlv_nearby_order);
        waitUntil(() -> rows(list) == 2);
        assertEquals("申请免签", text(visa, R.id.tv_title_center));
        assertEquals("申请免签", applyText(list, 1));
        // One 09:00-12:00 slot on the single day in DAY gives 3.0 hours times 1 day.
        assertEquals("09:00--12:00【3.0小时x1天】", text(row(list, 1), R.id.tv_item_visa_time));

        row(list, 1).findViewById(R.id.tv_item_visa_apply_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_pos).performClick();
        waitUntil(() -> "设置成功".equals(toast()));
        assertEquals("申请中", applyText(list, 1));
        assertFalse(row(list, 1).findViewById(R.id.tv_item_visa_apply_state).isEnabled());
        // The second order the worker must sign now has check state 6 on the server, matching the
        // "申请中" label.
        assertEquals("6", needSign(0).get(1).getAsJsonObject().get("check_state").getAsString());

        // the employer set the first order exempt meanwhile: the server's message is shown
        backend.query("employer", "SetApplyOrderUnsign", "trade_part_id",
                needSign(0).get(0).getAsJsonObject().get("trade_part_id").getAsString(), "sign_state", "3");
        // Applying on the order the employer already set exempt gets the server's message, and the
        // row keeps its apply label.
        row(list, 0).findViewById(R.id.tv_item_visa_apply_state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_dialog_pos).performClick();
        waitUntil(() -> "该订单已免签".equals(toast()));
        assertEquals("申请免签", applyText(list, 0));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /**
     * An order of the boss for n people that matched n new workers (13900000000, ...), or worker
     * 13900000000 again when n is 0; it becomes the current order.
     */
    private void order(int boss, int n, float total) {
        for (int i = 0; i < n; i++) {
            int w = backend.addUser("1390000000" + workers++, "secret1", "工人" + i);
            // Each worker's offer covers 08:00-20:00 on the same day, spanning the order's
            // 09:00-12:00 slot.
            backend.addWorkerOffer(w, "北京市朝阳区", 116.40f, 39.90f, 10f, DAY, new String[]{"08:00-20:00"});
        }
        // Math.max keeps the order at one person when n is 0.
        int oid = backend.addEmployOrder(boss, "北京市海淀区中关村", 116.41f, 39.91f, 1, Math.max(n, 1), 20f, total, DAY, new String[]{"09:00-12:00"});
        // commit writes the id at once, so oid reads this order straight after.
        SharedPreferencesUtils.getInstance().put("order_id", oid).commit();
    }

    /** An order whose n new workers the billing stand-in, switched to paid by this test only, has hired. */
    private void paidOrder(int boss, int n, float total) {
        order(boss, n, total);
        // Hires all n workers of the order just saved, for the whole total.
        hire(boss, oid(), n, total);
    }

    private JsonArray needSign(int worker) {
        // The worker is chosen by index, as order numbered them; at most the first 10 orders are
        // returned.
        String reply = backend.query("worker", "GetNeedSignOrder", "uid", "" + backend.uidOf("1390000000" + worker), "start_num", "0", "end_num", "10");
        // The orders sit under data.need_sign_order in the reply.
        return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("need_sign_order");
    }

    private void apply(int worker) {
        // The worker applies on the first order he must sign.
        String pid = needSign(worker).get(0).getAsJsonObject().get("trade_part_id").getAsString();
        backend.query("worker", "ApplyOrderUnsign", "uid", "" + backend.uidOf("1390000000" + worker), "trade_part_id", pid);
    }

    /** The candidate screen as the employer's order list opens it, once its candidates are in. */
    private InOrderCandidateActivity candidates(int type, int num, float total) {
        // num and match_num are set equal, so the screen's count reaches num once every candidate
        // has loaded.
        Intent intent = new Intent(app, InOrderCandidateActivity.class).putExtra("price", 20f).putExtra("total", total)
                .putExtra("num", num).putExtra("match_num", num).putExtra("type", type);
        InOrderCandidateActivity a = Robolectric.buildActivity(InOrderCandidateActivity.class, intent).setup().get();
        waitUntil(() -> text(a, R.id.tv_candidate_num).equals("" + num));
        // Taps pay and returns the candidate screen, so callers follow the screen that tap
        // started.
        click(a, R.id.tv_candidate_pay);
        return a;
    }

    private PayActivity payScreen(int type, int num, float total) {
        PayActivity pay = follow(candidates(type, num, total), PayActivity.class);
        // The pay button is enabled only after the pay screen has loaded its order.
        waitUntil(() -> pay.findViewById(R.id.tv_pay_commit).isEnabled());
        return pay;
    }

    private PayActivity companyLogin(CompanyLoginActivity login, String number, String pwd) {
        type(login, R.id.et_company_login_number, number);
        type(login, R.id.et_company_login_psw, pwd);
        click(login, R.id.tv_company_login);
        // Login replies arrive asynchronously, so this waits for the started pay screen before
        // following it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, PayActivity.class);
    }

    private PayResultActivity payAndFollow(PayActivity pay) {
        click(pay, R.id.tv_pay_commit);
        // The pay reply arrives asynchronously; the result screen is started only once it is in.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        return follow(pay, PayResultActivity.class);
    }

    private static String applyText(ListView list, int position) {
        return text(row(list, position), R.id.tv_item_visa_apply_state);
    }

    private static String prefs(String key) {
        return SharedPreferencesUtils.getInstance().getString(key, null);
    }

    /** The current order, as the app saved it. */
    private static int oid() {
        // Reads the id that order saved.
        return SharedPreferencesUtils.getInstance().getInt("order_id");
    }

    private static View row(ListView list, int position) {
        // Measuring and laying out at a fixed 1080 by 4000 pixels makes the list create views for
        // the loaded rows, even in a test that never drew it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Child indexes count headers and start at the first visible item, so the data position is
        // shifted by both.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    // ---- J32 lists after a reload ------------------------------------------------------------

    @Test
    public void exemptionListsPageOnAfterAReloadAndCountOvernightHours() {
        int boss = loggedIn("13800000018", "secret1", "钱老板");
        paidOrder(boss, 2, 200f);
        // The employer's exemption list starts with the two workers of the first paid order.
        ActivityController<VisaSetActivity> set = Robolectric.buildActivity(VisaSetActivity.class).setup();
        ListView setList = set.get().findViewById(R.id.xlv_nearby_order);
        waitUntil(() -> rows(setList) == 2);
        // Four more workers are added while the list stays open; reloadAndPageOn then checks that
        // a pause and resume reloads it and that paging reaches the rest.
        paidOrder(boss, 4, 400f);
        reloadAndPageOn(setList, () -> set.pause().resume());
        set.pause();

        // worker 13900000000, hired on both orders, then on 4 more
        int worker = backend.uidOf("13900000000");
        SharedPreferencesUtils.getInstance().put("user_id_2", worker).commit();
        SynezoApplication.updateUserInfo();
        ActivityController<VisaApplyActivity> apply = Robolectric.buildActivity(VisaApplyActivity.class).setup();
        ListView applyList = apply.get().findViewById(R.id.xlv_nearby_order);
        waitUntil(() -> rows(applyList) == 2);
        for (int i = 0; i < 4; i++) {
            // Each pass makes a one-person order and hires worker 13900000000 again, giving him
            // four more orders.
            order(boss, 0, 100f);
            hire(boss, oid(), 1, 100f);
        }
        reloadAndPageOn(applyList, () -> apply.pause().resume());

        // the same orders, overnight and without a date list
        String reply = backend.query("worker", "GetNeedSignOrder", "uid", "" + worker, "start_num", "0", "end_num", "1");
        // The first order is rewritten to run 22:00 to 06:00 and loses its date list.
        reply = reply.replace("09:00", "22:00").replace("12:00", "06:00").replaceAll("\"date_time\":\\[[^\\]]*\\],?", "");
        // The edited reply goes straight to ViewUpdateHelper as a successful answer, with no
        // request made.
        ViewUpdateHelper.getInstance().onSuccess(4017, -1, new ResponseInfo<>(200, reply));
        // The list grows from 6 to 7, so the reply is added to the rows already loaded.
        waitUntil(() -> rows(applyList) == 7);
        // The overnight slot counts 2 hours to midnight plus 6 after it, 8 hours, and with no
        // dates the day count is 0.
        assertEquals("22:00--06:00【8.0小时x0天】", text(applyList.getAdapter().getView(7, null, applyList), R.id.tv_item_visa_time));
    }

    @Test
    public void walletRecordsPageOnAfterAReload() {
        int boss = loggedIn("13800000019", "secret1", "郑老板");
        paidOrder(boss, 1, 50f);
        paidOrder(boss, 1, 50f);
        // The wallet opens with the two paid orders' records.
        ActivityController<LeftMenuMyWalletActivity> wallet = Robolectric.buildActivity(LeftMenuMyWalletActivity.class).setup();
        ListView list = wallet.get().findViewById(R.id.xlv_activity_leftmenu_my_wallet_history);
        waitUntil(() -> rows(list) == 2);
        // Four more records are added while the screen stays open, before the reload and paging
        // check.
        for (int i = 0; i < 4; i++) {
            paidOrder(boss, 1, 50f);
        }
        reloadAndPageOn(list, () -> wallet.pause().resume());
    }
}
