package com.ixnelix.stock;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The app's start (README: Start): runs {@link AppSession} under Robolectric from a plain main;
 * commands come from -Dapp.commands or, when that is empty, from standard input.
 */
public class Launcher {
	public static void main(String[] args) {
		if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
			System.setProperty("robolectric.usePreinstrumentedJars", "false");
		}
		System.setProperty("app.stdin", "true");
		Result result = new JUnitCore().run(AppSession.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
