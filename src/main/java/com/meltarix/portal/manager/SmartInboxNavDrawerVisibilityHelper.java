package com.meltarix.portal.manager;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;

/**
 * Decides what the drawer shows of the smart inbox: before the user turned it on (onboarding
 * pending) only the teaser; afterwards the categories, "general" only with One Inbox, where it
 * replaces the inbox.
 */
public class SmartInboxNavDrawerVisibilityHelper {
    private final FeatureManager featureManager;
    private final Account account;
    private final boolean shouldShowOnboardingWizard;

    public SmartInboxNavDrawerVisibilityHelper(FeatureManager featureManager, Account account, boolean shouldShowOnboardingWizard) {
        this.featureManager = featureManager;
        this.account = account;
        this.shouldShowOnboardingWizard = shouldShowOnboardingWizard;
    }

    public SmartInboxNavDrawerEntriesVisibility getVisibility() {
        boolean sectionVisible = account != null && !shouldShowOnboardingWizard;
        SmartInboxNavDrawerEntryState category = sectionVisible ? SmartInboxNavDrawerEntryState.VISIBLE : SmartInboxNavDrawerEntryState.HIDDEN;
        SmartInboxNavDrawerEntryState general = sectionVisible && featureManager.isFeatureActivatedForAccount(account, FeatureEnum.ONE_INBOX)
                ? SmartInboxNavDrawerEntryState.VISIBLE : SmartInboxNavDrawerEntryState.HIDDEN;
        return new SmartInboxNavDrawerEntriesVisibility(sectionVisible, account != null && shouldShowOnboardingWizard,
                category, category, general, category);
    }
}
