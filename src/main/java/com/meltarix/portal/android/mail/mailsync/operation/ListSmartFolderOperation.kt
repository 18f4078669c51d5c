/*
 * A class with no properties, constructor parameters or methods.
 */
package com.meltarix.portal.android.mail.mailsync.operation

class ListSmartFolderOperation
