// Stand-in for the Vega server (the real one can't be had): a small in-memory server on 127.0.0.1
// (com.sun.net.httpserver) answering every VegaPxxCalls method and fake_user with Denet JSON at
// {base}/vegapxx, multipart uploads at {base}/uploadfile, scaled JPEG thumbnails at {base}/thumbnail,
// and the activation links it would e-mail at {base}/activate (printed on stdout, see getActivationLink).
// Run alone (port 8181, or java -cp with the classes and android-all jar and a port argument):
//   mvn -q compile exec:java -Dexec.mainClass=vegaserver.VegaServer -Dexec.classpathScope=compile
package vegaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import cz.pririra.wfx.denet.Tabit;
import cz.pririra.wfx.denet.err.ErrorHelper;
import cz.pririra.wfx.denet.err.Terror;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VegaServer {

	static class Account {
		String login, pass, fname, lname, agent, key;
		int state;
		Map<String, Boolean> booleans = new HashMap<>();
		List<String> devices = new ArrayList<>();
	}

	static class Frame {
		int id, state = 1, online = 0;
		Account owner;
		String skey, name;
		long date;
	}

	static class Delivery {
		Frame frame;
		long date;
		int state;
	}

	static class Upload {
		int id, show;
		Account owner;
		String type, mime, note, source;
		long date;
		byte[] bytes;
		List<Delivery> deliveries = new ArrayList<>();
	}

	/** A call that is answered by an error Denet */
	static class Fail extends Exception {
		final Terror error;
		Fail(Terror error, String detail) { super(detail); this.error = error; }
	}

	private final Map<String, Account> mAccounts = new LinkedHashMap<>();
	private final Map<String, Account> mHashes = new HashMap<>();
	private final List<Frame> mFrames = new ArrayList<>();
	private final List<Upload> mUploads = new ArrayList<>();
	private int mNextFrame = 1, mNextFile = 1;

	private HttpServer mServer;
	private ExecutorService mPool;
	private String mBase;

	public static VegaServer start(int port) throws IOException {
		if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
		VegaServer vs = new VegaServer();
		vs.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		vs.mPool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "vega"); t.setDaemon(true); return t; });
		vs.mServer.setExecutor(vs.mPool);
		vs.mServer.createContext("/Vega", vs::serve);
		vs.mServer.start();
		vs.mBase = "http://127.0.0.1:" + vs.mServer.getAddress().getPort() + "/Vega";
		return vs;
	}

	public String getBase() { return mBase; }

	public void stop() {
		mServer.stop(0);
		mPool.shutdownNow();
	}

	/** The activation link the "e-mail" for this login carries (null for an unknown login). */
	public synchronized String getActivationLink(String login) {
		Account a = mAccounts.get(login);
		return a == null ? null : mBase + "/activate?key=" + a.key;
	}

	/** An already active account. */
	public synchronized void addUser(String login, String password, String firstName, String lastName) {
		account(login, password, firstName, lastName, "pontexx", 1);
	}

	/** The device_info data received for this login, one JSON string per call. */
	public synchronized List<String> getDeviceInfos(String login) {
		Account a = mAccounts.get(login);
		return a == null ? new ArrayList<>() : new ArrayList<>(a.devices);
	}

	public static void main(String[] args) throws IOException {
		VegaServer vs = start(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
		System.out.println("Vega stand-in at " + vs.getBase() + " (run the app with -Dvega.server=" + vs.getBase() + ")");
	}

	// ============================================================================= HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/Vega".length());
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.equals("/vegapxx")) {
				send(ex, 200, "application/json; charset=UTF-8", answer(new String(body, StandardCharsets.UTF_8), null));
			} else if (path.equals("/uploadfile")) {
				Map<String, byte[]> parts = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
				byte[] file = parts.containsKey("photo") ? parts.get("photo") : parts.get("video");
				byte[] denet = parts.getOrDefault("denet", new byte[0]);
				send(ex, 200, "application/json; charset=UTF-8", answer(new String(denet, StandardCharsets.UTF_8), file));
			} else if (path.equals("/thumbnail")) {
				byte[] jpg = thumbnail(new String(body, StandardCharsets.UTF_8));
				if (jpg == null) send(ex, 404, "text/plain", "no thumbnail".getBytes());
				else send(ex, 200, "image/jpeg", jpg);
			} else if (path.equals("/activate") && activate(ex.getRequestURI().getQuery())) {
				send(ex, 200, "text/plain", "Account activated".getBytes());
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes());
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(out); }
	}

	/** Parts of a multipart/form-data body by their names (as UploadHttpClient writes them). */
	static Map<String, byte[]> multipart(byte[] body, String contentType) {
		Map<String, byte[]> parts = new HashMap<>();
		Matcher bm = Pattern.compile("boundary=(\\S+)").matcher(contentType == null ? "" : contentType);
		if (!bm.find()) return parts;
		byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2; // after delimiter and CRLF ("--" when closing)
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
			if (next < 0 || headEnd < 0 || headEnd > next) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
			Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (nm.find()) parts.put(nm.group(1), java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2));
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] in, byte[] what, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= in.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
			return i;
		}
		return -1;
	}

	private synchronized boolean activate(String query) {
		for (Account a : mAccounts.values()) {
			if (query != null && query.equals("key=" + a.key)) {
				a.state = 1;
				return true;
			}
		}
		return false;
	}

	// ============================================================================= Denet

	/** Answers one Denet call (with the uploaded file's bytes, if any) by a response or error Denet. */
	synchronized byte[] answer(String json, byte[] file) {
		JSONObject head = new JSONObject();
		JSONObject out = new JSONObject();
		String type = "response";
		try {
			JSONObject msg = new JSONObject(json);
			head = msg.getJSONObject("head");
			out = call(head.getString("name"), head.optString("hash"), msg.getJSONObject("data"), file);
		} catch (Fail f) {
			type = "error";
			out = ErrorHelper.get(f.error, f.getMessage() == null ? "" : f.getMessage());
		} catch (JSONException e) {
			type = "error";
			out = ErrorHelper.get(Terror.MALFORMED_MSG, String.valueOf(e.getMessage()));
		}
		try {
			JSONObject h = new JSONObject();
			h.put("name", head.optString("name", "unknown"));
			h.put("type", type);
			h.put("from", "server");
			h.put("hash", head.optString("hash", ""));
			h.put("id", head.optInt("id", 0));
			h.put("version", head.optInt("version", 0));
			return new JSONObject().put("head", h).put("data", out).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject call(String name, String hash, JSONObject d, byte[] file) throws Fail, JSONException {
		switch (name) {
		case "test_echo":
			return new JSONObject().put("sentence", d.getString("sentence"));
		case "register": {
			String login = d.getString("login");
			if (mAccounts.containsKey(login)) throw new Fail(Terror.USERID_CONFLICT, login);
			if (login.isEmpty() || d.getString("pass").isEmpty()) throw new Fail(Terror.INSUFFICIENT_DATA, "login, pass");
			Account a = account(login, d.getString("pass"), d.getString("fname"), d.getString("lname"), "pontexx", 0);
			mail(a);
			return result(1);
		}
		case "reactivate": {
			Account a = mAccounts.get(d.getString("login"));
			if (a != null) mail(a);
			return result(a == null ? 0 : 1);
		}
		case "repass":
			return result(mAccounts.containsKey(d.getString("login")) ? 1 : 0);
		case "get_hash": {
			Account a = mAccounts.get(d.getString("login"));
			if (a == null || a.pass == null || !a.pass.equals(d.getString("pass")))
				throw new Fail(Terror.UNAUTHORIZED_ACCESS, "wrong login or password");
			return signed(a, newHash(a));
		}
		case "check_hash": {
			String h = d.getString("hash");
			Account a = mHashes.get(h);
			if (a == null) throw new Fail(Terror.UNKNOWN_HASH, "");
			return signed(a, h);
		}
		case "outsign": {
			String email = d.getString("email");
			Account a = mAccounts.get(email);
			if (a == null) a = account(email, null, d.getString("fname"), d.getString("lname"), d.getString("agent"), 1);
			a.state = 1;
			a.agent = d.getString("agent");
			return signed(a, newHash(a));
		}
		default:
			break;
		}

		// the rest needs a known user
		Account a = mHashes.get(hash);
		if (a == null) throw new Fail(Terror.UNKNOWN_HASH, "");
		switch (name) {
		case "fake_user": {
			String login = d.getString("target");
			if (mAccounts.containsKey(login)) throw new Fail(Terror.USERID_CONFLICT, login);
			Account f = account(login, UUID.randomUUID().toString(), "Fake", "User", "fake", 1);
			return new JSONObject().put("fake_user", newHash(f));
		}
		case "device_info":
			a.devices.add(d.toString());
			return result(1);
		case "set_user_boolean":
			a.booleans.put(d.getString("key"), d.getBoolean("value"));
			return result(1).put("key", d.getString("key")).put("value", d.getBoolean("value"));
		case "get_user_boolean":
			return new JSONObject().put("key", d.getString("key"))
					.put("value", a.booleans.getOrDefault(d.getString("key"), false));
		case "get_frames": {
			Tabit t = new Tabit("id", "skey", "name", "date", "state", "online");
			for (Frame f : mFrames) {
				if (f.owner == a) t.addData(cells(f.id, f.skey, f.name, f.date, f.state, f.online));
			}
			return new JSONObject().put("frames", tabit(t));
		}
		case "add_frame": {
			String skey = d.getString("short_key").trim();
			if (skey.isEmpty()) throw new Fail(Terror.BAD_SERIALNO, "");
			Frame had = frame(skey);
			if (had != null && had.owner != a) throw new Fail(Terror.OCUPIED_SERIALNO, skey);
			if (had != null) return result(0);
			Frame f = new Frame();
			f.id = mNextFrame++;
			f.owner = a;
			f.skey = skey;
			f.name = d.getString("nickname");
			f.date = System.currentTimeMillis();
			mFrames.add(f);
			return result(1);
		}
		case "edit_frame": {
			Frame f = frame(a, d.getInt("friend_id"));
			if (f != null) f.name = d.getString("nickname");
			return result(f == null ? 0 : 1);
		}
		case "delete_frame": {
			Frame f = frame(a, d.getInt("friend_id"));
			mFrames.remove(f);
			return result(f == null ? 0 : 1);
		}
		case "upload_photo":
		case "upload_video": {
			boolean photo = name.equals("upload_photo");
			if (file == null) throw new Fail(Terror.INSUFFICIENT_DATA, photo ? "photo" : "video");
			Upload u = new Upload();
			u.id = mNextFile++;
			u.owner = a;
			u.type = photo ? "img" : "vid";
			u.mime = d.getString("mime");
			u.note = d.getString("commentary");
			u.source = d.getString("origin");
			u.show = d.getInt("show");
			u.date = System.currentTimeMillis();
			u.bytes = file;
			JSONArray targets = d.getJSONArray("targets");
			for (int i = 0; i < targets.length(); i++) {
				Frame f = frame(targets.getString(i));
				if (f == null || f.owner != a) continue;
				Delivery dv = new Delivery();
				dv.frame = f;
				dv.date = u.date;
				u.deliveries.add(dv);
			}
			mUploads.add(u);
			String uri = photo ? "photo_uri" : "video_uri";
			return result(1).put(uri, d.getString(uri)).put(photo ? "photo_id" : "video_id", u.id);
		}
		case "get_heaps":
		case "get_history": {
			boolean heaps = name.equals("get_heaps");
			Tabit t = heaps
					? new Tabit("id", "note", "date", "s0", "s1", "s2", "s3", "s4", "type", "smime", "targets", "source", "heaped", "s5")
					: new Tabit("id", "note", "date", "s0", "s1", "s2", "s3", "type", "smime", "targets", "source", "s4");
			int rows = d.getInt("rows");
			for (int i = mUploads.size() - 1; i >= 0 && t.getData().size() < rows; i--) {
				Upload u = mUploads.get(i);
				if (u.owner != a) continue;
				int[] s = new int[6];
				List<String> names = new ArrayList<>();
				for (Delivery dv : u.deliveries) {
					if (dv.state < 6) s[dv.state]++;
					names.add(dv.frame.name.isEmpty() ? dv.frame.skey : dv.frame.name);
				}
				int heaped = (u.show > 0 && u.show < 9999) ? u.show : 0;
				String note = heaped > 0 ? u.note + " (" + heaped + ")" : u.note;
				String targets = String.join(", ", names);
				t.addData(heaps
						? cells(u.id, note, u.date, s[0], s[1], s[2], s[3], s[4], u.type, u.mime, targets, u.source, heaped, s[5])
						: cells(u.id, note, u.date, s[0], s[1], s[2], s[3], u.type, u.mime, targets, u.source, s[4]));
			}
			return new JSONObject().put(heaps ? "heaps" : "history", tabit(t));
		}
		case "get_detail": {
			Upload u = upload(a, d.getInt("photo_id"));
			if (u == null) throw new Fail(Terror.FILE_NOT_FOUND, String.valueOf(d.getInt("photo_id")));
			Tabit t = new Tabit("id", "skey", "name", "date", "state");
			for (Delivery dv : u.deliveries) t.addData(cells(dv.frame.id, dv.frame.skey, dv.frame.name, dv.date, dv.state));
			return new JSONObject().put("details", tabit(t));
		}
		case "edit_file": {
			Upload u = upload(a, d.getInt("file_id"));
			if (u != null) u.note = d.getString("commentary");
			return result(u == null ? 0 : 1);
		}
		case "delete_heap": {
			Upload u = upload(a, d.getInt("heap_id"));
			String skey = d.getString("target");
			boolean gone = u != null && u.deliveries.removeIf(dv -> dv.frame.skey.equals(skey));
			return result(gone ? 1 : 0);
		}
		case "download_mini":
		case "download_midi": {
			int id = d.getInt("file_id");
			Upload u = upload(a, id);
			boolean found = u != null && scaled(u, name.equals("download_mini")) != null;
			return new JSONObject().put("file_id", id).put("thumb_uri", d.optString("thumb_uri")).put("found", found);
		}
		default:
			throw new Fail(Terror.MALFORMED_MSG, "unknown method " + name);
		}
	}

	// ============================================================================= state helpers

	private Account account(String login, String pass, String fname, String lname, String agent, int state) {
		Account a = new Account();
		a.login = login;
		a.pass = pass;
		a.fname = fname;
		a.lname = lname;
		a.agent = agent;
		a.state = state;
		a.key = UUID.randomUUID().toString();
		mAccounts.put(login, a);
		return a;
	}

	/** The activation e-mail: a new link, printed as the stand-in for sending it. */
	private void mail(Account a) {
		a.key = UUID.randomUUID().toString();
		System.out.println("VegaServer mail to " + a.login + ": " + mBase + "/activate?key=" + a.key);
	}

	private String newHash(Account a) {
		String h = UUID.randomUUID().toString();
		mHashes.put(h, a);
		return h;
	}

	private static JSONObject signed(Account a, String hash) throws JSONException {
		return new JSONObject().put("hash", hash).put("login", a.login).put("fname", a.fname)
				.put("lname", a.lname).put("state", a.state).put("agent", a.agent);
	}

	private static JSONObject result(int r) throws JSONException {
		return new JSONObject().put("result", r);
	}

	private Frame frame(String skey) {
		for (Frame f : mFrames) if (f.skey.equals(skey)) return f;
		return null;
	}

	private Frame frame(Account a, int id) {
		for (Frame f : mFrames) if (f.id == id && f.owner == a) return f;
		return null;
	}

	private Upload upload(Account a, int id) {
		for (Upload u : mUploads) if (u.id == id && u.owner == a) return u;
		return null;
	}

	/** Tabit cells; the delimiter never appears inside one. */
	private static String[] cells(Object... values) {
		String[] out = new String[values.length];
		for (int i = 0; i < values.length; i++) out[i] = String.valueOf(values[i]).replace(Tabit.DL, ",");
		return out;
	}

	private static JSONObject tabit(Tabit t) throws JSONException {
		try {
			return Tabit.TabitToJson(t);
		} catch (Exception e) {
			throw new JSONException(e.getMessage());
		}
	}

	// ============================================================================= thumbnails

	/** The JPEG for a download_mini/download_midi Denet, or null when there is none. */
	private synchronized byte[] thumbnail(String json) {
		try {
			JSONObject msg = new JSONObject(json);
			Account a = mHashes.get(msg.getJSONObject("head").getString("hash"));
			Upload u = upload(a, msg.getJSONObject("data").getInt("file_id"));
			return u == null ? null : scaled(u, msg.getJSONObject("head").getString("name").equals("download_mini"));
		} catch (JSONException e) {
			return null;
		}
	}

	/** A photo scaled down into the app's mini (192x108) or midi (1920x1080) box, turned as the photo is. */
	private static byte[] scaled(Upload u, boolean mini) {
		if (!u.type.equals("img")) return null;
		try {
			BufferedImage src = ImageIO.read(new ByteArrayInputStream(u.bytes));
			if (src == null) return null;
			int w = src.getWidth(), h = src.getHeight();
			int bw = mini ? 192 : 1920, bh = mini ? 108 : 1080;
			if (h > w) { int x = bw; bw = bh; bh = x; }
			double k = Math.min(1.0, Math.min(bw / (double) w, bh / (double) h));
			int nw = Math.max(1, (int) Math.round(w * k)), nh = Math.max(1, (int) Math.round(h * k));
			BufferedImage dst = new BufferedImage(nw, nh, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dst.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(src, 0, 0, nw, nh, null);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(dst, "jpg", out);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
