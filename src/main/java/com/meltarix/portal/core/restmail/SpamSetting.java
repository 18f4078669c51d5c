package com.meltarix.portal.core.restmail;

/**
 * An account's spam filter setting at the mail back-end.
 */
public final class SpamSetting {
    private SpamSetting() {
    }

    public enum SpamMode {
        OFF,
        TWO_WAY,
        THREE_WAY
    }
}
