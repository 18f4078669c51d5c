/*
 * Declares a class with no members, holding no state or behaviour.
 */
package com.meltarix.portal.commands.mail.rest

class SpecialFolderDetector
