// Stand-in for the portal server, which can't be had: a small com.sun.net.httpserver server on
// 127.0.0.1 port 80 (tests resolve portal.example to it through their hosts file). It keeps what
// it is given in memory, accounts and feed items from a test's own calls, members from Register,
// and computes every answer from that. Compiled with the tests only.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PortalStub {
	private static PortalStub running;

	/** Every request's method and path, in the order they came. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** The PlanetFeedIds the app has marked as synced. */
	public final List<String> synced = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, String[]> accounts = new HashMap<>();
	private final Map<String, List<String[]>> members = new HashMap<>();
	private final List<String> feed = new ArrayList<>();

	/** Starts the server once, and gives it an empty state on every call. */
	public static synchronized PortalStub start() throws IOException {
		if (running == null) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", exchange -> running.handle(exchange));
			server.start();
		}
		running = new PortalStub();
		return running;
	}

	public synchronized void addAccount(String userName, String password, String userInfoId, String fullName, String avatarURL) {
		accounts.put(userName, new String[] { password, userInfoId, fullName, avatarURL });
	}

	public synchronized void addFeedItem(String graphId, String planetFeedId, String userName, String description, String itemType, long postDate) {
		feed.add("{\"GraphID\":" + q(graphId) + ",\"PlanetFeedId\":" + q(planetFeedId) + ",\"UserName\":" + q(userName)
				+ ",\"AvatarURL\":" + q("UserFiles/Avatar/" + userName + ".jpg") + ",\"GraphItemDescription\":" + q(description)
				+ ",\"GraphItemURL\":" + q("Planetfeed/Item/" + graphId) + ",\"ItemType\":" + q(itemType)
				+ ",\"PostDate\":" + q("/Date(" + postDate + "+0530)/")
				+ ",\"CommentCount\":0,\"CountPositiveReactions\":0,\"CountNegativeReactions\":0}");
	}

	/** The members registered under a referrer: UserInfoId, UserFullName, UserDetail. */
	public synchronized List<String[]> members(String referrer) {
		return members.getOrDefault(referrer, new ArrayList<String[]>());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
		requests.add(exchange.getRequestMethod() + " " + path);
		Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String[] parts = path.split("/");
		String last = parts[parts.length - 1];
		String answer = null;
		int status = 200;
		if (path.equals("/AndroidApp/Login")) {
			String[] account = accounts.get(form.get("UserName"));
			if (account != null && account[0].equals(form.get("Password"))) {
				answer = "{\"UserInfoId\":" + q(account[1]) + ",\"UserFullName\":" + q(account[2]) + ",\"AvatarURL\":" + q(account[3]) + "}";
			} else {
				status = 401;
			}
		} else if (path.startsWith("/AndroidApp/Register/")) {
			String name = form.get("UserFullName");
			if (name == null || name.trim().isEmpty()) {
				status = 400;
			} else {
				String id = UUID.randomUUID().toString();
				members.computeIfAbsent(last, k -> new ArrayList<String[]>()).add(new String[] { id, name, form.getOrDefault("UserDetail", "") });
				answer = "{\"UserInfoId\":" + q(id) + "}";
			}
		} else if (path.startsWith("/AndroidApp/GetReferedUser/")) {
			List<String> rows = new ArrayList<>();
			for (String[] m : members(last)) {
				rows.add("{\"UserInfoId\":" + q(m[0]) + ",\"AvatarURL\":" + q("UserFiles/Avatar/" + m[0] + ".jpg")
						+ ",\"UserFullName\":" + q(m[1]) + ",\"UserDetail\":" + q(m[2]) + "}");
			}
			answer = "[" + String.join(",", rows) + "]";
		} else if (path.startsWith("/APIs/Message.svc/EntityFeed/")) {
			answer = "{\"EntityFeedResult\":[" + String.join(",", feed) + "]}";
		} else if (path.startsWith("/AndroidApp/MakeFeedSynced/")) {
			synced.add(last);
		} else {
			status = 404;
		}
		byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
