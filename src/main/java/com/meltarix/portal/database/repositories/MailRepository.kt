package com.meltarix.portal.database.repositories

class MailRepository
