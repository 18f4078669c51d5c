/*
 * Checks that EventObserver hands an Event's content out only once: two observers and two
 * assignments of the same Event instance still produce a single delivery. observeForever needs no
 * lifecycle owner, so observers fire as soon as the value is set.
 */
package com.meltarix.portal.android.mail.compose

import androidx.lifecycle.MutableLiveData
import com.meltarix.portal.util.viewmodel.Event
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventObserverTest {
    @Test
    fun deliversEachEventsContentOnce() {
        val received = mutableListOf<String>()
        val liveData = MutableLiveData<Event<String>>()
        val event = Event("shown")
        liveData.observeForever(EventObserver { received.add(it) })
        liveData.observeForever(EventObserver { received.add(it) })

        liveData.value = event
        liveData.value = event

        assertEquals(listOf("shown"), received)
    }
}
