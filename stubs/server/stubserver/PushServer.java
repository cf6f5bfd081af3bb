/*
 * Replacement for the app's push message server, which can't be had. Plain JDK ServerSocket on
 * 127.0.0.1:50010 (HostConfig.socketPort), speaking service.MessageConnectTask's line protocol:
 * server "conn:", client "login:user|md5|2" or "login:guest|guest", server "login:1" (0: not a user, served as guest),
 * then "hb:<seconds>" every HEARTBEAT seconds (the client answers "hb:"), and each message that ApiServer holds for the
 * logged-in user and hasn't had acknowledged, as one line "stockmsg:", "tracemsg:", "sysmsg:" or "usermsg:" + a JSON
 * array whose last item the client acknowledges with "ok:<id>". "bye:" from either side ends the connection.
 * Guests get heartbeats only: no message is addressed to a guest.
 */
package stubserver;

import com.zenlato.net.config.HostConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public final class PushServer {
	static final int HEARTBEAT = 60;
	private static boolean started;
	/** Connections opened before this moment are ended with "bye:" (closeAll). */
	private static volatile long closedAt = Long.MIN_VALUE;

	public static synchronized void start() {
		if (!started) started = Servers.listen(HostConfig.socketPort, PushServer::serve);
	}

	/** Test hook: the server ends every open connection, as when it goes down for maintenance. */
	public static void closeAll() {
		closedAt = System.nanoTime();
	}

	private static void serve(Socket socket) {
		long opened = System.nanoTime();
		try (socket; BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8))) {
			socket.setSoTimeout(500);
			send(out, "conn:" + System.currentTimeMillis());
			String user = null;
			Set<Integer> sent = new HashSet<>();
			long beat = System.currentTimeMillis();
			while (true) {
				String line = null;
				try {
					line = in.readLine();
					if (line == null || line.startsWith("bye:")) return;
				} catch (SocketTimeoutException idle) {
					// nothing came: time to push and beat
				}
				if (line != null && line.startsWith("login:")) {
					String[] f = (line.substring(6) + "|").split("\\|");
					synchronized (ApiServer.class) {
						ApiServer.User u = ApiServer.users.get(f[0]);
						user = u != null && u.pass.equalsIgnoreCase(f[1]) ? u.name : "";
					}
					send(out, "login:" + (user.isEmpty() ? 0 : 1));
				} else if (line != null && line.startsWith("ok:")) {
					synchronized (ApiServer.class) {
						for (ApiServer.Msg m : ApiServer.messages) if (line.equals("ok:" + m.id)) m.pushed = true;
					}
				}
				if (opened < closedAt) {
					send(out, "bye:");
					return;
				}
				if (user == null) continue;
				synchronized (ApiServer.class) {
					for (ApiServer.Msg m : ApiServer.messages) {
						if (m.owner.equals(user) && !m.pushed && !m.deleted && sent.add(m.id)) send(out, line(m));
					}
				}
				if (System.currentTimeMillis() - beat >= HEARTBEAT * 1000L) {
					beat = System.currentTimeMillis();
					send(out, "hb:" + HEARTBEAT);
				}
			}
		} catch (IOException e) {
			// the client went away; unacknowledged messages go out on its next connection
		}
	}

	private static void send(PrintWriter out, String line) throws IOException {
		out.print(line + "\r\n");
		if (out.checkError()) throw new IOException("closed");
	}

	/** The push line of a message, in the field order MessageConnectTask reads. */
	static String line(ApiServer.Msg m) {
		String id = "" + m.id;
		switch (m.kind) {
		case "stock": return "stockmsg:" + ApiServer.array(id, m.title, m.source, m.time, m.symbol, m.type, m.ref, id);
		case "trace": return "tracemsg:" + ApiServer.array(id, m.title, m.source, m.time, m.type, m.symbol, m.content, m.ref, id);
		default: return m.kind + "msg:" + ApiServer.array(id, m.title, m.source, m.time, m.type, m.content, id);
		}
	}
}
