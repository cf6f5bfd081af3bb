package com.ixnelix.stock;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Host behaviour the app relies on: the platform's Activity.removeDialog dismisses the dialog,
 * Robolectric's only forgets it; the dialogs of a destroyed activity go with it. Installed for
 * every test and the start by robolectric.properties.
 */
@Implements(Activity.class)
public class DialogShadow extends ShadowActivity {
	@Implementation
	protected void removeDialog(int id) {
		Dialog dialog = getDialogById(id);
		super.removeDialog(id);
		if (dialog != null) dialog.dismiss();
	}

	/** The platform dismisses the dialogs of an activity that is destroyed; Robolectric leaves them showing. */
	@Implementation
	protected void onDestroy() {
		for (Dialog dialog : new ArrayList<Dialog>(ShadowDialog.getShownDialogs())) {
			if (dialog.getOwnerActivity() == realActivity && dialog.isShowing()) dialog.dismiss();
		}
		super.onDestroy();
	}
}
