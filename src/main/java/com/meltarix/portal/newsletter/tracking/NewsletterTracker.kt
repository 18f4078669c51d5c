package com.meltarix.portal.newsletter.tracking

/**
 * Tracking of the newsletter category.
 */
class NewsletterTracker {
    /** Where a newsletter was opened from. */
    class OriginTracker
}
