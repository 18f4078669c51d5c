// Stand-in for the remote config service that the app asks at start for its config document (string
// resource cocos_config_url). It listens on 127.0.0.1:PORT, keeps the query of every request (the cocos
// bucket), and answers with the JSON document it was given, or 503 while it holds none.
package com.meltarix.portal.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ConfigServiceStandIn extends StandInServer {
    public static final int PORT = 18796;

    public final List<String> queries = new CopyOnWriteArrayList<>();

    public volatile String document;

    public ConfigServiceStandIn(String document) throws IOException {
        super(PORT);
        this.document = document;
    }

    @Override
    void handle(HttpExchange exchange, String body) throws Exception {
        queries.add(exchange.getRequestURI().getRawQuery());
        String served = document;
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        respond(exchange, served == null ? 503 : 200, served == null ? "" : served);
    }
}
