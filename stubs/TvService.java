// A stand-in for the TV service that SolvirelClient talks to, which can't be had here. It answers the
// client's requests from a data file (users, channels, recordings) and the sessions it opens.
// Run alone: java stubs/TvService.java PORT [DATAFILE]; clients reach it as their HTTP proxy.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.*;

public class TvService {
	private static final String OK = "<result>OK</result>";
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, List<String>> subscriptions = new HashMap<>();
	private final Map<String, String> channels = new HashMap<>();
	private final Map<String, List<String>> recordings = new HashMap<>();
	private final Set<String> favorites = new HashSet<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final HttpServer server;

	public TvService(int port, String dataFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(dataFile))) {
			String[] words = line.trim().split("\\s+");
			String rest = words.length > 2 ? line.trim().split("\\s+", 3)[2] : "";
			if (words[0].equals("user")) {
				passwords.put(words[1], words[2]);
				subscriptions.put(words[1], Arrays.asList(words).subList(3, words.length));
			} else if (words[0].equals("channel")) {
				channels.put(words[1], rest);
			} else if (words[0].equals("recording")) {
				recordings.computeIfAbsent(words[1], id -> new ArrayList<>()).add(rest);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		TvService service = new TvService(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/tv-service.txt");
		System.out.println("TV service stand-in on 127.0.0.1:" + service.getPort());
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> params = new HashMap<>();
		for (String pair : (page + "&" + exchange.getRequestURI().getRawQuery()).split("&")) {
			params.put(pair.substring(0, Math.max(pair.indexOf('='), 0)), java.net.URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
		}
		byte[] body = answer(page, params).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String page, Map<String, String> params) throws IOException {
		String operation = params.getOrDefault("operation", page);
		String channelId = params.get("channelId");
		if (operation.equals("dvr.php")) {
			if (!channels.containsKey(channelId)) {
				return error("Unknown channel");
			}
			StringBuilder xml = new StringBuilder("<recordings>");
			for (String title : recordings.getOrDefault(channelId, List.of())) {
				xml.append("<recording title=\"").append(escape(title)).append("\"/>");
			}
			return xml + "</recordings>";
		}
		if (operation.equals("userLogin")) {
			String token = params.getOrDefault("loginToken", "");
			String email = token.substring(0, Math.max(token.lastIndexOf(':'), 0));
			if (!passwords.containsKey(email) || !sha1(passwords.get(email)).equals(token.substring(token.lastIndexOf(':') + 1))) {
				return error("Wrong e-mail or password");
			}
			String sessionId = UUID.randomUUID().toString();
			sessions.put(sessionId, email);
			return "<login><sid>" + sessionId + "</sid></login>";
		}
		String sessionId = params.get("sid");
		String user = sessions.get(sessionId);
		if (user == null) {
			return error("Unknown session");
		}
		switch (operation) {
			case "getcategory.php":
				StringBuilder xml = new StringBuilder("<channels>");
				for (String id : subscriptions.get(user)) {
					xml.append("<channel id=\"").append(escape(id)).append("\" name=\"").append(escape(channels.get(id))).append("\"/>");
				}
				return xml + "</channels>";
			case "logoutUser":
				sessions.remove(sessionId);
				return OK;
			case "keepAlive":
				return OK;
			case "addChannelToUserFavorites":
				return subscriptions.get(user).contains(channelId) && favorites.add(user + " " + channelId) ? OK : error("Not a channel to add");
			case "removeChannelFromUserFavorites":
				return favorites.remove(user + " " + channelId) ? OK : error("Not a favourite channel");
			default:
				return error("Unknown operation");
		}
	}

	private static String error(String message) {
		return "<error>" + message + "</error>";
	}

	private static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	private static String sha1(String text) throws IOException {
		try {
			return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
