/*
 * Wraps a Push handler as a module: the FCM requirement and push registration are passed on to the
 * handler, and getPush returns it so the modules manager can route push messages by their FCM
 * type.
 */
package com.meltarix.portal.modules;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;

/**
 * A module that is only a push handler, such as news push.
 */
public class PushModulesAdapter implements ModulesAdapter {
    private final ModuleType moduleType;
    private final Push push;

    public PushModulesAdapter(ModuleType moduleType, Push push) {
        this.moduleType = moduleType;
        this.push = push;
    }

    @Override
    public ModuleType getModuleType() {
        return moduleType;
    }

    @Override
    public boolean isFCMRequired() {
        return push.isFCMRequired();
    }

    /**
     * Nothing to set up: the host API handed over at registration is not kept.
     */
    @Override
    public void init(HostApi hostApi) {
    }

    @Override
    public void registerForPush(String token) {
        push.registerPush(token);
    }

    /**
     * Account changes are not passed on to the push handler.
     */
    @Override
    public void onAccountSelected(HostAccount account) {
    }

    @Override
    public Push getPush() {
        return push;
    }
}
