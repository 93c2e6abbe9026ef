/*
 * Stand-in for the servers that the game calls: the ad server, the TW file server and the
 * error-log server. It serves the files of a folder (GET, the query left aside) and records and
 * prints each upload (POST), answering 200.
 * By hand: java -cp target/classes stubs.StandInServer FOLDER [PORT], port 18080 by default.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StandInServer {

	private final File mFolder;
	private final HttpServer mServer;
	// each upload as "path body"
	private final List<String> mUploads = new ArrayList<String>();

	public StandInServer(final File folder, int port) throws IOException {
		mFolder = folder;
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] answer = new byte[0];
				int status = 200;
				if ("POST".equals(exchange.getRequestMethod())) {
					String upload = path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					System.out.println("upload: " + upload);
					synchronized (mUploads) {
						mUploads.add(upload);
						mUploads.notifyAll();
					}
				} else {
					File file = new File(folder, path);
					if (file.isFile()) {
						answer = Files.readAllBytes(file.toPath());
					} else {
						status = 404;
					}
				}
				exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			}
		});
		mServer.start();
	}

	// puts the text in the folder as the file to serve at the path
	public void serve(String path, String text) throws IOException {
		File file = new File(mFolder, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	// the first upload that contains the text, waiting for it up to the given time; null if none came
	public String awaitUpload(String text, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		synchronized (mUploads) {
			while (true) {
				for (String upload : mUploads) {
					if (upload.contains(text)) {
						return upload;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				mUploads.wait(left);
			}
		}
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new StandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 18080);
		System.out.println("serving " + args[0]);
	}
}
