/*
 * A fixed-size executor whose worker threads are all named supersdk-pool, run at the priority the
 * caller gives, and are daemon threads.
 */
package cn.mibetia.supersdk.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed number of worker threads, all running at the given thread priority.
 */
public class ThreadPool extends ThreadPoolExecutor {

    public ThreadPool(int threadCount, final int threadPriority) {
        // Core and maximum size are both threadCount and the queue is unbounded, so the pool never
        // grows past threadCount: extra tasks wait in the queue.
        super(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "supersdk-pool");
                        thread.setPriority(threadPriority);
                        // Daemon threads do not keep the JVM alive once other threads have ended.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }
}
