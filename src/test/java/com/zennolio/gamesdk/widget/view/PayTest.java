/*
 * Robolectric tests that run XxAPI.pay end to end. Each payment posts an order to the local game
 * server, shows a dialog for choosing a pay client, and ends in a result string recorded by
 * RecordingCallBack. The pay helper clicks an item in that dialog and requires exactly one new
 * "pay" result. The server's list of createOrder forms and the ShadowLog entries let tests check
 * prices, order strings and signing. setPaid flips the private paid flag of the PayTask and
 * UPPayAssistEx classes through reflection, and the After method resets it so a paid state does
 * not carry into the next test.
 */
package com.zennolio.gamesdk.widget.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.unionpay.UPPayAssistEx;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.SdkTestSupport;
import com.zennolio.gamesdk.SdkTestSupport.GameActivity;
import com.zennolio.gamesdk.SdkTestSupport.RecordingCallBack;
import com.zennolio.gamesdk.XxAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Positions of the clients in the choice dialog, used with clickOnItem: Alipay first, UnionPay
     * second.
     */
    private static final int ALIPAY = 0;
    private static final int UNIONPAY = 1;
    private final RecordingCallBack callBack = new RecordingCallBack();
    private GameActivity activity;
    private List<Map<String, String>> orders;

    @Before
    public void setUp() throws Exception {
        activity = SdkTestSupport.initSdk(callBack);
        // received hands back the server's own list for this path, so clearing it drops orders
        // from earlier tests and later orders still land in it; orders.get(0) is this test's first
        // order.
        orders = SdkTestSupport.server().received("/mpsw/createOrder.php");
        orders.clear();
    }

    @After
    public void unpaid() throws Exception {
        setPaid(false);
    }

    @Test
    public void eachOrderHasItsPriceAndIdAndTheUnpaidClientsReachTheGame() throws Exception {
        // An unsigned Alipay order gets status 4000 from PayTask, which reaches the game as code
        // -1 together with PayTask's memo.
        assertEquals("pay:-1:订单未签名, 支付失败", pay(6, ALIPAY));
        assertEquals("pay:-1:订单未签名, 支付失败", pay(12, ALIPAY));
        assertEquals("6", orders.get(0).get("price"));
        assertEquals("12", orders.get(1).get("price"));
        // The connect SDK keeps the params of the latest payment, which here is the second
        // payment, at price 12.
        assertEquals(12, XxConnectSDK.getInstance().getPayParams().getPrice());
        List<ShadowLog.LogItem> orderStrings = ShadowLog.getLogsForTag("XxControlAllPay");
        String first = orderStrings.get(0).msg;
        // The partner "20881001" is the server's "2088" prefix plus the appid of 1001, and the
        // trade number begins with that appid.
        assertTrue(first, first.contains("partner=\"20881001\"&seller_id=\"20881001\"&out_trade_no=\"1001_"));
        // The body joins the product description and buyNum 2, and total_fee is the price of 6.
        assertTrue(first, first.contains("body=\"月卡:2\"&total_fee=\"6\""));
        assertTrue(orderStrings.get(1).msg.contains("total_fee=\"12\""));
        assertNotEquals(tradeNo(first), tradeNo(orderStrings.get(1).msg));
        // The XxRsa log shows that signing failed, which matches the unsigned-order answer above.
        assertTrue(ShadowLog.getLogsForTag("XxRsa").get(0).msg.startsWith("sign failed"));

        // UnionPay receives an order number, so it answers "cancel" through onActivityResult, and
        // the game gets code 0.
        assertEquals("pay:0:cancel", pay(18, UNIONPAY));
    }

    @Test
    public void paidClientsReachTheGameAsSuccess() throws Exception {
        // With paid set, both clients report success: Alipay status 9000 and UnionPay "success"
        // both reach the game as code 1.
        setPaid(true);
        assertEquals("pay:1:支付成功", pay(6, ALIPAY));
        assertEquals("pay:1:success", pay(6, UNIONPAY));
    }

    @Test
    public void refusedOrderOrClosedChoiceEndThePayment() throws Exception {
        // The server refuses a price of 0, and its message reaches the game with code -1.
        XxAPI.getInstance().pay(activity, params(0));
        assertEquals("pay:-1:price must be above 0", callBack.next("pay"));

        XxAPI.getInstance().pay(activity, params(6));
        // Dismissing the choice dialog ends the payment with code 0.
        choice().cancel();
        assertEquals("pay:0:取消支付", callBack.next("pay"));
    }

    private static String tradeNo(String orderString) {
        // Takes the text after out_trade_no= up to the next &, quotes included, which is enough to
        // tell two orders apart.
        return orderString.split("out_trade_no=")[1].split("&")[0];
    }

    private String pay(int price, int client) throws Exception {
        // The result at index before belongs to this payment, and the size check makes sure no
        // second result was added.
        int before = callBack.results.size();
        XxAPI.getInstance().pay(activity, params(price));
        shadowOf(choice()).clickOnItem(client);
        callBack.next("pay");
        assertEquals(before + 1, callBack.results.size());
        return callBack.results.get(before);
    }

    private AlertDialog choice() throws Exception {
        // Remembering the previous dialog makes the wait hold out for a new one; without it, the
        // dialog of an earlier payment would pass the check.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        SdkTestSupport.await("pay choice", new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog != before && dialog.isShowing();
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static XXPayParams params(int price) {
        XXPayParams params = new XXPayParams();
        params.setPrice(price);
        params.setProductDesc("月卡");
        params.setBuyNum(2);
        return params;
    }

    private static void setPaid(boolean paid) throws Exception {
        // paid is static, so setBoolean takes null as its target, and both classes must be flipped
        // together because a test may pay with either one.
        for (Class<?> client : new Class<?>[]{PayTask.class, UPPayAssistEx.class}) {
            Field field = client.getDeclaredField("paid");
            field.setAccessible(true);
            field.setBoolean(null, paid);
        }
    }
}
