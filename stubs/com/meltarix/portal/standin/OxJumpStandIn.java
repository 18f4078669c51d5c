// Stand-in for the OX jump service that the account set-up asks for an address's OX type: the app's
// OkHttpClient sends calls for its host to this server (string resource ox_jump_url). It answers
// GET /getOxType?account=<address> with the type given for the address, or 404.
package com.meltarix.portal.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OxJumpStandIn extends StandInServer {
    public static final int PORT = 18792;

    private final Map<String, String> oxTypes = new ConcurrentHashMap<>();

    public OxJumpStandIn() throws IOException {
        super(PORT);
    }

    public void setOxType(String address, String oxType) {
        oxTypes.put(address, oxType);
    }

    @Override
    void handle(HttpExchange exchange, String body) throws Exception {
        String type = oxTypes.get(form(exchange.getRequestURI().getRawQuery()).get("account"));
        respond(exchange, type == null ? 404 : 200, type == null ? "" : type);
    }
}
