package com.meltarix.portal.gradlemoduleadapter

/**
 * The app's side of the e-mail-made-in-Germany domains module.
 */
class DomainsModuleAdapter
