package com.meltarix.portal.ui.newsletter

/**
 * The colours the newsletter module's animations take from the app.
 */
class LottieColorsProviderImpl
