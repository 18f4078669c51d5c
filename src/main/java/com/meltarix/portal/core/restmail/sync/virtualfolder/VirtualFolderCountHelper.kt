/*
 * Declares a class with no members, holding no state or behaviour.
 */
package com.meltarix.portal.core.restmail.sync.virtualfolder

class VirtualFolderCountHelper
