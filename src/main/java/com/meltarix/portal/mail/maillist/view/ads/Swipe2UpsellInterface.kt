package com.meltarix.portal.mail.maillist.view.ads

/**
 * The remote config's block for the swipe-to-delete upselling.
 */
interface Swipe2UpsellInterface
