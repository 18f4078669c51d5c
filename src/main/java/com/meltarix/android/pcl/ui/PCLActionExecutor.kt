package com.meltarix.android.pcl.ui

/**
 * The PCL library's action runner, which this app does not have: no PCL message offers an action.
 */
class PCLActionExecutor
