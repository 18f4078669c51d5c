/*
 * Passes an Event's content to the callback only when getContentIfNotHandled returns non-null;
 * null events are skipped.
 */
package com.meltarix.portal.android.mail.compose

import androidx.lifecycle.Observer
import com.meltarix.portal.util.viewmodel.Event

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
