package com.ixnelix.stock;

import java.util.TimerTask;

/**
 * Timer task that closes the page's options menu when it fires.
 */
final class CloseOptionsMenuTask extends TimerTask {
	CloseOptionsMenuTask(final StockPageActivity stockPageActivity) {
		page = stockPageActivity;
	}

	final StockPageActivity page;

	@Override
	public final void run() {
		// The timer fires on its own thread; the menu is closed on the UI thread.
		page.runOnUiThread(new Runnable() {
			public void run() {
				page.closeOptionsMenu();
			}
		});
	}

}
