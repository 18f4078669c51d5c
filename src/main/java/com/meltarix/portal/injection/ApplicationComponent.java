package com.meltarix.portal.injection;

import android.app.Application;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.endpoints.BrainEndpoint;
import com.meltarix.portal.ui.HostActivity;

public interface ApplicationComponent {
    Application getApplication();

    MailApplication getMailApplication();

    Preferences getPreferences();

    Tracker getTracker();

    BrainEndpoint getBrainEndpoint();

    void inject(HostActivity activity);
}
