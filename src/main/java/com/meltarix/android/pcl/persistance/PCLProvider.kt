package com.meltarix.android.pcl.persistance

/**
 * The PCL library's store, which this app does not have: it stores no PCL messages.
 */
class PCLProvider
