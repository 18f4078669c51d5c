/*
 * Holds one mail account's identity, brand, tokens, folder names and sync and spam settings, and
 * turns itself into and out of a JSONObject for the Preferences store. Preferences.addNewAccount
 * assigns the numeric id and writes the account through toJson. loadAccounts rebuilds each account
 * with fromJson, which puts the stored uuid in place of the random one a fresh object gets. The
 * brand code decides the sign-in method and, through initCapabilities, whether One Inbox is on.
 * Both hashed ids come from the uuid, so they stay the same for as long as the stored uuid does.
 */
package com.meltarix.portal.account;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.core.restmail.SpamSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * A mail account; Preferences stores it.
 */
public class Account implements HostAccount {
    /**
     * Brand codes kept in euebrand and in the JSON. A new account, and any JSON entry without the
     * key, both get 0, which isWEBDE reports as true.
     */
    public static final int BRAND_WEBDE = 0;
    public static final int BRAND_GMXNET = 1;
    public static final int BRAND_GMXCOM = 2;
    public static final int BRAND_EUE = 3;
    public static final int BRAND_MAILCOM = 4;

    /**
     * getAuthenticationMethod picks one of these from the brand alone; nothing here stores it.
     */
    public enum AuthenticationMethod {
        OAUTH2,
        LEGACY_TOKEN
    }

    /**
     * Stays 0 until Preferences.addNewAccount gives the account the next free id; addNewAccount
     * treats 0 as not yet stored.
     */
    private long id;
    /**
     * Each new object draws a random uuid. fromJson overwrites it with the stored one, and an
     * entry without a uuid reads back as an empty string.
     */
    private String uuid = UUID.randomUUID().toString();
    /**
     * Starts empty rather than null, and toJson always writes this key with put.
     */
    private String loginName = "";
    private String email;
    private String name;
    private String signature;
    /**
     * One of the BRAND_ codes. Nothing here checks the range, so a value such as 7 makes every isX
     * method false and getAuthenticationMethod return OAUTH2.
     */
    private int euebrand;
    private String storeUri;
    private String accessToken;
    private String refreshToken;
    private boolean alphabeticFolderSorting;
    private long lastTimeUserEnteredAccount;
    private long lastNotifiedInternalDate;
    private String outboxFolderName;
    private String draftsFolderName;
    private String trashFolderName;
    private String sentFolderName;
    private String archiveFolderName;
    private String spamFolderName;
    private boolean usingPush;
    private int automaticCheckIntervalMinutes;
    private boolean canUseContactSync;
    private boolean oneInboxActive;
    /**
     * Defaults to OFF, the same value fromJson uses when the key is absent.
     */
    private SpamSetting.SpamMode spamSettingMode = SpamSetting.SpamMode.OFF;
    private long spamSettingNextCheck;
    private boolean smartInboxFoldersCollapsed;

    public long getId() {
        return id;
    }

    /**
     * Package-private: only code in this package, such as Preferences, sets the id.
     */
    void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The id that in-app purchases carry for this account: the SHA-256 of its uuid in hex, so the
     * store never sees the uuid itself. Null when the account has no uuid.
     */
    public String getObfuscatedUserIdForIAP() {
        // An empty uuid comes from a stored entry that had none, through fromJson's optString
        // default.
        if (uuid.isEmpty()) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            // SHA-256 yields 32 bytes, so the result is always 64 hex characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(uuid.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints a Byte as its unsigned value in two lower-case digits: -1 gives ff
                // and 10 gives 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so the checked exception is wrapped as an
            // unchecked one and callers need not handle it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The account's id for the news services: the same hash of its uuid.
     */
    public String getHashedAccountId() {
        // Returns exactly the in-app-purchase id, so for an empty uuid both ids are null together.
        return getObfuscatedUserIdForIAP();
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

    public String getSignature() {
        return signature;
    }

    /**
     * Returns the raw code; compare it with the BRAND_ constants.
     */
    public int getBrand() {
        return euebrand;
    }

    public void setEuebrand(int euebrand) {
        this.euebrand = euebrand;
    }

    public boolean isWEBDE() {
        return euebrand == BRAND_WEBDE;
    }

    public boolean isGMXNet() {
        return euebrand == BRAND_GMXNET;
    }

    public boolean isGMXCom() {
        return euebrand == BRAND_GMXCOM;
    }

    public boolean isEue() {
        return euebrand == BRAND_EUE;
    }

    public boolean isMailcom() {
        return euebrand == BRAND_MAILCOM;
    }

    /**
     * Accounts of the EUE brand sign in with a legacy token, all others with OAuth2.
     */
    public AuthenticationMethod getAuthenticationMethod() {
        // Only BRAND_EUE (3) gives LEGACY_TOKEN; brands 0, 1, 2 and 4 give OAUTH2.
        return isEue() ? AuthenticationMethod.LEGACY_TOKEN : AuthenticationMethod.OAUTH2;
    }

    public String getStoreUri() {
        return storeUri;
    }

    public void setStoreUri(String storeUri) {
        this.storeUri = storeUri;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setAlphabeticFolderSorting(boolean alphabeticFolderSorting) {
        this.alphabeticFolderSorting = alphabeticFolderSorting;
    }

    public void setLastTimeUserEnteredAccount(long lastTimeUserEnteredAccount) {
        this.lastTimeUserEnteredAccount = lastTimeUserEnteredAccount;
    }

    public void setLastNotifiedInternalDate(long lastNotifiedInternalDate) {
        this.lastNotifiedInternalDate = lastNotifiedInternalDate;
    }

    public void setOutboxFolderName(String outboxFolderName) {
        this.outboxFolderName = outboxFolderName;
    }

    public void setDraftsFolderName(String draftsFolderName) {
        this.draftsFolderName = draftsFolderName;
    }

    public void setTrashFolderName(String trashFolderName) {
        this.trashFolderName = trashFolderName;
    }

    public void setSentFolderName(String sentFolderName) {
        this.sentFolderName = sentFolderName;
    }

    public void setArchiveFolderName(String archiveFolderName) {
        this.archiveFolderName = archiveFolderName;
    }

    public void setSpamFolderName(String spamFolderName) {
        this.spamFolderName = spamFolderName;
    }

    public boolean isUsingPush() {
        return usingPush;
    }

    public void setUsingPush(boolean usingPush) {
        this.usingPush = usingPush;
    }

    public void setAutomaticCheckIntervalMinutes(int automaticCheckIntervalMinutes) {
        this.automaticCheckIntervalMinutes = automaticCheckIntervalMinutes;
    }

    public boolean canUseContactSync() {
        return canUseContactSync;
    }

    public void setCanUseContactSync(boolean canUseContactSync) {
        this.canUseContactSync = canUseContactSync;
    }

    public boolean isOneInboxActive() {
        return oneInboxActive;
    }

    public void setOneInboxActive(boolean oneInboxActive) {
        this.oneInboxActive = oneInboxActive;
    }

    public SpamSetting.SpamMode getSpamSettingMode() {
        return spamSettingMode;
    }

    public void setSpamSettingMode(SpamSetting.SpamMode spamSettingMode) {
        this.spamSettingMode = spamSettingMode;
    }

    public long getSpamSettingNextCheck() {
        return spamSettingNextCheck;
    }

    public void setSpamSettingNextCheck(long spamSettingNextCheck) {
        this.spamSettingNextCheck = spamSettingNextCheck;
    }

    public boolean isSmartInboxFoldersCollapsed() {
        return smartInboxFoldersCollapsed;
    }

    public void setSmartInboxFoldersCollapsed(boolean smartInboxFoldersCollapsed) {
        this.smartInboxFoldersCollapsed = smartInboxFoldersCollapsed;
    }

    /**
     * Sets what the account's brand offers: One Inbox for WEB.DE and GMX accounts.
     */
    public void initCapabilities() {
        // Overwrites the stored flag. Brand 0 or 1 gives true and brands 2, 3 and 4 give false, so
        // any value set earlier through setOneInboxActive is replaced.
        oneInboxActive = isWEBDE() || isGMXNet();
    }

    /**
     * Stores the account, giving it an id when it is new. The flag is kept for callers: the store
     * is always written at once.
     */
    public void save(Preferences preferences, boolean flag) {
        // addNewAccount sets the id when it is 0, then writes the whole account list, replacing
        // any entry with the same id.
        preferences.addNewAccount(this);
    }

    JSONObject toJson() throws JSONException {
        // putOpt leaves out keys whose value is null, and fromJson reads a missing key back as
        // null through optString(key, null), so null strings survive the round trip. The primitive
        // fields and the spam mode's name are always written.
        return new JSONObject()
                .put("id", id)
                .put("uuid", uuid)
                .put("loginName", loginName)
                .putOpt("email", email)
                .putOpt("name", name)
                .putOpt("signature", signature)
                .put("euebrand", euebrand)
                .putOpt("storeUri", storeUri)
                .putOpt("accessToken", accessToken)
                .putOpt("refreshToken", refreshToken)
                .put("alphabeticFolderSorting", alphabeticFolderSorting)
                .put("lastTimeUserEnteredAccount", lastTimeUserEnteredAccount)
                .put("lastNotifiedInternalDate", lastNotifiedInternalDate)
                .putOpt("outboxFolderName", outboxFolderName)
                .putOpt("draftsFolderName", draftsFolderName)
                .putOpt("trashFolderName", trashFolderName)
                .putOpt("sentFolderName", sentFolderName)
                .putOpt("archiveFolderName", archiveFolderName)
                .putOpt("spamFolderName", spamFolderName)
                .put("usingPush", usingPush)
                .put("automaticCheckIntervalMinutes", automaticCheckIntervalMinutes)
                .put("canUseContactSync", canUseContactSync)
                .put("oneInboxActive", oneInboxActive)
                .put("spamSettingMode", spamSettingMode.name())
                .put("spamSettingNextCheck", spamSettingNextCheck)
                .put("smartInboxFoldersCollapsed", smartInboxFoldersCollapsed);
    }

    static Account fromJson(JSONObject json) {
        Account account = new Account();
        // Each opt call falls back to 0, false or an empty string when a key is missing, so an
        // entry that lacks a key loads with that field at its default instead of failing.
        account.id = json.optLong("id");
        account.uuid = json.optString("uuid");
        account.loginName = json.optString("loginName");
        // The null default keeps an absent address null instead of turning it into an empty
        // string.
        account.email = json.optString("email", null);
        account.name = json.optString("name", null);
        account.signature = json.optString("signature", null);
        account.euebrand = json.optInt("euebrand");
        account.storeUri = json.optString("storeUri", null);
        account.accessToken = json.optString("accessToken", null);
        account.refreshToken = json.optString("refreshToken", null);
        account.alphabeticFolderSorting = json.optBoolean("alphabeticFolderSorting");
        account.lastTimeUserEnteredAccount = json.optLong("lastTimeUserEnteredAccount");
        account.lastNotifiedInternalDate = json.optLong("lastNotifiedInternalDate");
        account.outboxFolderName = json.optString("outboxFolderName", null);
        account.draftsFolderName = json.optString("draftsFolderName", null);
        account.trashFolderName = json.optString("trashFolderName", null);
        account.sentFolderName = json.optString("sentFolderName", null);
        account.archiveFolderName = json.optString("archiveFolderName", null);
        account.spamFolderName = json.optString("spamFolderName", null);
        account.usingPush = json.optBoolean("usingPush");
        account.automaticCheckIntervalMinutes = json.optInt("automaticCheckIntervalMinutes");
        account.canUseContactSync = json.optBoolean("canUseContactSync");
        account.oneInboxActive = json.optBoolean("oneInboxActive");
        // valueOf throws IllegalArgumentException for a name that is not a SpamMode constant. The
        // exception propagates out of Preferences.loadAccounts.
        account.spamSettingMode = SpamSetting.SpamMode.valueOf(json.optString("spamSettingMode", "OFF"));
        account.spamSettingNextCheck = json.optLong("spamSettingNextCheck");
        account.smartInboxFoldersCollapsed = json.optBoolean("smartInboxFoldersCollapsed");
        return account;
    }

    @Override
    public String toString() {
        // Prints only the id and the uuid; tokens, addresses and names stay out of the string.
        return "Account{id=" + id + ", uuid=" + uuid + "}";
    }
}
