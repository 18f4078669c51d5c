package com.meltarix.portal.modules;

/**
 * The feature modules the app hosts; the name is the module's folder name.
 */
public enum ModuleType {
    MAIL,
    NEWS
}
