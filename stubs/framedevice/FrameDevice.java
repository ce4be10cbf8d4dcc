// Stand-in for a digital photo frame on the LAN (not part of the app): a plain Java HTTP server
// (com.sun.net.httpserver) bound to one loopback address (127.x.x.x only) and a port, serving the
// frame's web page that snooper's Gama probes: GET / -> HTML naming the frame in <meta name="fxx">.
// Point the app at its port with the system property snooper.port.
// Run: java stubs/framedevice/FrameDevice.java [address=127.0.0.2] [port=8080] [name=Frame]
package framedevice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class FrameDevice {

	private final HttpServer mServer;
	private final String mName;

	private FrameDevice(HttpServer server, String name) {
		mServer = server;
		mName = name;
	}

	// port 0 = a free port
	public static FrameDevice start(String address, int port, String name) throws IOException {
		InetAddress ia = InetAddress.getByName(address);
		if (!ia.isLoopbackAddress())
			throw new IllegalArgumentException("loopback addresses only: " + address);
		HttpServer server = HttpServer.create(new InetSocketAddress(ia, port), 0);
		final FrameDevice fd = new FrameDevice(server, name);
		server.createContext("/", fd::page);
		server.start();
		return fd;
	}

	private void page(HttpExchange ex) throws IOException {
		int code = "/".equals(ex.getRequestURI().getPath()) ? 200 : 404;
		String body = code == 404 ? "Not found"
				: "<html><head><meta name=\"fxx\" content=\"" + mName + "\"><title>" + mName
				+ "</title></head><body><h1>" + mName + "</h1></body></html>";
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public static void main(String[] args) throws IOException {
		String address = args.length > 0 ? args[0] : "127.0.0.2";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		String name = args.length > 2 ? args[2] : "Frame";
		FrameDevice fd = start(address, port, name);
		System.out.println("Frame device '" + name + "' on http://" + address + ":" + fd.getPort() + "/");
	}
}
