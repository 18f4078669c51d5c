// Stand-in for the mail back-end (the provider's store address, string resource mail_backend_url, points
// the app at it). It holds mailboxes, given by a test's call or a mailboxes file
// {"<login>": {"password": "...", "spamMode": "OFF|TWO_WAY|THREE_WAY", "folders": [{"id", "name", "type", "unread"}]}},
// and answers GET /mailboxes/<login>/folders and /spamsetting from them; POST /mailboxes/<login>/securitypush
// records the subscription, DELETE /mailboxes/<login>/securitypush?accountUuid=... removes it. A mailbox's "mails" ({"<folder id>": [message headers as the back-end sends them]})
// answer GET /mailboxes/<login>/folders/<id>/messages?limit=N (the newest N) and
// /mailboxes/<login>/search?folder=<id>&query=<text> (those whose sender, subject or preview holds the text).
// POST /mailboxes/<login>/messages {"mailURI", "folder"?, "flagged"?, "seen"?, "deleted"?} moves the mail to the
// folder, sets its flags or removes it.
// A mailbox's "contents" ({"<uri>": "text"}) answer GET /mailboxes/<login>/<uri> (mail bodies, attachments).
// Unknown mailboxes get 404. It keeps the last request's headers.
package com.meltarix.portal.standin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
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

    /** The folder's mails, newest first. */
    private static List<JSONObject> mails(JSONObject mailbox, String folderId) throws JSONException {
        JSONArray all = mailbox.has("mails") ? mailbox.getJSONObject("mails").optJSONArray(folderId) : null;
        List<JSONObject> mails = new ArrayList<>();
        for (int i = 0; all != null && i < all.length(); i++) mails.add(all.getJSONObject(i));
        mails.sort(Comparator.comparingLong((JSONObject mail) -> mail.optJSONObject("attribute").optLong("internalDate")).reversed());
        return mails;
    }

    private static void update(JSONObject mailbox, JSONObject changes) throws JSONException {
        synchronized (mailbox) {
            JSONObject folders = mailbox.getJSONObject("mails");
            for (Iterator<String> ids = folders.keys(); ids.hasNext(); ) {
                String folderId = ids.next();
                JSONArray mails = folders.getJSONArray(folderId);
                for (int i = 0; i < mails.length(); i++) {
                    JSONObject mail = mails.getJSONObject(i);
                    if (!mail.getString("mailURI").equals(changes.getString("mailURI"))) continue;
                    mails.remove(i);
                    if (changes.optBoolean("deleted")) return;
                    if (changes.has("flagged")) mail.put("flagged", changes.getBoolean("flagged"));
                    if (changes.has("seen")) mail.put("seen", changes.getBoolean("seen"));
                    String target = changes.optString("folder", folderId);
                    if (!folders.has(target)) folders.put(target, new JSONArray());
                    folders.getJSONArray(target).put(mail);
                    return;
                }
            }
        }
    }

    @Override
    void handle(HttpExchange exchange, String body) throws Exception {
        lastRequestHeaders = exchange.getRequestHeaders();
        String[] path = exchange.getRequestURI().getPath().split("/");
        JSONObject mailbox = path.length >= 4 ? mailboxes.get(path[2]) : null;
        Map<String, String> query = form(String.valueOf(exchange.getRequestURI().getRawQuery()));
        String uri = String.join("/", Arrays.copyOfRange(path, Math.min(3, path.length), path.length));
        if (mailbox == null) {
            respond(exchange, 404, "");
        } else if (mailbox.has("contents") && mailbox.getJSONObject("contents").has(uri)) {
            respond(exchange, 200, mailbox.getJSONObject("contents").getString(uri));
        } else if (path.length == 6 && path[5].equals("messages")) {
            List<JSONObject> mails = mails(mailbox, path[4]);
            respond(exchange, 200, new JSONArray(mails.subList(0, Math.min(mails.size(), Integer.parseInt(query.get("limit"))))).toString());
        } else if (path[3].equals("search")) {
            String text = query.get("query").toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            for (JSONObject mail : mails(mailbox, query.get("folder"))) {
                JSONObject attribute = mail.getJSONObject("attribute");
                String searched = attribute.optString("from") + "\n" + attribute.optString("subject") + "\n" + attribute.optString("preview");
                if (searched.toLowerCase(Locale.ROOT).contains(text)) found.put(mail);
            }
            respond(exchange, 200, found.toString());
        } else if (path[3].equals("messages")) {
            update(mailbox, new JSONObject(body));
            respond(exchange, 204, "");
        } else if (path[3].equals("folders")) {
            respond(exchange, 200, mailbox.getJSONArray("folders").toString());
        } else if (path[3].equals("spamsetting")) {
            respond(exchange, 200, new JSONObject().put("mode", mailbox.optString("spamMode", "OFF")).toString());
        } else if (path[3].equals("securitypush") && exchange.getRequestMethod().equals("DELETE")) {
            synchronized (mailbox) {
                JSONArray subscriptions = mailbox.optJSONArray("securityPushSubscriptions");
                for (int i = subscriptions == null ? -1 : subscriptions.length() - 1; i >= 0; i--) {
                    if (subscriptions.getString(i).equals(query.get("accountUuid"))) subscriptions.remove(i);
                }
            }
            respond(exchange, 204, "");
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
