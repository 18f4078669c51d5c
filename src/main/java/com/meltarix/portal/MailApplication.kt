package com.meltarix.portal

import android.app.Application
import com.google.firebase.FirebaseApp
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.injection.DaggerApplicationComponent
import com.meltarix.portal.modules.AbstractModulesManager

class MailApplication : Application() {
    lateinit var modulesManager: AbstractModulesManager
        private set

    override fun onCreate() {
        super.onCreate()
        ComponentProvider.setApplicationComponent(DaggerApplicationComponent.create(this))
        // Firebase's own start-up provider is not merged into the manifest; its options come from the
        // google_* string resources.
        FirebaseApp.initializeApp(this)
        modulesManager = AbstractModulesManager(this)
    }
}
