/*
 * Checks that the ad-free state is tracked per account, while isAdFreeCustomer covers the app as a
 * whole. Two accounts are added while the test instance is built. Once the first reaches
 * STATUS_AD_FREE, it can no longer be upsold. The second still can, and the customer as a whole
 * now counts as ad-free.
 */
package com.meltarix.portal.manager

import com.meltarix.portal.account.Account
import com.meltarix.portal.injection.ComponentProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayMailManagerTest {
    private val preferences = ComponentProvider.getApplicationComponent().preferences
    private val anna = Account().also { preferences.addNewAccount(it) }
    private val ben = Account().also { preferences.addNewAccount(it) }
    private val payMailManager = ComponentProvider.getApplicationComponent().payMailManager

    @Test
    fun upsellingIsPossibleForEachAccountUntilItIsAdFree() {
        // A purchase that has only started leaves upselling possible and does not count as
        // ad-free.
        payMailManager.setAdvertisementStatus(PayMailManager.STATUS_PURCHASE_STARTED, anna)

        assertTrue(payMailManager.isUpsellingPossible(anna))
        assertFalse(payMailManager.isAdFreeCustomer())

        payMailManager.setAdvertisementStatus(PayMailManager.STATUS_AD_FREE, anna)

        assertFalse(payMailManager.isUpsellingPossible(anna))
        assertTrue(payMailManager.isUpsellingPossible(ben))
        assertTrue(payMailManager.isAdFreeCustomer())
    }
}
