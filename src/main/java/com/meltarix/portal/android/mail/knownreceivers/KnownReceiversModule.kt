/*
 * Creates one KnownReceiversRepo when the object is first used and returns that same instance
 * through one shared component on every getKnownReceiversComponent call.
 */
package com.meltarix.portal.android.mail.knownreceivers

/**
 * The known-receivers graph: one repo for the whole app.
 */
object KnownReceiversModule {

    private val knownReceiversComponent = KnownReceiversComponent(KnownReceiversRepo())

    @JvmStatic
    fun getKnownReceiversComponent(): KnownReceiversComponent = knownReceiversComponent

    class KnownReceiversComponent(private val knownReceiversRepo: KnownReceiversRepo) {
        fun getKnownReceiversRepo(): KnownReceiversRepo = knownReceiversRepo
    }
}
