package com.meltarix.portal.navigationDrawer.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf

/**
 * State holder which emits an event (by invoking the observer callback) only once per value set, i.e. each time
 * [OneShotState.setValue] is invoked the next [OneShotState.OneShotObserve] call delivers the value.
 */
class OneShotState<T> {
    private var _value: T? = null
    /**
     * Only the flag is Compose state, so setValue triggers recomposition; the value itself is a
     * plain field.
     */
    private val valueIsSet = mutableStateOf(false)

    fun setValue(data: T) {
        valueIsSet.value = true
        _value = data
    }

    fun peek(): T? = _value

    @Composable
    fun OneShotObserve(observerBlock: @Composable (data: T) -> Unit) {
        if (valueIsSet.value) {
            observerBlock(_value!!)
            // Cleared after delivery, so later recompositions skip the observer until the next
            // setValue.
            valueIsSet.value = false
        }
    }
}
