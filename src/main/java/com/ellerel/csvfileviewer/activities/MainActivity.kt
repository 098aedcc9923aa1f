/*
 * Home screen from which the user picks a CSV file, opens the recently viewed list or opens the
 * converted PDF list, while one interstitial ad is kept preloaded in interstitialAd. On Android
 * 10+ a pick goes through the system document picker. Its result handler copies the document to a
 * temp file, records its name and URI string through the view model, and opens
 * CSVFileViewerActivity. Older versions first ask for storage permissions and then show a file
 * chooser dialog. The recent and PDF buttons show the preloaded ad when one exists; otherwise they
 * navigate at once and call clearAd then loadAd to fetch a replacement.
 */
package com.ellerel.csvfileviewer.activities

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.csv.CSVRepository
import app.model.CsvEntity
import app.csv.ui.ConvertedPdfCallback
import app.csv.ui.FileSelectListener
import app.csv.ui.PathRightAligner
import app.table.ui.FileUriUtils
import app.table.ui.BannerAds.setupBannerAd
import com.ellerel.csvfileviewer.viewmodel.CSVViewModel
import com.ellerel.csvfileviewer.viewmodel.CSVViewModelFactory
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.ellerel.csvfileviewer.R
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions
import com.obsez.android.lib.filechooser.ChooserDialog

class MainActivity : AppCompatActivity() {
    /**
     * Set only by loadAd's callbacks and cleared by clearAd; null means no ad is ready, which the
     * click handlers and launchConvertedPdf read to choose between showing the ad and navigating
     * directly.
     */
    var interstitialAd: InterstitialAd? = null
    private var adRequest: AdRequest? = null

    lateinit var viewModel: CSVViewModel

    /**
     * Registered as a property initializer so registration happens before the activity starts,
     * which the activity result API requires; a cancelled pick or a result without a URI does
     * nothing.
     */
    private val pickFileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val uri = result.data?.data
            uri?.let {
                // Persisting read access lets the stored URI string be reopened later, as
                // RecentlyViewedFileActivity.openCsvViewer does with Uri.parse on Android 10+.
                contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)

                // The viewer is handed a local file path rather than the URI, so the content is
                // copied first.
                val copiedFile = FileUriUtils.copyUriToTempFile(this, it, "csv")
                // The non-null assertion throws if no display name can be resolved for the URI.
                var fileName = FileUriUtils.getFileName(it, this)!!

                // Drop the extension from the displayed name
                if (fileName.contains(".")) {
                    // Cuts at the first dot, so "report.v2.csv" becomes "report".
                    fileName = fileName.substring(0, fileName.indexOf("."))
                }
                // The name is stored with the URI string, not the temp copy, so the recent list
                // can copy it again later.
                viewModel.insertCsvFilePath(CsvEntity(fileName, it.toString()))
                openCsvViewer(this, copiedFile.absolutePath, fileName)
            }
        }
    }

    /**
     * Dropping both references means the next button press navigates directly until loadAd's
     * callback supplies a fresh ad, so a shown ad is never reused.
     */
    fun clearAd() {
        interstitialAd = null
        adRequest = null
    }

    /**
     * Loading is asynchronous: interstitialAd keeps its current value until a callback fires, and
     * a failure leaves it null so the buttons fall back to direct navigation.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Hide the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The insets controller exists only from Android 11; older versions hide the status
            // bar with the fullscreen window flag.
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        val adContainer = findViewById<LinearLayout>(R.id.layoutAdContainer)
        val pickCSVLayout = findViewById<RelativeLayout>(R.id.layoutPickCSVFile)
        val pdfLayout = findViewById<RelativeLayout>(R.id.layoutPDFAllFiles)
        val recentLayout = findViewById<RelativeLayout>(R.id.layoutRecentlyViewedFiles)

        val repository = CSVRepository()
        val viewModelFactory = CSVViewModelFactory(repository, application)
        // The factory is needed because the view model takes a repository and the application; the
        // provider returns the same instance across configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory).get(CSVViewModel::class.java)

        // Started at creation so an ad may already be loaded by the first button press.
        loadAd()

        setupBannerAd(this, adContainer)

        pickCSVLayout.setOnClickListener {

            // Android 10+ uses the system document picker; older versions ask for storage permissions first
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    // Providers report CSV files as text/csv or text/comma-separated-values
                    type = "*/*"
                    putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("text/csv", "text/comma-separated-values"))
                    addCategory(Intent.CATEGORY_OPENABLE)
                    // Asks the picker to grant read access on the returned URI, which the result
                    // handler then persists.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                pickFileLauncher.launch(intent)
            } else {

                // Both storage permissions are requested for the chooser dialog; only the granted
                // path is handled here.
                Permissions.check(
                    this,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    ), null, null, object : PermissionHandler() {
                        override fun onGranted() {

                            ChooserDialog(this@MainActivity).apply {
                                withStartFile(Environment.getExternalStorageDirectory().absolutePath)
                                withStartFile(Environment.getExternalStorageState() + "/")
                                withFilter(false, true, "csv")
                                displayPath(true)
                                titleFollowsDir(true)
                                customizePathView(PathRightAligner)
                                withChosenListener(FileSelectListener(this@MainActivity))
                                build()
                                show()
                            }
                        }
                    })
            }
        }

        recentLayout.setOnClickListener {


            if (interstitialAd != null) {
                // Navigation is deferred to the dismissal callback assigned below.
                interstitialAd?.show(this)

            } else {
                // No ad was ready: request a new one and open the recent list immediately.
                clearAd()
                loadAd()


                this.startActivity(Intent(this, RecentlyViewedFileActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }

            // Assigned in the same click before the user can dismiss the shown ad; on the direct
            // path interstitialAd was just cleared, so this assignment is skipped.
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    clearAd()
                    loadAd()

                    this@MainActivity.startActivity(Intent(this@MainActivity, RecentlyViewedFileActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))

                }

                // A failed show replaces the ad.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    clearAd()
                    loadAd()

                }
            }
        }


        // Android 10+ needs no runtime permission here; older versions request read access only.
        pdfLayout.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                launchConvertedPdf(this)
            } else {

                Permissions.check(
                    this,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    ), null, null, object : PermissionHandler() {
                        override fun onGranted() {
                            launchConvertedPdf(this@MainActivity)
                        }
                    })
            }

        }
    }
    companion object {

        private const val NO_FLAGS = 0

        /**
         * Takes the activity explicitly so the permission callback can call it; with no ad ready
         * it navigates at once and reloads.
         */
        fun launchConvertedPdf(activity: MainActivity) {
            if (activity.interstitialAd  !=  null) {
                activity.interstitialAd?.show(activity)

            } else {
                activity.startActivity(
                    Intent(activity, ConvertedPdfFileActivity::class.java).setFlags(
                        NO_FLAGS or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
                activity.clearAd()
                activity.loadAd()
            }

            // Attached after show; after the direct path interstitialAd is null and this does
            // nothing.
            activity.interstitialAd?.fullScreenContentCallback = ConvertedPdfCallback(activity)

        }

        /**
         * Passes the local file path and display name as the "path" and "fileName" extras.
         */
        fun openCsvViewer(
            activity: MainActivity, filePath: String, fileName: String
        ) {
            activity.apply {
                startActivity(
                    Intent(activity, CSVFileViewerActivity::class.java).setFlags(
                        NO_FLAGS or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("path", filePath)
                        .putExtra("fileName", fileName))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the ad references so none is shown after this screen is gone.
        clearAd()
    }


}
