// Stand-in for the ThinDownloadManager library, which no registry here serves: fetches its URI
// over HTTP into the destination file, and reports to its listener on the main thread.
package com.thin.downloadmanager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest implements Runnable {
    /**
     * Every FileManager download asks for this one priority, so there is no queue to order.
     */
    public enum Priority { HIGH }

    private final Uri uri;
    private final Handler main = new Handler(Looper.getMainLooper());
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    private Uri destination;
    private DownloadStatusListener listener;
    int id;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destination) {
        this.destination = destination;
        return this;
    }

    /**
     * The priority argument is ignored in this stub and requests run in the order they were added,
     * unlike the library, which keeps the priority and lets higher-priority requests go ahead of
     * others waiting in its queue.
     */
    public DownloadRequest setPriority(Priority priority) {
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void run() {
        File file = new File(destination.getPath());
        for (int attempt = 0; ; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(retryPolicy.timeoutMillis);
                connection.setReadTimeout(retryPolicy.timeoutMillis);
                final int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    fail(code, connection.getResponseMessage());
                    connection.disconnect();
                    return;
                }
                copy(connection, file);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadComplete(id);
                    }
                });
                return;
            } catch (IOException e) {
                file.delete();
                if (attempt >= retryPolicy.retries) {
                    // No HTTP code when the server can't be reached or the body breaks off.
                    fail(-1, e.toString());
                    return;
                }
            }
        }
    }

    private void copy(HttpURLConnection connection, File file) throws IOException {
        final long total = connection.getContentLengthLong();
        long done = 0;
        int reported = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                final long downloaded = done;
                final int progress = total > 0 ? (int) (done * 100 / total) : -1;
                if (progress != reported) {
                    reported = progress;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(id, total, downloaded, progress);
                        }
                    });
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void fail(final int code, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(id, code, message);
            }
        });
    }
}
