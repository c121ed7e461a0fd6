/*
 * Local stand-in for the P2P lending service (test code only): an HTTP server on 127.0.0.1 that
 * answers the app's endpoints from in-memory State and serves the pictures and pages its replies
 * name. The app reaches it through its own setting: preference file sp_url, keys url_server and
 * url_static, both = url().
 */
package com.daldetro.sp2p.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * <pre>
 * StubServer server = StubServer.start();   // free port on 127.0.0.1
 * server.url();                             // "http://127.0.0.1:PORT", the app's url_server and url_static
 * server.state();                           // the data, to arrange or check in a test
 * server.stop();
 * </pre>
 * Each area registers its endpoints in its own class (register(StubServer)), listed in
 * registerAreas(). Endpoints answer JSON, or a file (Reply.file); paths nobody registered get 404.
 */
public class StubServer {

	/** An endpoint. */
	public interface Handler {
		Reply handle(Call call) throws Exception;
	}

	/** An endpoint of a logged-in user; without a session the server answers -11. */
	public interface UserHandler {
		Reply handle(Call call, State.User user) throws Exception;
	}

	/** A picture or page the server serves. */
	public static class Content {
		public final String type;
		public final byte[] bytes;

		public Content(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}
	}

	private final State state = new State();
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Map<String, Content> contents = new HashMap<String, Content>();
	private final List<Call> calls = new ArrayList<Call>();
	private HttpServer http;
	private ExecutorService executor;
	private String url;

	private StubServer() {
	}

	/** Every area, one line each. */
	private void registerAreas() {
		StaticContent.register(this);
		StartEndpoints.register(this);
		HomeEndpoints.register(this);
		DiscoverEndpoints.register(this);
		LoginEndpoints.register(this);
		ProductEndpoints.register(this);
		CardEndpoints.register(this);
		RecordEndpoints.register(this);
	}

	/** Starts a server on 127.0.0.1 at a free port, with the seed data. */
	public static StubServer start() throws IOException {
		StubServer s = new StubServer();
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		s.url = "http://127.0.0.1:" + s.http.getAddress().getPort();
		s.registerAreas();
		s.executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}
		});
		s.http.setExecutor(s.executor);
		s.http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				s.serve(exchange);
			}
		});
		s.http.start();
		return s;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			executor.shutdownNow();
			http = null;
		}
	}

	/** "http://127.0.0.1:PORT" */
	public String url() {
		return url;
	}

	/** The data. Change it under its lock while the server runs: synchronized (server.state()) {...} */
	public State state() {
		return state;
	}

	// ------------------------------------------------------------------ registration

	/** An endpoint that checks its own input. */
	public void handle(String path, Handler handler) {
		handlers.put(path, handler);
	}

	/** An endpoint that the app calls with ParamsSimple.header(): the header fields are checked first. */
	public void handleHeader(String path, final Handler handler) {
		handlers.put(path, new Handler() {
			@Override
			public Reply handle(Call call) throws Exception {
				Reply bad = call.checkHeader();
				return bad != null ? bad : handler.handle(call);
			}
		});
	}

	/** An endpoint of a logged-in user, called with the header: header check, then -11 without a session. */
	public void handleUser(String path, final UserHandler handler) {
		handleHeader(path, call -> {
			State.User user = call.user();
			return user == null ? Reply.notLoggedIn() : handler.handle(call, user);
		});
	}

	/** Serves a small HTML page (GET or POST) whose title is what WebActivity shows. */
	public void page(String path, String title, String text) {
		contents.put(path, StaticContent.page(title, text));
	}

	// ------------------------------------------------------------------ what was asked

	/** Every request so far, oldest first. */
	public List<Call> calls() {
		synchronized (calls) {
			return new ArrayList<Call>(calls);
		}
	}

	/** The requests to one path, oldest first. */
	public List<Call> calls(String path) {
		List<Call> list = new ArrayList<Call>();
		for (Call c : calls()) {
			if (c.path.equals(path)) {
				list.add(c);
			}
		}
		return list;
	}

	/** The last request to a path, or null. */
	public Call lastCall(String path) {
		List<Call> list = calls(path);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	// ------------------------------------------------------------------ serving

	private void serve(HttpExchange exchange) throws IOException {
		try {
			Call call = new Call(this, state, exchange);
			synchronized (calls) {
				calls.add(call);
			}
			Handler handler = handlers.get(call.path);
			if (handler != null) {
				Reply reply;
				synchronized (state) {
					try {
						// what has come due by now is paid before the answer
						state.payDue();
						reply = handler.handle(call);
					} catch (Call.Fail e) {
						reply = e.reply;
					} catch (Exception e) {
						e.printStackTrace();
						reply = Reply.error(Reply.SYS_ERR, "系统服务出错，请稍后再试");
					}
				}
				for (String cookie : call.setCookies) {
					exchange.getResponseHeaders().add("Set-Cookie", cookie);
				}
				Content body = reply.file != null ? reply.file
						: new Content("application/json; charset=utf-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
				send(exchange, 200, body.type, body.bytes);
				return;
			}
			Content content = contents.get(call.path);
			if (content == null) {
				synchronized (state) {
					content = StaticContent.find(this, call.path);
				}
			}
			if (content != null) {
				send(exchange, 200, content.type, content.bytes);
			} else {
				send(exchange, 404, "text/plain; charset=utf-8",
						("no such path: " + call.path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", new byte[0]);
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}
}
