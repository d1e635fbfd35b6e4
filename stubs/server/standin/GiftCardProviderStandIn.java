// Stand-in for the gift card provider's API, which cannot be had here: a small server on the JDK's
// com.sun.net.httpserver that answers GET catalogs and GET orders from standin-seed.json. A request
// without Basic credentials is refused with 401. The brands' images (images/*.png) are served from
// the PNG files beside the seed.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;

public class GiftCardProviderStandIn {

    private static final String PATH = "/raas/v2/";

    private final HttpServer server;
    private int nextStatus;
    private String nextBody;

    private GiftCardProviderStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
        server.createContext("/images/", WebServiceStandIn::image);
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static GiftCardProviderStandIn start() throws IOException {
        GiftCardProviderStandIn standIn = new GiftCardProviderStandIn();
        standIn.server.start();
        return standIn;
    }

    /** The base that "catalogs" and "orders" follow, with its trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** Answers the next request with this status and body (null: none), as a failing provider may. */
    public synchronized void answerNext(int status, String body) {
        nextStatus = status;
        nextBody = body;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        if (nextStatus != 0) {
            WebServiceStandIn.sendSet(exchange, nextStatus, nextBody);
            nextStatus = 0;
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        JSONObject seed = WebServiceStandIn.readSeed();
        try {
            if (authorization == null || !authorization.startsWith("Basic ")) {
                WebServiceStandIn.send(exchange, 401, new JSONObject().put("msg", "Unauthorized"));
            } else if (name.equals("catalogs")) {
                JSONArray brands = seed.getJSONArray("brands");
                for (int i = 0; i < brands.length(); i++) {
                    JSONObject images = brands.getJSONObject(i).getJSONObject("imageUrls");
                    images.put("200w-326ppi", WebServiceStandIn.absolute(exchange, images.getString("200w-326ppi")));
                }
                WebServiceStandIn.send(exchange, 200, new JSONObject().put("brands", brands));
            } else if (name.equals("orders")) {
                WebServiceStandIn.send(exchange, 200, new JSONObject().put("orders", seed.getJSONArray("orders")));
            } else {
                WebServiceStandIn.send(exchange, 404, new JSONObject().put("msg", "Unknown endpoint"));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
