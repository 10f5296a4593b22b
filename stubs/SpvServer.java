/*
 * STAND-IN: a small document server for trying and testing the program's
 * remote session. It is not part of the program and not the real server.
 *
 * Run: java stubs/SpvServer.java DOCUMENT.spv PORT
 * Listens on the loopback address only. Each connection gets an id and is sent
 * "id TAB n", the document's setting, source and row records, and "end"; each
 * "filter" line the program sends back is printed with the connection's id.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpvServer {
	public static void main(String[] args) throws IOException {
		List<String> records = new ArrayList<String>();
		for (String line : Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8)) {
			if (line.startsWith("setting\t") || line.startsWith("source\t") || line.startsWith("row\t"))
				records.add(line);
		}
		ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 50, InetAddress.getLoopbackAddress());
		System.out.println("listening on " + server.getLocalSocketAddress());
		int nextId = 1;
		while (true) {
			Socket socket = server.accept();
			int id = nextId++;
			new Thread(() -> serve(socket, id, records)).start();
		}
	}

	private static void serve(Socket socket, int id, List<String> records) {
		try (socket) {
			PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			out.println("id\t" + id);
			records.forEach(out::println);
			out.println("end");
			System.out.println("connection " + id + " sent " + records.size() + " records");
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split("\t", -1);
				if (f[0].equals("filter") && f.length > 2)
					System.out.println("filter from connection " + f[1] + ": name=" + f[2]
							+ " values=" + Arrays.toString(Arrays.copyOfRange(f, 3, f.length)));
			}
			System.out.println("connection " + id + " closed");
		} catch (IOException e) {
			System.out.println("connection " + id + ": " + e);
		}
	}
}
