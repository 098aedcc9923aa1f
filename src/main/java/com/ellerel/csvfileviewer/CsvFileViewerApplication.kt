package com.ellerel.csvfileviewer

import android.app.Application
import com.ellerel.csvfileviewer.utils.AppOpenManager

/**
 * Starts the app-open ad manager once, when the app starts.
 */
class CsvFileViewerApplication : Application() {
    lateinit var appOpenManager: AppOpenManager

    override fun onCreate() {
        super.onCreate()
        appOpenManager = AppOpenManager(this)
    }
}
