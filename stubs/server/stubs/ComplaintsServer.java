/*
 * Stand-in for the complaints server (Config.ipAddress: add, confirm, search) and the SMS gateway
 * (Config.smsGateway), which can't be had here: one HTTP server on 127.0.0.1 that keeps its
 * complaints and the gateway's outbox in memory. The gateway takes only the key that the server was
 * started with.
 */
package stubs;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintsServer
{
    /** Each text that the gateway sent: {to, msg}. */
    public final List<String[]> outbox = Collections.synchronizedList(new ArrayList<String[]>());
    public final String key;
    /** Record number to {mobile, subject, massage, confirmed}. */
    private final Map<String, String[]> complaints = new HashMap<>();
    private final HttpServer server;

    public ComplaintsServer(final String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(final String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(final HttpExchange exchange) throws IOException {
        final Map<String, String> form = new HashMap<>();
        for (final String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            final String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        int status = 200;
        String answer;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/add": answer = add(form.get("mobile"), form.get("subject"), form.get("massage")); break;
                case "/confirm": answer = confirm(form.get("confirmNumber"), form.get("mobile")); break;
                case "/search": answer = search(form.get("recordNumber"), form.get("mobile")); break;
                case "/index.php":
                    if (!key.equals(form.get("h"))) {
                        status = 403;
                        answer = "refused";
                    } else {
                        outbox.add(new String[] {form.get("to"), form.get("msg")});
                        answer = "sent";
                    }
                    break;
                default: status = 404; answer = "not found";
            }
        } catch (final JSONException e) {
            status = 500;
            answer = e.toString();
        }
        final byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (answer.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String add(final String mobile, final String subject, final String massage) throws JSONException {
        if (isEmpty(mobile) || isEmpty(subject) || isEmpty(massage)) {
            return no();
        }
        final String number = String.valueOf(complaints.size() + 1);
        complaints.put(number, new String[] {mobile, subject, massage, "false"});
        outbox.add(new String[] {"967" + mobile, "رقم معاملتكم " + number});
        return new JSONObject().put("massage", "yes").put("number", number).toString();
    }

    private String confirm(final String number, final String mobile) throws JSONException {
        final String[] complaint = find(number, mobile);
        if (complaint == null) {
            return no();
        }
        complaint[3] = "true";
        return new JSONObject().put("massage", "yes").toString();
    }

    private String search(final String number, final String mobile) throws JSONException {
        final String[] complaint = find(number, mobile);
        if (complaint == null) {
            return no();
        }
        return new JSONObject().put("massage", complaint[2]).put("subject", complaint[1])
                .put("status", "true".equals(complaint[3]) ? "مؤكدة" : "بانتظار التأكيد").toString();
    }

    private String[] find(final String number, final String mobile) {
        final String[] complaint = number == null ? null : complaints.get(number.trim());
        return complaint != null && complaint[0].equals(mobile) ? complaint : null;
    }

    private static boolean isEmpty(final String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String no() throws JSONException {
        return new JSONObject().put("massage", "no").toString();
    }
}
