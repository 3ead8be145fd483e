/*
 * Wraps one download in a task: the constructor keeps the callback, a main-looper Handler and a
 * ThreadPool(2, 1), and every other method passes this task, its arguments and a fixed integer to
 * JniLib1557910008. start, cancel, prepare and finishTask are synchronized on the task, so for one
 * instance they never overlap.
 */
package cn.mibetia.supersdk.util.download;

import android.os.Handler;
import android.os.Looper;

import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.ThreadPool;

import com.bangcle.andJni.JniLib1557910008;

public class DownloadTask {
    static final String TAG = LogUtil.makeLogTag("DownloadTask");

    private static final long delayMillis = 500;

    private ThreadPool threadPool;
    private Handler mainHandler;
    private Thread workerThread;

    /**
     * Volatile so that a flag set on one thread is seen by other threads without holding the task
     * lock.
     */
    private volatile boolean finished;
    volatile boolean cancelled;

    DownloadCallback callback;

    public DownloadTask(DownloadCallback callback) {
        this.callback = callback;
        // Bound to the main looper whatever thread builds the task, so anything posted through it
        // runs on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        threadPool = new ThreadPool(2, 1);
    }

    final DownloadResponse createRequest(String url, String destPath) {
        return (DownloadResponse) JniLib1557910008.cL(new Object[]{this, url, destPath, 1360});
    }

    final void dispatchResult(DownloadResponse response, DownloadError error) {
        JniLib1557910008.cV(new Object[]{this, response, error, 1361});
    }

    /**
     * 准备任务
     *
     */
    private synchronized void prepare() {
        JniLib1557910008.cV(new Object[]{this, 1362});
    }

    /**
     * 下载完成
     */
    private synchronized void finishTask() {
        JniLib1557910008.cV(new Object[]{this, 1363});
    }

    /**
     * 回调给主线程做消息分发
     */
    private void notifyListeners() {
        JniLib1557910008.cV(new Object[]{this, 1364});
    }

    public synchronized void cancel() {
        JniLib1557910008.cV(new Object[]{this, 1358});
    }

    public synchronized void start() {
        JniLib1557910008.cV(new Object[]{this, 1359});
    }
}
