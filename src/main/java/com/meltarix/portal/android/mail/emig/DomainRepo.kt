package com.meltarix.portal.android.mail.emig

/**
 * The domains of the e-mail-made-in-Germany association; the compose feature receives it from
 * EmigDomainsModule's component.
 */
class DomainRepo
