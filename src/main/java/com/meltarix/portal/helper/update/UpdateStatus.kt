package com.meltarix.portal.helper.update

/**
 * Where the download of an offered version stands.
 */
enum class UpdateStatus {
    DOWNLOADING,
    DOWNLOADED
}
