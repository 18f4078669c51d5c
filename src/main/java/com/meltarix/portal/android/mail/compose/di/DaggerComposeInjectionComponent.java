/*
 * Builds the compose graph by hand over one ComposeInjectionModule. The Builder takes the module,
 * refusing null and refusing to build without one; the component then routes getContactPicker
 * through the module's two provider methods. No loader or picker is kept between calls.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.mail.compose.draft.ContactLoader;
import com.meltarix.portal.android.mail.compose.draft.ContactPicker;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The compose graph, written in the form Dagger generates.
 */
public final class DaggerComposeInjectionComponent implements ComposeInjectionComponent {
    private final ComposeInjectionModule composeInjectionModule;

    private final Provider<ContactLoader> contactLoaderProvider;

    private DaggerComposeInjectionComponent(ComposeInjectionModule composeInjectionModule) {
        this.composeInjectionModule = composeInjectionModule;
        // The method reference serves as the provider: each get() calls provideContactLoader anew.
        this.contactLoaderProvider = composeInjectionModule::provideContactLoader;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public ContactPicker getContactPicker() {
        // A new ContactLoader and a new ContactPicker on every call.
        return composeInjectionModule.provideContactPicker(contactLoaderProvider.get());
    }

    public static final class Builder {
        private ComposeInjectionModule composeInjectionModule;

        private Builder() {
        }

        public Builder composeInjectionModule(ComposeInjectionModule composeInjectionModule) {
            this.composeInjectionModule = Preconditions.checkNotNull(composeInjectionModule);
            return this;
        }

        public ComposeInjectionComponent build() {
            // Throws if composeInjectionModule was never set on this builder.
            Preconditions.checkBuilderRequirement(composeInjectionModule, ComposeInjectionModule.class);
            return new DaggerComposeInjectionComponent(composeInjectionModule);
        }
    }
}
