/*
 * Apply filter or map to each list a flow emits and emit the new list instead.
 */
package com.meltarix.portal.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun <T> Flow<List<T>>.filterIterable(predicate: (T) -> Boolean): Flow<List<T>> = map { it.filter(predicate) }

fun <T, R> Flow<List<T>>.mapIterable(transform: (T) -> R): Flow<List<R>> = map { it.map(transform) }
