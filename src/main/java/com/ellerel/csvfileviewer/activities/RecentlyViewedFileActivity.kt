/*
 * Lists recently viewed CSV files by observing the view model's csvFilePaths live data through
 * RecentFilesObserver and feeding them to CsvFileAdapter, whose row actions go to
 * FileOptionsHandler. The companion functions take the activity as an argument and give code
 * outside it access to the view model, a way to open a file in CSVFileViewerActivity, and a way to
 * drop the interstitial. On Android 10+ a stored path is a content URI that openCsvViewer copies
 * to a temp file before opening. Older versions pass the stored path unchanged. An interstitial is
 * loaded at creation and kept in interstitialAd.
 */
package com.ellerel.csvfileviewer.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.csv.CSVRepository
import app.csv.ui.FileOptionsHandler
import app.csv.ui.RecentFilesObserver
import app.table.ui.FileUriUtils
import app.table.ui.BannerAds.setupBannerAd
import com.ellerel.csvfileviewer.viewmodel.CSVViewModel
import com.ellerel.csvfileviewer.viewmodel.CSVViewModelFactory
import app.listing.csv.adapter.CsvFileAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ellerel.csvfileviewer.R

class RecentlyViewedFileActivity : AppCompatActivity() {

    /**
     * Null until loadAd's callback delivers an ad, and again after a failed load,
     * resetInterstitialAd or onDestroy.
     */
    var interstitialAd: InterstitialAd? = null
    private var adRequest: AdRequest? = null

    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: TextView

    lateinit var csvAdapter: CsvFileAdapter
    lateinit var viewModel: CSVViewModel
    var clickCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recently_viewed_file)

        // The status bar colour can be set only from Android 5.0, and only when the window draws
        // the system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        }

        emptyView = findViewById(R.id.tvNoRecentCSVFile)
        recyclerView = findViewById(R.id.recyclerViewCsvFile)
        coordinatorLayout = findViewById(R.id.coordinateLayout)

        val repository = CSVRepository()
        val viewModelFactory = CSVViewModelFactory(repository, application)
        viewModel = ViewModelProvider(this, viewModelFactory).get(CSVViewModel::class.java)

        val csvFileOptionsHandler = FileOptionsHandler(this)
        // The adapter gets the options handler so row actions can reach this activity.
        csvAdapter = CsvFileAdapter(csvFileOptionsHandler)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = csvAdapter

        // Observed with this activity's lifecycle so updates stop once it is destroyed; if
        // csvFilePaths is null nothing is observed and the list stays empty.
        viewModel.csvFilePaths?.observe(this, RecentFilesObserver<Any>(this))
        loadAd()

        val adContainer = findViewById<LinearLayout>(R.id.layoutAdContainer)
        setupBannerAd(this, adContainer)
    }

    /**
     * Loads an interstitial when the screen is created and after a file is opened. The field stays null if loading fails.
     */
    fun loadAd() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            getString(R.string.interstitial_ad),
            adRequest!!,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitialAd = null
                }

                override fun onAdLoaded(interstitial: InterstitialAd) {
                    interstitialAd = interstitial
                }
            })
    }

    companion object {

        private const val NO_FLAGS = 0

        /**
         * Throws if called before onCreate has assigned the lateinit view model.
         */
        fun getViewModel(activity: RecentlyViewedFileActivity): CSVViewModel {
            return activity.viewModel
        }

        fun openCsvViewer(
            activity: RecentlyViewedFileActivity, filePath: String, fileName: String
        ) {
            // Before Android 10 the stored value is used directly as a file path.
            var fullPath = filePath

            // On Android 10+ the stored path is a content URI; open a local copy instead
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The stored string is the URI MainActivity recorded with toString, so parsing
                // restores it; a fresh temp copy is made on every open.
                val uri = Uri.parse(filePath)
                val copiedFile = FileUriUtils.copyUriToTempFile(activity, uri, "csv")
                fullPath = copiedFile.absolutePath
            }

            activity.apply {
                startActivity(
                    Intent(activity, CSVFileViewerActivity::class.java).setFlags(
                        NO_FLAGS or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("path", fullPath)
                        .putExtra("fileName", fileName))
            }
        }

        /**
         * Clears both references, so the next load starts from scratch.
         */
        fun resetInterstitialAd(activity: RecentlyViewedFileActivity) {
            activity.interstitialAd = null
            activity.adRequest = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the ad references when the screen is destroyed.
        interstitialAd = null
        adRequest = null
    }
}
