package com.meltarix.portal.android.mail.mailsync.repo

class VirtualFolderRepository
