/*
 * Sets up a new mail account after sign-in, either from a username and password or from an OAuth
 * authorization code. Both setUpAccount variants build an Account from the injected Provider's
 * template, log in, and then run doAfterLoginSteps. Those steps decide contact-sync eligibility,
 * persist the account, select it in the navigation drawer, enable Firebase messaging auto-init,
 * run the additional service calls, refresh folders, and register both push kinds. Any failure
 * deletes the half-built account through cleanUpAccount and surfaces as an
 * AutomaticAccountSetupException carrying a numeric code.
 */
package com.meltarix.portal.commands.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.VisibleForTesting;

import com.google.firebase.messaging.FirebaseMessaging;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.mail.compose.identities.Identity;
import com.meltarix.portal.android.mail.compose.identities.IdentityRepo;
import com.meltarix.portal.android.securityverification.subscriber.SecurityPushSubscriber;
import com.meltarix.portal.commands.DoAdditionalServiceCommand;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.mail.rest.MailFolderTreeRefresher;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.navigationDrawer.compose.NavigationDrawerManager;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import de.web.mobile.android.mail.R;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class RestAccountSetUpController implements AccountSetUpInterface {


    @Inject
    Context context;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    OkHttpClient okHttpClient;

    @Inject
    OAuth2LoginController loginController;

    @Inject
    Preferences preferences;

    @Inject
    CorrectLoginIdentityVerifier correctLoginIdentityVerifier;

    @Inject
    PlayStoreAvailabilityHelper playStoreAvailabilityHelper;

    @Inject
    UserActionServiceHelper userActionServiceHelper;

    @Inject
    IdentityRepo identityRepo;

    @Inject
    MailFolderTreeRefresher mailFolderTreeRefresher;

    @Inject
    NavigationDrawerManager navigationDrawerManager;

    @Inject
    SecurityPushSubscriber securityPushSubscriber;

    /**
     * Supplies the brand, the incoming URI template and the legacy login provider for every
     * account this controller creates.
     */
    private final Provider provider;

    public RestAccountSetUpController(Provider provider) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.provider = provider;
    }

    /**
     * Lint is suppressed because commit() is used on purpose: the flag must be written
     * synchronously before login starts.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    public Account setUpAccount(final String username, final String password)
            throws AutomaticAccountSetupException {
        // Stays null if createRestAccount throws, so cleanUpAccount then has nothing to delete.
        Account restAccount = null;
        try {


            restAccount = createRestAccount(username, password);
            restAccount.setAlphabeticFolderSorting(true);

            if (restAccount.getAuthenticationMethod() == Account.AuthenticationMethod.OAUTH2) {
                // Clears the per-account flag, keyed as the account UUID plus
                // ".should_clean_refresh_token", so a fresh OAuth2 account starts with it false.
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.meltarix.android.clean_refresh_token", Context.MODE_PRIVATE);
                sharedPreferences.edit().putBoolean(restAccount.getUuid()+".should_clean_refresh_token",false).commit();
            }

            // Picks either a new legacy controller or the shared OAuth2 controller, depending on
            // the account's authentication method.
            RestLoginController restLoginController = getLoginController(restAccount, provider, context);

            restLoginController.login(restAccount, username, password);

            doAfterLoginSteps(restAccount);

            return restAccount;

        } catch (final IOException exception) {
            Timber.e(exception, "Network problems");
            cleanUpAccount(restAccount);
            throw new AutomaticAccountSetupException(1);
        } catch (final LoginException exception) {
            Timber.e(exception, "LegacyLoginException: Status: " + exception.getStatus() + " Reason: " +
                    exception.getReason());
            cleanUpAccount(restAccount);
            throw convertLoginException(exception);
        } catch (final AutomaticAccountSetupException e) {
            Timber.e(e, "AutomaticAccountSetupException");
            cleanUpAccount(restAccount);
            throw e;
        } catch (final Exception e) {
            Timber.e(e, "Exception");
            cleanUpAccount(restAccount);
            throw new AutomaticAccountSetupException(3);
        }
    }

    /**
     * Same flow as the password variant, except that the authorization code stands in as the
     * password in the store URI and login goes straight to the OAuth2 controller.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    public Account setUpAccount(String emailAddress, AuthorizationCodeContainer authorizationCodeContainer)
            throws AutomaticAccountSetupException {
        Account restAccount = null;
        try {

            restAccount = createRestAccount(emailAddress, authorizationCodeContainer.getAuthorizationCode());
            restAccount.setEuebrand(authorizationCodeContainer.getEueBrand());
            restAccount.setAlphabeticFolderSorting(true);

            if (restAccount.getAuthenticationMethod() == Account.AuthenticationMethod.OAUTH2) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.meltarix.android.clean_refresh_token", Context.MODE_PRIVATE);
                sharedPreferences.edit().putBoolean(restAccount.getUuid()+".should_clean_refresh_token",false).commit();
            }

            loginController.login(restAccount, authorizationCodeContainer);

            // The account is registered with preferences before the identity check, which runs
            // after login has succeeded.
            preferences.addNewAccount(restAccount);

            correctLoginIdentityVerifier.verifyCorrectIdentity(restAccount);

            doAfterLoginSteps(restAccount);

            return restAccount;

        } catch (final IOException exception) {
            Timber.e(exception, "Network problems");
            cleanUpAccount(restAccount);
            throw new AutomaticAccountSetupException(1);
        } catch (final AutomaticAccountSetupException e) {
            Timber.e(e, "AutomaticAccountSetupException");
            cleanUpAccount(restAccount);
            throw e;
        } catch (final Exception e) {
            Timber.e(e, "Exception");
            cleanUpAccount(restAccount);
            throw new AutomaticAccountSetupException(3);
        }
    }

    /**
     * Order matters: the contact-sync flag is set before persistAccount saves the account, and the
     * id that persisting produces is used for the drawer selection and push setup. An IOException
     * from the contact-sync check propagates and aborts setup, whereas folder-refresh and
     * additional-service failures are only logged.
     */
    private void doAfterLoginSteps(final Account restAccount) throws IOException {
        checkIfAccountCanUseContactSync(restAccount);
        long newAccountId = persistAccount(restAccount);

        navigationDrawerManager.setSelectedAccount(restAccount.getId());

        enableFirebaseMessagingAutoInit();

        doAdditionalServiceCalls(restAccount);

        refreshFolders(restAccount);

        setupPush(newAccountId);
        setupSecurityPushes(restAccount.getUuid(), restAccount.getId());

    }

    protected void enableFirebaseMessagingAutoInit() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    /**
     * LEGACY_TOKEN accounts get a new LegacyLoginController bound to this provider on every call;
     * all other methods share the injected OAuth2LoginController.
     */
    protected RestLoginController getLoginController(Account restAccount, Provider provider, Context context) {
        if(restAccount.getAuthenticationMethod() == Account.AuthenticationMethod.LEGACY_TOKEN){
            LegacyLoginController legacyLoginController = new LegacyLoginController(context);
            legacyLoginController.setProvider(provider);
            return legacyLoginController;
        }
        return loginController;
    }

    /**
     * Four brand checks grant contact sync outright. For isEue accounts the flag comes from a
     * remote lookup, and every other account is denied.
     */
    protected void checkIfAccountCanUseContactSync(Account account) throws IOException {
        if (account.isWEBDE() || account.isGMXCom() || account.isGMXNet() || account.isMailcom()) {
            account.setCanUseContactSync(true);
        } else if (account.isEue()) {//call OX jump service
            final Response response = callOXJumpService(account);
            if (response.isSuccessful()) {
                // Contact sync is allowed only when the response body is exactly "NONE"; reading
                // the body with string() also consumes it.
                account.setCanUseContactSync("NONE".equals(response.body().string()));
            } else {
                // The unsuccessful response is closed before the IOException is thrown, and
                // setUpAccount then maps that exception to code 1.
                response.close();
                throw new IOException("Could not get OXType of account");
            }
        } else {
            account.setCanUseContactSync(false);
        }
    }

    @VisibleForTesting
    protected Response callOXJumpService(Account account) throws IOException {
        HttpUrl oxJumpUrl = HttpUrl.parse("https://oxjump.example/getOxType").newBuilder()
                .addQueryParameter("account", String.valueOf(account.getEmail())).build();
        Request oxJumpRequest = new Request.Builder().url(oxJumpUrl).build();
        return okHttpClient.newCall(oxJumpRequest).execute();
    }

    /**
     * Maps status 0 with reason 21 to code 4 and status 0 with reason 20 to code 0. Any other
     * status or reason pair becomes code 3.
     */
    protected AutomaticAccountSetupException convertLoginException(final LoginException exception) {
        AutomaticAccountSetupException result;
        if (exception.getStatus() == 0 &&
                exception.getReason() == 21) {
            result = new AutomaticAccountSetupException(4);
        } else if (exception.getStatus() == 0 &&
                exception.getReason() == 20) {
            result = new AutomaticAccountSetupException(0);
        } else {
            result = new AutomaticAccountSetupException(3);
        }

        return result;
    }

    /**
     * The password is embedded in the store URI's user info. java.net.URI percent-encodes
     * characters that are not allowed there, and a port of -1 from the template is left out.
     */
    protected Account createRestAccount(final String email, final String password) throws URISyntaxException {
        final Account restAccount = new Account();

        restAccount.setLastTimeUserEnteredAccount(System.currentTimeMillis());
        restAccount.setLastNotifiedInternalDate(System.currentTimeMillis());

        restAccount.setEuebrand(this.provider.getEuebrand());
        restAccount.setLoginName(email);
        restAccount.setEmail(email);
        restAccount.setOutboxFolderName(context.getString(R.string.special_mailbox_name_outbox));

        resetSpecialFolderNames(restAccount);

        final URI storeUri = this.provider.getIncomingUriTemplate();
        restAccount.setStoreUri(new URI(
                storeUri.getScheme(),
                email + ":" + password,
                storeUri.getHost(),
                storeUri.getPort(),
                null,
                null,
                null)
                .toString());

        final boolean isGcmSupported = playStoreAvailabilityHelper.isGooglePlayServiceAvailable();
        restAccount.setUsingPush(isGcmSupported);
        // halfHourMillis is 1,800,000 ms. With push available the interval is 1,800,000 × 6 /
        // 60,000 = 180 minutes; without push it is 1,800,000 / 60,000 = 30 minutes.
        final long halfHourMillis = 1000 * 60 * 30;
        if (isGcmSupported) {
            restAccount.setAutomaticCheckIntervalMinutes((int)(halfHourMillis * 6 / 60000));
        }else{
            restAccount.setAutomaticCheckIntervalMinutes((int)(halfHourMillis / 60000));
        }

        restAccount.initCapabilities();

        return restAccount;
    }

    /**
     * Empty names mean the special folders are not yet assigned.
     */
    private void resetSpecialFolderNames(final Account restAccount) {
        restAccount.setDraftsFolderName("");
        restAccount.setTrashFolderName("");
        restAccount.setSentFolderName("");
        restAccount.setArchiveFolderName("");
        restAccount.setSpamFolderName("");
    }

    /**
     * Saves the account, registers it, and makes it the last-used account; the saved account's id
     * is returned.
     */
    protected long persistAccount(final Account restAccount) {
        restAccount.setName(new OwnerNameResolver().getOwnerName(restAccount.getEmail()));
        restAccount.save(this.preferences, true);

        preferences.addNewAccount(restAccount);

        final long newAccountId = restAccount.getId();
        preferences.setLastUsedAccountId(newAccountId);

        if (restAccount.getBrand() == Account.BRAND_EUE) {
            // Only BRAND_EUE accounts get a local fallback identity, and it falls back to the
            // login name when the email is null.
            final Identity fallbackIdentity = Identity.localFallbackIdentity(
                    newAccountId,
                    restAccount.getName(),
                    restAccount.getEmail() != null ? restAccount.getEmail() : restAccount.getLoginName(),
                    restAccount.getSignature());

            // Blocks until the identity is stored.
            identityRepo.insertIdentitiesBlocking(fallbackIdentity);
        }

        return newAccountId;
    }

    protected void setupPush(long accountId) {
        userActionServiceHelper.setupPushing(accountId);
    }

    protected void setupSecurityPushes(String accountUuid, long accountId) {
        securityPushSubscriber.subscribeForSecurityPushes(accountUuid, accountId);
    }

    /**
     * Folder refresh errors are logged and swallowed, so setup still completes without a folder
     * tree.
     */
    protected void refreshFolders(Account account) {
        try {
            mailFolderTreeRefresher.refreshFolders(account);
        } catch (CommandException e) {
            Timber.e(e, "refreshFolders failed");
        }
    }

    /**
     * Like refreshFolders, this logs a CommandException instead of failing the setup.
     */
    protected void doAdditionalServiceCalls(Account account) {
        try {
            new DoAdditionalServiceCommand(account).doCommand();
        } catch (CommandException e) {
            Timber.e(e, "some error happened during executing additionalServiceCalls");
        }
    }

    /**
     * Null-safe so that it can be called from any catch block, including when account creation
     * itself failed.
     */
    public void cleanUpAccount(final Account account) {
        if (account != null) {
            preferences.deleteAccount(account);
        }
    }

}
