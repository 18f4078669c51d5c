/*
 * An empty class without members, so its instances hold no state.
 */
package com.meltarix.portal.event.stream

class AppMessageDispatcher
