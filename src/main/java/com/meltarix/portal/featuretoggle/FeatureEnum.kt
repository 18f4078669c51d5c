package com.meltarix.portal.featuretoggle

enum class FeatureEnum {
    NEW_NAV_DRAWER,
    IAP_UPSELLING,
    ONE_INBOX,
    PERMISSION_PLAY_OUT,
    BREAKING_NEWS_ALWAYS_SUBSCRIBED,
    CRITEO_INBOX_AD
}
