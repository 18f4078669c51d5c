package com.meltarix.portal.android.mail.emig

/**
 * The e-mail-made-in-Germany domains graph: one domain repo for the whole app.
 */
object EmigDomainsModule {

    private val emigDomainsComponent = EmigDomainsComponent(DomainRepo())

    @JvmStatic
    fun getEmigDomainsComponent(): EmigDomainsComponent = emigDomainsComponent

    class EmigDomainsComponent(private val domainRepo: DomainRepo) {
        fun getDomainRepo(): DomainRepo = domainRepo
    }
}
