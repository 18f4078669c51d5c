package com.meltarix.portal.cocosconfig.network

import android.content.Context
import com.meltarix.portal.MailApplication
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.OneInboxTextDataStoreManager
import com.meltarix.portal.standin.ConfigServiceStandIn
import com.meltarix.portal.ui.main.MainFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigLoaderTest {
    private val app = RuntimeEnvironment.getApplication() as MailApplication
    private val component = ComponentProvider.getApplicationComponent()
    private lateinit var document: ConfigDocument

    @Before
    fun awaitTheFetchAtStart() {
        // The fetch at start must have produced a document; the non-null assertion fails the test
        // otherwise.
        document = runBlocking { app.remoteConfig.await() }!!
    }

    @After
    fun serveTheDocumentAgain() {
        standIn.document = DOCUMENT
    }

    @Test
    fun readsTheDocumentAtStart() {
        assertNotNull(document.news)
        assertNotNull(document.features)
        // Sections absent from DOCUMENT come back null, while its unknown keys and sections do not
        // break the parse.
        assertNull(document.crashTracking)
        assertNull(document.timeouts)
        assertNotNull(document.trafficControl)
        assertEquals(OneInboxTextJson("Spot", "On", "Off"), document.oneInboxText)
        // With no bucket stored, the request sends -1.0.
        assertEquals("bucket=-1.0", standIn.queries.last())
    }

    @Test
    fun keepsTheOneInboxTextsAcrossARestart() {
        // A document with only onText, then one with no texts: the parsed document holds defaults,
        // but the stored texts keep the last values they had.
        standIn.document = """{"features": {}, "oneInboxText": {"onText": "An"}}"""
        runBlocking { component.configLoader.load() }
        standIn.document = """{"features": {}}"""
        val next = runBlocking { component.configLoader.load() }!!

        assertEquals(OneInboxTextJson(), next.oneInboxText)
        // A fresh manager instance reads the stored values, as after a restart; only onText was
        // replaced, the other two remain from DOCUMENT.
        val restarted = OneInboxTextDataStoreManager(app)
        runBlocking {
            assertEquals("An", restarted.getOneInboxOnText())
            assertEquals("Off", restarted.getOneInboxOffText())
            assertEquals("Spot", restarted.getOneInboxSpotLightText())
        }
    }

    @Test
    fun theMailListReadsTheConfigsOneInboxTextsThroughItsAdapter() {
        val adapter = MainFragment().also(component::inject).mailListModuleAdapterImpl
        runBlocking {
            assertEquals(listOf("On", "Off", "Spot"), listOf(adapter.getOneInboxOnText(), adapter.getOneInboxOffText(), adapter.getOneInboxSpotLightText()))
        }
    }

    @Test
    fun featuresFollowTheDocumentUnlessADebugSwitchIsSetAndSurviveAFailedFetch() {
        val features = component.featureManager
        assertFalse(features.isFeatureEnabled(FeatureEnum.NEW_NAV_DRAWER))
        assertTrue(features.isFeatureEnabled(FeatureEnum.IAP_UPSELLING))

        // The debug switch set to false overrides IAP_UPSELLING although the document enables it.
        component.preferences.preferences.edit().putBoolean("debug_iap_enabled", false).commit()
        app.getSharedPreferences("CocosBucketPreferences", Context.MODE_PRIVATE).edit().putFloat("CocosBucket", 12.5f).commit()
        // A null document makes load return null, and the flags from the last good document stay
        // in effect.
        standIn.document = null
        assertNull(runBlocking { component.configLoader.load() })

        // The stored bucket 12.5 is sent with the request even when the fetch fails.
        assertEquals("bucket=12.5", standIn.queries.last())
        assertFalse(features.isFeatureEnabled(FeatureEnum.IAP_UPSELLING))
        assertFalse(features.isFeatureEnabled(FeatureEnum.NEW_NAV_DRAWER))
        assertTrue(features.isFeatureEnabled(FeatureEnum.PERMISSION_PLAY_OUT))
    }

    companion object {
        /**
         * Besides the known flags, the document carries an unknown feature, an unknown section and
         * an extra text key, so the parse is shown to tolerate them.
         */
        private const val DOCUMENT = """{"features": {"NEW_NAV_DRAWER": false, "IAP_UPSELLING": true, "PERMISSION_PLAY_OUT": true,
            "unknown": {"a": 1}}, "news": {"breaking": true}, "unknownSection": [],
            "oneInboxText": {"spotlightText": "Spot", "onText": "On", "offText": "Off", "title": "T"}}"""
        private lateinit var standIn: ConfigServiceStandIn

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            standIn = ConfigServiceStandIn(DOCUMENT)
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() = standIn.close()
    }
}
