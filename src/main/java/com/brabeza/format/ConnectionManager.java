/*
 * Keeps one shared holder of the current server session, which every connect call replaces.
 */
package com.brabeza.format;

import java.io.IOException;

/**
 * Holds the program's connection to a document server.
 */
public class ConnectionManager {
	private static final ConnectionManager instance = new ConnectionManager();
	private RemoteSession connection = null;

	public static ConnectionManager getInstance() {
		return instance;
	}

	/** Connects to "host:port". */
	public RemoteSession connect(String address) throws IOException {
		// Splitting at the last colon leaves any earlier colons in the host; an address with no
		// colon makes substring throw.
		int k = address.lastIndexOf(':');
		connection = new RemoteSession(address.substring(0, k), Integer.parseInt(address.substring(k + 1)));
		return connection;
	}

	public RemoteSession getConnection() {
		return connection;
	}
}
