/*
 * Stand-in for the app-list server (http://api.applist.example/...), which can't be had here: a
 * plain HTTP server that answers /api/promotion.AppList/query with {"data": [{"application_name",
 * "icon_link", "package_name"}, ...]} built from the data file it is given (a JSON array of
 * {"application_name", "icon", "package_name"}), and serves the icons that data file names from
 * the icons/ folder beside it.
 */
package applist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListServer {
    public static HttpServer start(int port, String dataFile) throws IOException {
        final File data = new File(dataFile);
        final File icons = new File(data.getAbsoluteFile().getParentFile(), "icons");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/promotion.AppList/query", exchange -> {
            try {
                JSONArray apps = new JSONArray(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
                JSONArray list = new JSONArray();
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    list.put(new JSONObject()
                            .put("application_name", app.getString("application_name"))
                            .put("icon_link", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/" + app.getString("icon"))
                            .put("package_name", app.getString("package_name")));
                }
                send(exchange, 200, new JSONObject().put("data", list).toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/icons/", exchange -> {
            File icon = new File(icons, new File(exchange.getRequestURI().getPath()).getName());
            if (icon.isFile()) {
                send(exchange, 200, Files.readAllBytes(icon.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
