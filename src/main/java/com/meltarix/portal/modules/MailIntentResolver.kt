/*
 * Declares MailIntentResolver, a class with no constructor parameters, properties or methods.
 */
package com.meltarix.portal.modules

class MailIntentResolver
