package com.meltarix.portal.ads.inboxad

import javax.inject.Inject

class InboxAdDeleter @Inject constructor()
