package com.zennolio.gamesdk.net.http;

/**
 * The answer of an XxHttpUtils request, on the main thread. The server's JSON carries ret (1 is
 * success) and msg; any other ret, a failed connection and an unreadable answer go to onError.
 */
public abstract class Callback<T> {
    /**
     * ret given to onError when no answer could be read.
     */
    public static final int ERROR_NETWORK = -1;

    final Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onError(int ret, String msg);

    protected abstract void onNext(T t);
}
