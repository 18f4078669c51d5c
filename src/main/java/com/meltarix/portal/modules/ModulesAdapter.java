package com.meltarix.portal.modules;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;

/**
 * A feature module as the host sees it.
 */
public interface ModulesAdapter {
    ModuleType getModuleType();

    boolean isFCMRequired();

    void init(HostApi hostApi);

    void registerForPush(String token);

    void onAccountSelected(HostAccount account);

    /**
     * The module's handler of push messages, if it takes any.
     */
    default Push getPush() {
        return null;
    }
}
