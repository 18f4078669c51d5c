// Stand-in for the permission play-out (PPP) service that the consent layer uses (string resource
// ppp_service_url): GET /forcedLayer?account=<uuid> answers the layer forced on the account as it was
// given (setForcedLayer), or nothing; GET /token?account=<uuid> issues a new access token; GET /page
// is the consent page, which reads the settings through the app's interface, shows the layer and
// closes it on a click. It keeps the paths it was asked for and answers after delayMillis.
package com.meltarix.portal.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PermissionPlayOutStandIn extends StandInServer {
    public static final int PORT = 18794;

    private static final String PAGE = "<html><body><h1 id=\"layer\"></h1>"
            + "<button onclick=\"MaM_Mail_App.closeWebView('permtype=' + settings.layer + '&action=accept')\">OK</button>"
            + "<script>var settings = JSON.parse(MaM_Mail_App.getSettings());"
            + "document.getElementById('layer').textContent = settings.layer || 'campaign';"
            + "MaM_Mail_App.permissionClientReady();"
            + "MaM_Mail_App.showWebView('permtype=' + settings.layer);</script></body></html>";

    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile long delayMillis;
    private final Map<String, String> forcedLayers = new ConcurrentHashMap<>();

    public PermissionPlayOutStandIn() throws IOException {
        super(PORT);
    }

    public void setForcedLayer(String accountUuid, String layer) {
        forcedLayers.put(accountUuid, layer);
    }

    @Override
    void handle(HttpExchange exchange, String body) throws Exception {
        requests.add(exchange.getRequestURI().toString());
        Thread.sleep(delayMillis);
        String account = form(String.valueOf(exchange.getRequestURI().getRawQuery())).get("account");
        switch (exchange.getRequestURI().getPath()) {
            case "/forcedLayer":
                respond(exchange, 200, forcedLayers.getOrDefault(account, ""));
                break;
            case "/token":
                respond(exchange, 200, "ppp-" + UUID.randomUUID());
                break;
            case "/page":
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                respond(exchange, 200, PAGE);
                break;
            default:
                respond(exchange, 404, "");
        }
    }
}
