package com.meltarix.portal.ui.post

/**
 * Requests for the account's letter notices; the account settings take it, nothing calls it yet.
 */
class PostAviseRequestManager
