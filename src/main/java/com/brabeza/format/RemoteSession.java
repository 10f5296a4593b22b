/*
 * Opens a socket and wraps it in a UTF-8 line reader and writer. It reads the server's greeting at
 * once, so a session only exists with a known id. Reading records and sending filter updates are
 * then plain line calls that RemoteContainer and the frame build on.
 */
package com.brabeza.format;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A connection to the document server. The server opens it with the line
 * "id TAB n", then sends the document's records and an "end" line; the
 * program sends it filter updates, a line each.
 */
public class RemoteSession {
	static final String END = "end";

	private final Socket socket;
	private final BufferedReader in;
	private final PrintWriter out;
	private final int id;

	RemoteSession(String host, int port) throws IOException {
		socket = new Socket(host, port);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		// Autoflush on println sends each line at once rather than leaving it in the buffer.
		out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
		String hello = in.readLine();
		if (hello == null || !hello.startsWith("id\t"))
			throw new IOException("not a document server: " + hello);
		// Skips the three characters "id" and tab; "id\t 42" gives 42 after trim. A non-number
		// there throws NumberFormatException from the constructor.
		id = Integer.parseInt(hello.substring(3).trim());
	}

	public int getId() {
		return id;
	}

	String readLine() throws IOException {
		return in.readLine();
	}

	void send(String line) {
		out.println(line);
	}

	/** True when there is no connection or it is down. */
	public static boolean isOffline() {
		RemoteSession session = ConnectionManager.getInstance().getConnection();
		// PrintWriter hides write failures. checkError, which also flushes, is how a failed
		// connection shows up here.
		return session == null || session.socket.isClosed() || session.out.checkError();
	}
}
