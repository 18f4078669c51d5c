package com.meltarix.portal.helper

/**
 * Watches the network for classes that get their collaborators injected.
 */
class NetworkWatcherWrapper
