/*
 * Describes the top-level JSON configuration document as a Kotlin data class that Jackson can
 * bind, with one property for each named section. Each section has its own typed class, so code
 * reading a setting goes through the matching property here first. Being a data class, two
 * documents with equal sections compare equal, and copy can derive a changed document.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

data class ConfigDocument(
    @JsonProperty("crashTracking")
    val crashTracking: CrashTrackingJson? = null,
    @JsonProperty("modules")
    val modules: ModulesJson? = null,
    @JsonProperty("advertisement")
    val advertisement: AdvertisementJson? = null,
    @JsonProperty("smartInbox")
    val smartInbox: SmartInboxJson? = null,
    @JsonProperty("interceptions")
    val interceptions: InterceptionJson? = null,
    @JsonProperty("agof")
    val agof: AgofJson? = null,
    @JsonProperty("cardDav")
    val cardDav: CardDavJson? = null,
    @JsonProperty("calDav")
    val calDav: CalDavJson? = null,
    @JsonProperty("registration")
    val registration: RegistrationJson? = null,
    @JsonProperty("spamSettings")
    val spamSettings: SpamSettingsJson? = null,
    @JsonProperty("features")
    val features: FeaturesJson? = null,
    @JsonProperty("newsletterOptIn")
    val newsletterOptIn: NewsletterOptInJson? = null,
    @JsonProperty("swipe2Upsell")
    val swipe2Upsell: Swipe2UpsellJson? = null,
    @JsonProperty("appMon")
    val appMon: AppMonJson? = null,
    @JsonProperty("permissionPlayOut")
    val permissionPlayOut: PermissionPlayOutJson? = null,
    @JsonProperty("adFreeIAP")
    val adFreeIAP: AdFreeIAPJson? = null,
    @JsonProperty("timeouts")
    val timeouts: TimeoutJson? = null,
    @JsonProperty("analytics")
    val analytics: AnalyticsJson? = null,
    @JsonProperty("ratingDialog")
    val ratingDialog: RatingDialogJson? = null,
    @JsonProperty("loginWizard")
    val loginWizard: LoginWizardJson? = null,
    @JsonProperty("trafficControl")
    val trafficControl: TrafficControlJson = TrafficControlJson(),
    @JsonProperty("netId")
    val netId: NetIdJson? = null,
    @JsonProperty("news")
    val news: NewsJson? = null,
    @JsonProperty("oneInboxText")
    val oneInboxText: OneInboxTextJson = OneInboxTextJson()
)
