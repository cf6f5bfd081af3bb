/*
 * Binds each related-apps row. SimpleAdapter fills the mapped fields, then getView adds a version
 * description, an icon and a download button. The button cycles through states:
 * updateDownloadButton attaches a StartDownloadListener, which calls showCancelButton, whose
 * CancelDownloadListener calls updateDownloadButton again. Rows share the activity's tempMap and
 * cacheMap, both keyed by item.getUser().
 */
package com.ixnelix.stock;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlato.i.SessionData;
import com.zenlato.ui.AppUtils;

import java.util.List;

final class RelativeAppsAdapter extends SimpleAdapter {

	private String[] names;
	private int[] viewIds;
	private List items;

	final RelativeAppsActivity activity;

	public RelativeAppsAdapter(RelativeAppsActivity activity,
			Context context, List data,
			String[] from, int[] to) {
		super(context, data, R.layout.relative_apps_row,
				from, to);
		this.activity = activity;
		this.names = from;
		this.items = data;
		this.viewIds = to;
	}

	/**
	 * Sets the button from the install state of packageName. A missing package gives an enabled
	 * install label on the normal background. An installed version that parses below
	 * item.getSecret() gives an enabled update label on orange. Anything else gives a disabled
	 * installed label.
	 */
	final void updateDownloadButton(Button button, String packageName,
			SessionData item, int index) {
		boolean needInstall = false;
		PackageInfo packageInfo = null;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(
					packageName, 0);
			needInstall = false;
		} catch (PackageManager.NameNotFoundException e) {
			needInstall = true;
			button.setText("安 装");
			button.setEnabled(true);
			button.setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.button_normal));
		}
		if (!needInstall) {
			String serverVersion = item.getSecret();
			String currentVersion = packageInfo.versionName;
			int sver = AppUtils.parseVersion(serverVersion);
			int cver = AppUtils.parseVersion(currentVersion);
			if (cver < sver) {
				button.setText("更 新");
				button.setEnabled(true);
				button.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.button_orange));
			} else {
				button.setText("已安装");
				button.setEnabled(false);
				button.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.button_disable));
			}
		}

		// The listener is bound in all three states; in the installed state the button is
		// disabled, so the listener does not fire.
		button.setOnClickListener(new StartDownloadListener(this, button,
				packageName, item, index));
	}

	final void showCancelButton(Button button, String packageName,
			SessionData item, int index) {
		button.setText("取 消");
		button.setOnClickListener(new CancelDownloadListener(this, item,
				button, packageName, index));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View localView = super.getView(position, convertView, parent);

		// The item is read from activity.apps by row position, so that list has to match the
		// adapter's data row for row.
		SessionData item = (SessionData) activity.apps.get(position);
		String packageName = item.getToken();

		// 设置描述
		TextView description = (TextView) localView
				.findViewById(R.id.app_desc);
		// This method leaves the description unchanged when the package is not installed.
		PackageInfo packageInfo = null;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(
					packageName, 0);
			String localVersion = packageInfo.versionName;
			int lver = AppUtils.parseVersion(localVersion);
			int sver = AppUtils.parseVersion(item.getSecret());
			if (lver < sver)
				description.setText("本地应用版本v" + localVersion + "，"
						+ "最新应用版本v" + item.getSecret() + ", 点击列表查看新特性！");
			else
				description.setText("当前已经是最新版本！");
		} catch (PackageManager.NameNotFoundException e) {
			// nothing to do
		}

		TextView downloadRate = (TextView) localView
				.findViewById(R.id.download_rate);
		// Registers this row's progress label under the item key, replacing any earlier entry, so
		// CancelDownloadListener hides the label of the most recently bound row for that key.
		activity.tempMap.put(item.getUser(), downloadRate);

		ImageView icon = (ImageView) localView.findViewById(R.id.app_icon);
		Integer iconRid = (Integer) activity.iconByPackage.get(packageName);
		// Packages missing from iconByPackage get the default icon.
		if (iconRid == null)
			icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.cm_icon_default));
		else
			icon.setImageDrawable(activity.getResources().getDrawable(
					iconRid.intValue()));

		Button download = (Button) localView.findViewById(R.id.download);
		updateDownloadButton(download, packageName, item, position);

		return localView;
	}
}
