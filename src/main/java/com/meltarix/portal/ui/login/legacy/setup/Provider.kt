package com.meltarix.portal.ui.login.legacy.setup

import java.net.URI

/**
 * A mail provider: its brand and the address of its mail back-end.
 */
class Provider(val euebrand: Int, val incomingUriTemplate: URI)
