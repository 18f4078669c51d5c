package com.meltarix.android.pcl.model

/**
 * A message of the vendor's PCL library, which this app does not have: it holds none.
 */
class PCLMessage
