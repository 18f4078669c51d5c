package com.meltarix.portal.android.mail.knownreceivers

/**
 * The receivers the user has written to; the compose feature receives it from
 * KnownReceiversModule's component.
 */
class KnownReceiversRepo
