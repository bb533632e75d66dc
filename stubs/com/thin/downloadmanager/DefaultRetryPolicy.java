// Stand-in for the ThinDownloadManager library, which no registry here serves: how long a
// download waits for the server, and how often a broken one is tried again.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int timeoutMillis = 5000;
    final int retries = 1;
}
