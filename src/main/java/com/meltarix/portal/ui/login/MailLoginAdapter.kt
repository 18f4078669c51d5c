package com.meltarix.portal.ui.login

/**
 * The app's side of the login module.
 */
class MailLoginAdapter
