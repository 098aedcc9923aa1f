/*
 * Builds CSVViewModel from the held repository and application, returning it for any requested
 * modelClass through an unchecked cast.
 */
package com.ellerel.csvfileviewer.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.csv.CSVRepository

class CSVViewModelFactory(private val repository: CSVRepository, private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CSVViewModel(repository, application) as T
    }
}
