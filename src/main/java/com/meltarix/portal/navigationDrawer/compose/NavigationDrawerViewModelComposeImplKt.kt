package com.meltarix.portal.navigationDrawer.compose
