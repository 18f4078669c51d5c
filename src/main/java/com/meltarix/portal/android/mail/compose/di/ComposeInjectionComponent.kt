/*
 * The Dagger component built from ComposeInjectionModule, exposing ComposeComponent's contact
 * picker.
 */
package com.meltarix.portal.android.mail.compose.di

import dagger.Component

@Component(modules = [ComposeInjectionModule::class])
interface ComposeInjectionComponent : ComposeComponent
