/*
 * Starts the replacement servers (the app's servers can't be had) in this JVM, on 127.0.0.1, for the tests and the
 * app's launcher. Idempotent; a port already bound (a server of this JVM runs there) counts as started.
 */
package stubserver;

public final class Servers {
	public static synchronized void startAll() {
		ApiServer.start();
		PushServer.start();
		QuoteServer.start();
		TradeServer.start();
	}

	static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "stub server");
		t.setDaemon(true);
		t.start();
		return t;
	}
}
