package com.meltarix.portal.core

/**
 * The app's side of the PGP module.
 */
class MailPgpModulePlugin
