package com.meltarix.portal.gradlemoduleadapter

/**
 * The app's side of the netID module.
 */
class NetIdModuleAdapterImpl
