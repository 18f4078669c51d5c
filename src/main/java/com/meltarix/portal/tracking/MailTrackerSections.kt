/*
 * Holds the tracker sections of the mail app as shared constants, each wrapping a dotted section
 * name that groups related events under common prefixes.
 */
package com.meltarix.portal.tracking

import com.meltarix.portal.android.mail.tracking.TrackerSection

/**
 * The places of the mail app that are tracked.
 */
object MailTrackerSections {
    @JvmField val FOLDER_REFRESH = TrackerSection("mail.folder.refresh")
    @JvmField val SMART_INBOX_ONBOARDING_DRAWER_ENTRY_CLICK = TrackerSection("mail.smartinbox.onboarding.drawerentry.click")
    @JvmField val NAVIGATION_DRAWER_SMART_INBOX_COLLAPSE = TrackerSection("mail.navigationdrawer.smartinbox.collapse")
    @JvmField val NAVIGATION_DRAWER_SMART_INBOX_EXPAND = TrackerSection("mail.navigationdrawer.smartinbox.expand")
    @JvmField val NAVIGATION_DRAWER_VIRTUAL_FOLDER_CLICK = TrackerSection("mail.navigationdrawer.virtualfolder.click")
    @JvmField val MAILVIEW_LOCK_APP = TrackerSection("mail.mailview.lockapp")
    @JvmField val NAVIGATION_DRAWER_UP_SELLING_CLICK = TrackerSection("mail.navigationdrawer.upselling.click")
    @JvmField val NAVIGATION_DRAWER_UP_SELLING_VIEW = TrackerSection("mail.navigationdrawer.upselling.view")
    /**
     * The four layer sections share the mail.ppp.layer prefix and differ only in their last
     * segments. Keep new entries of that layer under the same prefix so they group with these.
     */
    @JvmField val PPP_LAYER_SHOW_BLOCKING_PROGRESS = TrackerSection("mail.ppp.layer.blockingprogress.show")
    @JvmField val PPP_LAYER_TIME_OUT_REACHED = TrackerSection("mail.ppp.layer.timeout")
    @JvmField val PPP_LAYER_SHOWN = TrackerSection("mail.ppp.layer.show")
    @JvmField val PPP_LAYER_CLOSED = TrackerSection("mail.ppp.layer.close")
    /**
     * These two differ only by the trailing .auto segment, so each section string must stay unique
     * for the two to be told apart.
     */
    @JvmField val NEWS_PUSH_ON = TrackerSection("mail.news.push.on")
    @JvmField val NEWS_PUSH_ON_AUTO = TrackerSection("mail.news.push.on.auto")
    @JvmField val NEWS_PUSH_RECEIVED = TrackerSection("mail.news.push.received")
    @JvmField val SMART_SERVICE_SHOWN = TrackerSection("mail.smartservice.show")
}
