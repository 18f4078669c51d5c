// Stand-in for the news push service that the app registers its news account at (string resource
// news_push_url points the app at it). It listens on 127.0.0.1:PORT and keeps the JSON body of every
// POST /register, answering 204.
package com.meltarix.portal.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NewsPushStandIn extends StandInServer {
    public static final int PORT = 18795;

    public final List<String> registrations = new CopyOnWriteArrayList<>();

    public NewsPushStandIn() throws IOException {
        super(PORT);
    }

    @Override
    void handle(HttpExchange exchange, String body) throws Exception {
        if (!"POST".equals(exchange.getRequestMethod()) || !"/register".equals(exchange.getRequestURI().getPath())) {
            respond(exchange, 404, "");
            return;
        }
        registrations.add(body);
        respond(exchange, 204, "");
    }
}
