/*
 * Downloads a model's file from its link to its destination path, reports the result with a
 * Snackbar and a completion callback, and opens files in a viewer app chosen by type. A single
 * ThinDownloadManager is created lazily and kept in a static field for all later downloads.
 * openFile turns a local path into a FileProvider content URI and guesses the MIME type from the
 * extension unless one is forced. getDownloadedModels rebuilds the list of downloads by reading
 * file names in the Ajurry folder and looking each ID up in LocalData.
 */
package com.lanrilor.ajurry.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;
import com.lanrilor.ajurry.db.LocalData;
import com.lanrilor.ajurry.model.BaseModel;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FileManager {
    private static ThinDownloadManager downloadManager;

    /**
     * Starts the download and returns; the listener runs when it ends. The caller's
     * DownloadCompleteListener is called on completion and on failure alike, so it must not be
     * null and cannot tell the two apart. With open true the file opens as soon as it is saved;
     * otherwise a Snackbar offers to open it.
     */
    public static void Download(final BaseModel model, final boolean open, final View view, final DownloadCompleteListener downloadCompleteListener) {
        // One manager, made by the first download, runs every download, so no threads pile up.
        if (downloadManager == null)
            downloadManager = new ThinDownloadManager(10);

        Uri downloadUri = Uri.parse(model.getLink());
        // The model's destination path is also where isDownloaded and openFile look for the file.
        final Uri destinationUri = Uri.parse(model.getDestinationDownload());
        Snackbar.make(view, "بدأ التحميل...", Snackbar.LENGTH_SHORT).show();

        final DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        Log.i("### " + id + " ###", "Download Complete");
                        if (open) {
                            openFile(model.getDestinationDownload(), view.getContext(), "");
                        } else {
                            Snackbar.make(view, "لقد إكتمل التحميل", Snackbar.LENGTH_LONG).setAction("فتح", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openFile(model.getDestinationDownload(), view.getContext(), "");
                                }
                            }).show();
                        }
                        downloadCompleteListener.onComplete();
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        Log.e("### " + id + " ###", "Download Failed: " + errorMessage);
                        downloadCompleteListener.onComplete();
                    }

                    @Override
                    public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                        // Progress is only logged; no UI shows it.
                        Log.i("Download " + id + " :", "Progress = " + progress);
                    }
                });

        downloadManager.add(downloadRequest);
    }

    /**
     * A file at the destination path counts as downloaded; its size and content are not checked.
     */
    public static boolean isDownloaded(BaseModel model) {
        File file = new File(model.getDestinationDownload());
        return file.exists();
    }

    public static void openFile(String path, Context context, String forceType) {
        File file = new File(path);
        Uri uri;
        // Links starting with http are used as they are. Any other path is wrapped by
        // FileProvider, whose authority here is the package name plus ".provider"; it must match
        // the provider declared for the app, or getUriForFile throws IllegalArgumentException.
        if (path.toLowerCase().startsWith("http"))
            uri = Uri.parse(path);
        else
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);

        PackageManager packageManager = context.getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        testIntent.setType(forceType.isEmpty() ? getType(path) : forceType);
        packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets it open the
        // content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, forceType.isEmpty() ? getType(path) : forceType);
        // Without an app that handles the type, a message says so.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application can handle this request." + " Please install a viewer", Toast.LENGTH_LONG).show();
        }
    }

    private static String getType(String path) {
        String lower = path.toLowerCase();
        if (lower.endsWith(".pdf"))
            return "application/pdf";
        else if (lower.endsWith(".doc") || lower.endsWith("docx"))
            return "application/msword";
        else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png"))
            return "image/*";
        else if (lower.endsWith(".mp3"))
            return "audio/*";
        return "text/*";
    }

    public static List<BaseModel> getDownloadedModels() {
        // File.list returns null when the folder is missing or unreadable, and the result then
        // stays empty.
        String[] local = new File(Environment.getExternalStorageDirectory() + "/Ajurry").list();
        List<BaseModel> models = new LinkedList<>();
        if (local != null)
            for (String name : local) {
                try {
                    // Downloaded files are named "<id>.<extension>"
                    int id = Integer.parseInt(name.split("[.]")[0]);
                    // The ID is the text before the first dot, so "123.mp3" gives 123. Names that
                    // don't start with a number throw and are skipped, and IDs unknown to
                    // LocalData are left out.
                    BaseModel model = LocalData.getModelByID(id);
                    if (model != null)
                        models.add(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        return models;
    }

    /**
     * Called once per download, after it succeeds or fails.
     */
    public interface DownloadCompleteListener {
        void onComplete();
    }
}
