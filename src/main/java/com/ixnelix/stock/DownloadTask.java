/*
 * Downloads one item's file in the background into the download folder on external storage,
 * showing percent progress in the detail activity's textViews[4]. Any exception sets failed.
 * onPostExecute reads that flag to choose between installApk and an error toast. A cancelled task
 * skips that step and only hides the label.
 */
package com.ixnelix.stock;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import android.view.View;
import com.zenlato.i.SessionData;
import com.zenlato.ui.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

final class DownloadTask extends AsyncTask {
	final RelativeAppsDetailActivity activity;
	Context context;
	SessionData item;
	String itemKey;
	boolean failed = false;

	public DownloadTask(
			RelativeAppsDetailActivity activity, Context ctx,
			String downloadTextIndex) {
		this.activity = activity;
		this.context = ctx;
		this.itemKey = downloadTextIndex;
	}

	private Void downloadFile(SessionData[] items) {
		if (items != null)
			item = items[0];
		InputStream input = null;
		OutputStream output = null;
		try {
			URL url = new URL(item.getSession());
			URLConnection connection = url.openConnection();
			// Sets 15-second limits on connecting and on each read, so an unresponsive server ends
			// in the catch branch instead of blocking the task.
			connection.setReadTimeout(15000);
			connection.setConnectTimeout(15000);
			connection.connect();

			// This is -1 when the server sends no length; then no progress is published and the
			// label stays at 0%.
			int lenghtOfFile = connection.getContentLength();

			// download the file
			input = new BufferedInputStream(connection.getInputStream());
			String dir = Environment.getExternalStorageDirectory()
					+ "/download/";
			File f = new File(dir);
			if (!f.exists())
				f.mkdirs();

			File outFile = new File(f, item.getHost());
			// Rejects a getHost() value whose canonical path leaves the download folder, for
			// example one containing "../". The thrown IOException sets failed.
			if (!outFile.getCanonicalPath().startsWith(
					f.getCanonicalPath() + File.separator))
				throw new IOException("Invalid file name: " + item.getHost());
			output = new FileOutputStream(outFile);

			byte data[] = new byte[4096];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				// Checked once per chunk, so cancel(true) stops the copy after at most one more
				// 4096-byte read; the partly written file is left in place.
				if (isCancelled())
					break;
				total += count;
				// publishing the progress....
				output.write(data, 0, count);
				// Example: 2048 of 4096 bytes gives 2048*100/4096 = 50. total is a long, so the
				// multiplication does not overflow on large files.
				if (lenghtOfFile > 0)
					publishProgress(new Integer[]{(int) (total * 100 / lenghtOfFile)});
			}
			output.flush();

		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
		} finally {
			if (output != null)
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (input != null)
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return downloadFile((SessionData[]) params);
	}

	@Override
	protected void onCancelled() {
		this.activity.textViews[4].setVisibility(View.GONE);
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		this.activity.textViews[4].setVisibility(View.GONE);
		if (!failed)
			this.activity.installApk(item);
		else
			ToastUtil.showLong(activity, "网络异常，请检查网络连接！");
	}

	@Override
	protected void onPreExecute() {
		this.activity.textViews[4].setVisibility(View.VISIBLE);
		this.activity.textViews[4].setText("0%");
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		Integer[] values = (Integer[]) progress;
		this.activity.textViews[4].setText(values[0] + "%");
	}
}
