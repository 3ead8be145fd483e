package com.zennolio.gamesdk.net.model;

/**
 * The server's answer to an order: the order id and what the Alipay order string needs.
 */
public class AlipayOrderResult extends BaseData {
    private String orderid;
    private String partnerid;
    private String notify_url;

    public String getOrderid() {
        return orderid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getNotify_url() {
        return notify_url;
    }
}
