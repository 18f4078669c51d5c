package com.meltarix.portal.android.lib.util;

/**
 * Time calculations for classes that get their collaborators injected.
 */
public class TimeHelper {
}
