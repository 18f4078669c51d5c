package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.mail.maillist.view.ads.Swipe2UpsellInterface

// The sections of ConfigDocument. Each holds only what the app reads; ConfigLoader skips other fields.

class CrashTrackingJson
class ModulesJson
class AdvertisementJson
class SmartInboxJson
class InterceptionJson
class AgofJson
class CardDavJson
class CalDavJson
class RegistrationJson
class SpamSettingsJson
class NewsletterOptInJson
class Swipe2UpsellJson : Swipe2UpsellInterface
class AppMonJson
class PermissionPlayOutJson
class AdFreeIAPJson
class TimeoutJson
class AnalyticsJson
class RatingDialogJson
class LoginWizardJson
class TrafficControlJson
class NetIdJson
class NewsJson

/**
 * Feature switches by FeatureEnum name, e.g. `{"NEW_NAV_DRAWER": false}`; FeatureManager reads those
 * that are true or false.
 */
class FeaturesJson {
    @field:JsonAnySetter
    val switches: MutableMap<String, Any?> = HashMap()
}

/**
 * The One Inbox texts; a text left out stays null and keeps the one stored before.
 */
data class OneInboxTextJson(
    @JsonProperty("spotlightText")
    val spotlightText: String? = null,
    @JsonProperty("onText")
    val onText: String? = null,
    @JsonProperty("offText")
    val offText: String? = null
)
