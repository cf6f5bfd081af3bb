package com.ixnelix.stock;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host behaviour the app relies on: the platform's Activity.removeDialog dismisses the dialog,
 * Robolectric's only forgets it. Installed for every test and the start by robolectric.properties.
 */
@Implements(Activity.class)
public class DialogShadow extends ShadowActivity {
	@Implementation
	protected void removeDialog(int id) {
		Dialog dialog = getDialogById(id);
		super.removeDialog(id);
		if (dialog != null) dialog.dismiss();
	}
}
