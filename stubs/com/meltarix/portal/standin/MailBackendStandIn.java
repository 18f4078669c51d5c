// Stand-in for the mail back-end (the provider's store address, string resource mail_backend_url, points
// the app at it). It holds mailboxes, given by a test's call or a mailboxes file
// {"<login>": {"password": "...", "spamMode": "OFF|TWO_WAY|THREE_WAY", "folders": [{"id", "name", "type", "unread"}]}},
// and answers GET /mailboxes/<login>/folders and /spamsetting from them; POST /mailboxes/<login>/securitypush
// records the subscription. Unknown mailboxes get 404. It keeps the last request's headers.
package com.meltarix.portal.standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MailBackendStandIn extends StandInServer {
    public static final int PORT = 18791;

    private final Map<String, JSONObject> mailboxes = new ConcurrentHashMap<>();

    public volatile Headers lastRequestHeaders;

    public MailBackendStandIn() throws IOException {
        super(PORT);
    }

    public void addMailbox(String login, JSONObject mailbox) {
        mailboxes.put(login, mailbox);
    }

    public void load(Path mailboxesFile) throws IOException, JSONException {
        JSONObject all = new JSONObject(read(mailboxesFile));
        for (Iterator<String> logins = all.keys(); logins.hasNext(); ) {
            String login = logins.next();
            addMailbox(login, all.getJSONObject(login));
        }
    }

    public JSONArray securityPushSubscriptions(String login) {
        return mailboxes.get(login).optJSONArray("securityPushSubscriptions");
    }

    @Override
    void handle(HttpExchange exchange, String body) throws Exception {
        lastRequestHeaders = exchange.getRequestHeaders();
        String[] path = exchange.getRequestURI().getPath().split("/");
        JSONObject mailbox = path.length == 4 ? mailboxes.get(path[2]) : null;
        if (mailbox == null) {
            respond(exchange, 404, "");
        } else if (path[3].equals("folders")) {
            respond(exchange, 200, mailbox.getJSONArray("folders").toString());
        } else if (path[3].equals("spamsetting")) {
            respond(exchange, 200, new JSONObject().put("mode", mailbox.optString("spamMode", "OFF")).toString());
        } else if (path[3].equals("securitypush")) {
            synchronized (mailbox) {
                mailbox.append("securityPushSubscriptions", new JSONObject(body).getString("accountUuid"));
            }
            respond(exchange, 204, "");
        } else {
            respond(exchange, 404, "");
        }
    }
}
