/*
 * Downloads one file in the background into the download folder on external storage and shows
 * percent progress in a TextView that the activity keeps in tempMap under this task's key.
 * onPreExecute shows that view at 0%, and doInBackground streams the URL to disk and publishes
 * progress. onPostExecute hides the view, then either hands the item to the activity for
 * installation or shows a network error toast and refreshes the list. The failed flag carries the
 * worker thread's outcome to the UI callbacks.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zenlato.i.SessionData;
import com.zenlato.ui.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads an app file to the external download folder, showing progress.
 */

final class AppDownloadTask extends AsyncTask {

    final RelativeAppsActivity activity;

    Context context;

    /**
     * Key into activity.tempMap for this task's progress TextView.
     */
    String key;

    /**
     * Set from the first execute argument on the worker thread and read later by onPostExecute for
     * installation.
     */
    SessionData item;

    /**
     * Set on the worker thread when any step throws; onPostExecute reads it to choose between
     * install and error toast.
     */
    boolean failed = false;

    public AppDownloadTask(RelativeAppsActivity activity, Context context,
            String key) {
        this.activity = activity;
        this.context = context;
        this.key = key;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadFile((SessionData[]) params);
    }

    private Void downloadFile(SessionData... input) {
        final int BUFFER_SIZE = 1024 * 4;
        BufferedInputStream in = null;
        FileOutputStream out = null;
        if (input != null) {
            // Only the first argument is downloaded.
            item = input[0];
        }
        try {
            final URL url = new URL(item.getSession());
            final URLConnection urlConnection = url.openConnection();
            // Both timeouts are 15 seconds; a stall longer than that throws and is reported as a
            // failure.
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(15000);
            urlConnection.connect();
            // This is -1 when the server sends no length, and in that case no progress is
            // published.
            int contentLength = urlConnection.getContentLength();
            // this will be useful so that you can show a typical 0-100% progress bar
            in = new BufferedInputStream(urlConnection.getInputStream());
            final String destFolder = Environment.getExternalStorageDirectory() + "/download/";
            final File destFolderFile = new File(destFolder);
            if (!destFolderFile.exists()) {
                destFolderFile.mkdirs();
            }

            // The host value becomes the file name; the canonical-path check rejects names such as
            // "../x" that resolve outside the folder, and the thrown IOException marks the task
            // failed.
            final File destFile = new File(destFolderFile, item.getHost());
            if (!destFile.getCanonicalPath().startsWith(
                    destFolderFile.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + item.getHost());
            }
            out = new FileOutputStream(destFile);
            final byte[] buffer = new byte[BUFFER_SIZE];
            long downloaded = 0;
            int percentDownloaded = 0;
            int n = -1;
            // read from serverSourceFile and write it to outputStream
            while ((n = in.read(buffer)) != -1) {
                // A cancelled task stops copying, but still flushes and closes the file written so
                // far.
                if (isCancelled()) {
                    break;
                }
                downloaded += n;
                out.write(buffer, 0, n);
                if (contentLength > 0) {
                    // downloaded is a long, so multiplying by 100 cannot overflow; for example,
                    // 1,536,000 of 3,072,000 bytes gives 50.
                    percentDownloaded = (int) ((downloaded * 100) / contentLength);
                    publishProgress(new Integer[] { percentDownloaded });
                }
            }
            out.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
            failed = true;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // These are the Integer arrays built in the copy loop.
        Integer[] value = (Integer[]) values;
        ((TextView) activity.tempMap.get(key)).setText(value[0].toString()
                + "%");
    }

    /**
     * Runs on the UI thread after the worker returns; the progress view is hidden in both
     * outcomes.
     */
    @Override
    protected void onPostExecute(Object result) {
        ((TextView) activity.tempMap.get(key)).setVisibility(View.GONE);
        if (!failed) {
            activity.installApk(item);
        } else {
            ToastUtil.showLong(activity, "网络异常，请检查网络连接！");
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute once the task is cancelled, so no install is
     * attempted.
     */
    @Override
    protected void onCancelled() {
        ((TextView) activity.tempMap.get(key)).setVisibility(View.GONE);
        activity.adapter.notifyDataSetChanged();
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        ((TextView) activity.tempMap.get(key)).setVisibility(View.VISIBLE);
        ((TextView) activity.tempMap.get(key)).setText("0%");
    }
}
