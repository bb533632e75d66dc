// Stand-in for the ThinDownloadManager library, which no registry here serves: runs downloads on
// its own threads.
package com.thin.downloadmanager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThinDownloadManager {
    private static int lastId;
    private final ThreadPoolExecutor executor;

    public ThinDownloadManager(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Idle threads end, so a manager that is no longer used leaves none behind.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Starts the request and gives its id, the one its listener hears.
     */
    public synchronized int add(DownloadRequest request) {
        request.id = ++lastId;
        executor.execute(request);
        return request.id;
    }
}
