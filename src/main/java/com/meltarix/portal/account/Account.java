package com.meltarix.portal.account;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * A mail account; Preferences stores it.
 */
public class Account implements HostAccount {
    private long id;
    private String uuid = UUID.randomUUID().toString();
    private String loginName = "";
    private String email;
    private String name;

    public long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("id", id)
                .put("uuid", uuid)
                .put("loginName", loginName)
                .putOpt("email", email)
                .putOpt("name", name);
    }

    static Account fromJson(JSONObject json) {
        Account account = new Account();
        account.id = json.optLong("id");
        account.uuid = json.optString("uuid");
        account.loginName = json.optString("loginName");
        account.email = json.optString("email", null);
        account.name = json.optString("name", null);
        return account;
    }

    @Override
    public String toString() {
        return "Account{id=" + id + ", uuid=" + uuid + "}";
    }
}
