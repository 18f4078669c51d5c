// Stand-in for the sign-in service (string resource sign_in_url points the app at it): password and
// authorisation-code grants for the credentials it was given, and the user info behind a token. Others
// are refused with HTTP 400 {"status":0,"reason":20}, or with the status and reason set for a login.
package com.meltarix.portal.standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInStandIn extends StandInServer {
    public static final int PORT = 18793;

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, int[]> refusals = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public SignInStandIn() throws IOException {
        super(PORT);
    }

    public void acceptPassword(String login, String password) {
        passwords.put(login, password);
    }

    public void acceptAuthorizationCode(String code, String login) {
        codes.put(code, login);
    }

    public void refuse(String login, int status, int reason) {
        refusals.put(login, new int[] {status, reason});
    }

    /**
     * Accepts the logins and passwords of a mailboxes file (see MailBackendStandIn).
     */
    public void load(Path mailboxesFile) throws IOException, JSONException {
        JSONObject mailboxes = new JSONObject(read(mailboxesFile));
        for (Iterator<String> logins = mailboxes.keys(); logins.hasNext(); ) {
            String login = logins.next();
            acceptPassword(login, mailboxes.getJSONObject(login).getString("password"));
        }
    }

    @Override
    void handle(HttpExchange exchange, String body) throws Exception {
        if (exchange.getRequestURI().getPath().equals("/userinfo")) {
            String login = tokens.get(exchange.getRequestHeaders().getFirst("Authorization").replace("Bearer ", ""));
            respond(exchange, login == null ? 401 : 200, login == null ? "" : new JSONObject().put("email", login).toString());
            return;
        }
        Map<String, String> form = form(body);
        String login = "password".equals(form.get("grant_type"))
                ? form.get("username")
                : codes.remove(String.valueOf(form.get("code")));
        int[] refusal = login == null ? null : refusals.get(login);
        boolean accepted = login != null && refusal == null
                && (!"password".equals(form.get("grant_type")) || form.get("password").equals(passwords.get(login)));
        if (!accepted) {
            int[] answer = refusal != null ? refusal : new int[] {0, 20};
            respond(exchange, 400, new JSONObject().put("status", answer[0]).put("reason", answer[1]).toString());
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, login);
        respond(exchange, 200, new JSONObject().put("access_token", token).put("refresh_token", UUID.randomUUID().toString()).toString());
    }
}
