/*
 * An empty class with no state and no behavior.
 */
package com.meltarix.portal.adapter

class RestUiController
