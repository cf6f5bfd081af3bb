/*
 * Saves the chosen item as the notification sound source and closes the choice dialog.
 */
package com.ixnelix.stock;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class SoundSourceSelectListener implements DialogInterface.OnClickListener {
	final SettingActivity owner;
	SoundSourceSelectListener(final SettingActivity activity){
		owner = activity;
	}
	
	public final void onClick(final DialogInterface dialog, final int which){
		final SharedPreferences sp = owner.getSharedPreferences("USER_HOBBY", Activity.MODE_PRIVATE);
		// which is the item's position, stored as-is under "notification_sound_source" in the
		// private "USER_HOBBY" file. commit writes it synchronously before the dialog is removed.
		sp.edit().putInt("notification_sound_source", which).commit();
		owner.removeDialog(17);
	}
}
