package com.meltarix.portal

import android.app.Application
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.injection.DaggerApplicationComponent

class MailApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ComponentProvider.setApplicationComponent(DaggerApplicationComponent.create(this))
    }
}
