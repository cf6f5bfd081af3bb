/*
 * Starts the replacement servers (the app's servers can't be had) in this JVM, on 127.0.0.1, for the tests and the
 * app's launcher. Idempotent; a port already bound (a server of this JVM runs there) counts as started.
 */
package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Consumer;

public final class Servers {
	public static synchronized void startAll() {
		ApiServer.start();
		PushServer.start();
		QuoteServer.start();
		TradeServer.start();
	}

	/**
	 * Listens on 127.0.0.1 at the port, each connection served on its own thread; false when the port is bound
	 * already.
	 */
	static boolean listen(int port, Consumer<Socket> serve) {
		ServerSocket server;
		try {
			server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		} catch (BindException alreadyRunning) {
			return false;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		daemon(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					daemon(() -> serve.accept(socket));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		return true;
	}

	static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "stub server");
		t.setDaemon(true);
		t.start();
		return t;
	}
}
