package com.telvetra.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game center's pay and sign-in server and for the game's own server, which are
 * not to be had here: one HTTP server on 127.0.0.1 with the paths of the servers' contract. It
 * issues tokens and transaction ids, keeps orders and records the game's payments. Card pay and
 * order check answer unpaid (21019) unless a test's own call to markPaid marks that order paid.
 * Point the app at it with the system property cmcm.server = url().
 */
public class ServerStandIn implements HttpHandler {
	/** Products for sale: productId to {gold, money}. */
	public final Map<String, int[]> products = Collections.synchronizedMap(new LinkedHashMap<String, int[]>());
	/** MyCard online channels: billingId to billingName. */
	public final Map<String, String> billings = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** Payments the game's server took: "uid item payment_id price". */
	public final List<String> payments = Collections.synchronizedList(new ArrayList<String>());
	/** A test's own setting: refuse every login. */
	public volatile boolean refuseLogin;
	/** The trade type that card orders get: 1 card entry, 2 web page. */
	public volatile int cardTradeType = 1;
	/** A test's own setting: when not 0, the code that order checks refuse with. */
	public volatile int checkRefusal;

	private final HttpServer server;
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private final Map<Long, String> receipts = new ConcurrentHashMap<Long, String>();
	private final AtomicLong nextId = new AtomicLong(1000);

	public ServerStandIn() throws IOException {
		products.put("coins_100", new int[] { 100, 30 });
		products.put("coins_550", new int[] { 550, 150 });
		products.put("coins_1200", new int[] { 1200, 300 });
		billings.put("ATM01", "ATM");
		billings.put("CC01", "Credit card");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** A test's own call: the order is paid from now on. */
	public void markPaid(long transactionId) {
		if (receipts.containsKey(transactionId)) {
			receipts.put(transactionId, "receipt-" + transactionId + "-" + UUID.randomUUID());
		}
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String reply;
		try {
			reply = answer(ex.getRequestURI().getPath(), q).toString();
		} catch (JSONException e) {
			reply = "{\"ret\":500}";
		}
		byte[] body = reply.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String path, Map<String, String> q) throws JSONException {
		JSONObject data = new JSONObject();
		if (path.equals("/iap/payment")) {
			payments.add(q.get("uid") + " " + q.get("item") + " " + q.get("payment_id") + " " + q.get("price"));
			return new JSONObject().put("ret", 1);
		}
		if (!path.startsWith("/1/api/")) {
			return error(404);
		}
		path = path.substring("/1/api/".length());
		if (path.equals("user/fastlogin")) {
			if (refuseLogin || q.get("uid") == null) {
				return error(1003);
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, q.get("uid"));
			return ok(data.put("access_token", token));
		}
		String uid = q.get("access_token") == null ? null : tokens.get(q.get("access_token"));
		if (uid == null) {
			return error(1002);
		}
		String productId = q.get("product_id");
		if (path.equals("user/info")) {
			data.put("nickName", "Player " + uid);
		} else if (path.equals("pay/product/list")) {
			JSONArray info = new JSONArray();
			synchronized (products) {
				for (Map.Entry<String, int[]> p : products.entrySet()) {
					info.put(new JSONObject().put("productId", p.getKey()).put("gold", p.getValue()[0])
							.put("money", p.getValue()[1]));
				}
			}
			data.put("info", info);
		} else if (path.equals("pay/mycard/billing/list")) {
			JSONArray info = new JSONArray();
			synchronized (billings) {
				for (Map.Entry<String, String> b : billings.entrySet()) {
					info.put(new JSONObject().put("billingId", b.getKey()).put("billingName", b.getValue()));
				}
			}
			data.put("info", info);
		} else if (path.equals("pay/mycard/card/pay") || path.equals("pay/order/check")) {
			String receipt = receipts.get(Long.parseLong(q.get("transaction_id")));
			if (checkRefusal != 0 && path.equals("pay/order/check")) {
				return error(checkRefusal);
			}
			if (receipt == null) {
				return error(21009);
			}
			if (receipt.isEmpty()) {
				return error(21019);
			}
			data.put("receipt", receipt);
		} else if (path.equals("pay/mycard/card/order")) {
			newOrder(data).put("tradeType", cardTradeType);
		} else if (!products.containsKey(productId)) {
			return error(1004);
		} else if (path.equals("pay/mycard/vip/order") || path.equals("pay/google/order")) {
			newOrder(data);
		} else if (path.equals("pay/mycard/online/order") && billings.containsKey(q.get("billing_id"))) {
			newOrder(data);
		} else {
			return error(1001);
		}
		return ok(data);
	}

	private JSONObject newOrder(JSONObject data) throws JSONException {
		long id = nextId.incrementAndGet();
		receipts.put(id, "");
		return data.put("transactionId", id).put("redirectUri", url() + "/mycard/page?transaction_id=" + id);
	}

	private static JSONObject ok(JSONObject data) throws JSONException {
		return new JSONObject().put("ret", 1).put("data", data);
	}

	private static JSONObject error(int ret) throws JSONException {
		return new JSONObject().put("ret", ret);
	}
}
