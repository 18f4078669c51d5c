package com.meltarix.portal.modules;

import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the feature modules, hands each its host API and passes host events on to them.
 */
public class AbstractModulesManager {
    private final Context context;
    private final List<ModulesAdapter> modules = new ArrayList<>();

    public AbstractModulesManager(Context context) {
        this.context = context;
    }

    public void registerModule(ModulesAdapter module) {
        module.init(new MailHostApi(context, module.getModuleType()));
        modules.add(module);
    }

    /**
     * The host API that a module of this type is given.
     */
    public HostApi getHostApi(ModuleType moduleType) {
        return new MailHostApi(context, moduleType);
    }

    public List<ModulesAdapter> getOrderedEnabledModules() {
        return new ArrayList<>(modules);
    }

    public void registerAllModulesForPush(String token) {
        for (ModulesAdapter module : modules) {
            module.registerForPush(token);
        }
    }

    /**
     * Hands a push message to the modules that take messages of its FCM type.
     */
    public void handlePushMessage(String type, Intent message) {
        for (ModulesAdapter module : modules) {
            Push push = module.getPush();
            if (push != null && push.getSupportedFCMType().equals(type)) {
                push.handlePushMessage(message);
            }
        }
    }

    public void onAccountSelected(HostAccount account) {
        for (ModulesAdapter module : modules) {
            module.onAccountSelected(account);
        }
    }
}
