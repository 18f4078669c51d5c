package com.meltarix.portal.helper;

import android.app.Activity;
import android.content.Intent;

import com.meltarix.portal.android.mail.login.tracking.Source;
import com.meltarix.portal.android.mail.login.view.LoginActivity;

public final class Interactions {
    private Interactions() {
    }

    /**
     * Opens the login screen to add an account; does nothing without an activity.
     */
    public static void startCreateNewAccount(Activity activity, Source source, String loginName) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
