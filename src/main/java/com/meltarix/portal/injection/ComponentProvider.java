package com.meltarix.portal.injection;

/**
 * Holds the application's injection component, set by MailApplication before anything asks for it.
 */
public final class ComponentProvider {
    private static ApplicationComponent applicationComponent;

    private ComponentProvider() {
    }

    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    public static void setApplicationComponent(ApplicationComponent component) {
        applicationComponent = component;
    }
}
