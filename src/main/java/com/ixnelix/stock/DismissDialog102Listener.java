/*
 * Button handler that removes dialog 102, so the next showDialog builds it again.
 */
package com.ixnelix.stock;

import android.view.View;

final class DismissDialog102Listener implements View.OnClickListener {
	final MineActivity activity;

	DismissDialog102Listener(MineActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.removeDialog(102);
	}
}
