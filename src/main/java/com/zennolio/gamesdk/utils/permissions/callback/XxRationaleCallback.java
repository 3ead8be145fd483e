/*
 * Declares one no-argument callback, onRationaleDenied, for implementers to react to.
 */
package com.zennolio.gamesdk.utils.permissions.callback;

public interface XxRationaleCallback {

    void onRationaleDenied();

}
