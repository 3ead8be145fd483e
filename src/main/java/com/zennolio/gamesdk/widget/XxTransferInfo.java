package com.zennolio.gamesdk.widget;

import java.util.HashMap;

/**
 * The pay values the order string is built from, by key (payDescription, productCount).
 */
public class XxTransferInfo extends HashMap<String, String> {

    public String getValueByKey(String key) {
        return get(key);
    }
}
