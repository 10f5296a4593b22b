/*
 * Launches a separate server process on a free loopback port and points the program at it through
 * the spv.server property. It then checks the level items built from the rows the server sent and
 * the filter line the server prints back.
 */
package com.brabeza.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;

/**
 * Against the stand-in server on a loopback port, the level
 * box fills from the rows it sends and a choice reaches it as a filter state.
 */
public class RemoteTest extends ProgramTest {
	@Test
	public void toolbarFillsFromTheServerAndSendsItTheState() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port, which is released again before the
		// server binds it.
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				new File(System.getProperty("basedir", "."), "stubs/SpvServer.java").getPath(),
				write(DOCUMENT), String.valueOf(port)).redirectErrorStream(true).start();
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
			// The first output line confirms that the server is accepting before the program
			// connects.
			assertTrue(out.readLine().startsWith("listening"));
			System.setProperty("spv.server", InetAddress.getLoopbackAddress().getHostAddress() + ":" + port);
			SPVFrame.main(new String[0]);
			FilterToolBar toolBar = find(SPVFrame.mainFrame, FilterToolBar.class);
			assertEquals(Arrays.asList(FilterToolBar.levelAny, FilterToolBar.levelAll, "1", "2", "3"),
					items(toolBar.getLevelBox()));

			onEdt(() -> toolBar.getResourceBox().setSelectedItem("gamma"));
			assertEquals(Arrays.asList(3), shownIds());
			String line = out.readLine();
			// Skips the server's other output, such as its connection notices, until the filter
			// line arrives.
			while (!line.startsWith("filter"))
				line = out.readLine();
			int id = ConnectionManager.getInstance().getConnection().getId();
			assertTrue(line, line.startsWith("filter from connection " + id + ":") && line.endsWith(", gamma]"));
		} finally {
			// The property and the server process are cleared even when an assertion fails, so
			// later tests start locally.
			System.clearProperty("spv.server");
			server.destroy();
		}
	}
}
