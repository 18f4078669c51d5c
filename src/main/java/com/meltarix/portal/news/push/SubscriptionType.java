package com.meltarix.portal.news.push;

/**
 * What the user gets from news push: nothing, a badge on the news tab, or breaking-news
 * notifications as well.
 */
public enum SubscriptionType {
    NOT_SUBSCRIBED,
    NEWS_BADGE,
    BREAKING_NEWS
}
