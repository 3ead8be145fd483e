package com.zennolio.gamesdk.callback;

/**
 * Told the real-name state of each login.
 */
public interface AuthenticationCallBack {
    /**
     * @param authentication 0 not verified, 1 verified
     */
    void onAuthentication(int authentication);
}
