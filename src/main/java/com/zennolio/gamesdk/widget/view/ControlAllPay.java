/*
 * Launches UnionPay or Alipay payments and builds the Alipay order string, reporting any launch
 * error to XxConnectSDK as FAIL. The caller stores the order number with setAlipayId first:
 * upmpPay passes it straight to UnionpayUtils, and getAlipayOrderInfo prefixes it with the app id.
 * Both pay methods lock the static payLock, so launches from every instance run one at a time.
 */
package com.zennolio.gamesdk.widget.view;

import android.app.Activity;
import android.content.Context;

import com.zennolio.alipay.XxMobileSecurePayHelper;
import com.zennolio.alipay.XxMobileSecurePayer;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.log.Log;
import com.zennolio.gamesdk.net.model.AlipayOrderResult;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.Rsa;
import com.zennolio.gamesdk.widget.XxTransferInfo;
import com.zennolio.uppay.UnionpayUtils;

public class ControlAllPay {
    private static final String TAG = "XxControlAllPay";
    private static final Object payLock = new Object();

    //上次交易订单号
    private String alipayId = null;
    //Context
    private Context mContext;


    public ControlAllPay(Context context) {
        mContext = context;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }
    /**
     * 银联支付
     *
     * @param context
     */
    public void upmpPay(Context context) {
        // context must be an Activity; a cast failure is caught like any other error and reported
        // as a failed payment.
        synchronized (payLock) {
            try {
                UnionpayUtils.pay((Activity) context, alipayId, "00");
            } catch (Exception e) {
                e.printStackTrace();
                XxConnectSDK.getInstance().onPayResult(XxSDKCallBack.FAIL, "支付失败");
            }
        }
    }
    /**
     * 支付宝支付
     *
     * @param infos
     */
    public void alipay(String infos) {
        synchronized (payLock) {
            new XxMobileSecurePayHelper(mContext);
            try {
                XxMobileSecurePayer securePayer = new XxMobileSecurePayer();
                // mContext must be an Activity here too, and infos is handed to the payer
                // unchanged.
                securePayer.pay(infos, (Activity) mContext);
            } catch (Exception e) {
                e.printStackTrace();
                XxConnectSDK.getInstance().onPayResult(XxSDKCallBack.FAIL, "支付失败");
            }
        }
    }
    /**
     * 构建支付宝订单信息
     */
    public String getAlipayOrderInfo(Context context, final XxTransferInfo transferParams, AlipayOrderResult alipayOrderResult) {
        // With gAppId "1001" and alipayId "A7", the trade number is "1001_A7"; a null alipayId
        // yields "1001_null".
        String trade_no = XxBaseInfo.gAppId + "_" + alipayId;
        // 签约合作者身份ID
        String orderInfo = "partner=\"" + alipayOrderResult.getPartnerid() + "\"";

        // Fields are joined by & with each value in double quotes, and seller_id takes the same
        // partner id as partner.
        orderInfo += "&";
        // 签约卖家支付宝账号
        orderInfo += "seller_id=\"" + alipayOrderResult.getPartnerid() + "\"";

        orderInfo += "&";
        // 商户网站唯一订单号
        orderInfo += "out_trade_no=\"" + trade_no + "\"";

        orderInfo += "&";
        // 商品名称
        orderInfo += "subject=\"虚拟币购买\"";

        orderInfo += "&";
        // 商品详情
        orderInfo += "body=\"" + transferParams.getValueByKey("payDescription") + ":" + transferParams.getValueByKey("productCount") + "\"";

        // The amount comes from the SDK's current pay params, not from transferParams.
        orderInfo += "&";
        //商品金额
        orderInfo += "total_fee=\"" + XxConnectSDK.getInstance().getPayParams().getPrice() + "\"";

        orderInfo += "&";
        orderInfo += "notify_url=\"" + alipayOrderResult.getNotify_url() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        Log.i(TAG, "alipay getOrderInfo:" + orderInfo);
        return orderInfo;
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Uses the same key="value" form as the order fields.
        return "sign_type=\"RSA\"";
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */

    public String sign(String signType, String content) {
        // Signs content through Rsa.sign with the key string written here.
        return Rsa.sign(content,
                "YOUR_RSA_PRIVATE_KEY");
    }
}
