package com.ellerel.csvfileviewer

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import com.ellerel.csvfileviewer.database.CSVDatabase
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** Runs the main looper until the condition holds, letting background work (IO, Room) finish. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not met in time")
}

fun <T> LiveData<T>.await(condition: (T) -> Boolean): T {
    var latest: T? = null
    val observer = androidx.lifecycle.Observer<T> { latest = it }
    observeForever(observer)
    waitFor { latest?.let(condition) == true }
    removeObserver(observer)
    return latest!!
}

/** The first view of the type in the tree. */
inline fun <reified T : View> View.find(): T? = findAll(T::class.java).firstOrNull()

/** Every view of the type in the tree, in drawing order. */
fun <T : View> View.findAll(type: Class<T>): List<T> {
    val found = ArrayList<T>()
    if (type.isInstance(this)) found.add(type.cast(this)!!)
    if (this is ViewGroup) for (i in 0 until childCount) found.addAll(getChildAt(i).findAll(type))
    return found
}

/**
 * Base of the app's tests. Each test gets fresh app folders, so what the process keeps from an
 * earlier test is dropped first: the database instance and FileProvider's cached roots. A test may
 * run as an older Android with useSdk; the configured level is put back afterwards.
 */
abstract class AppTest {
    @Before
    fun resetStatics() {
        CSVDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun restoreSdk() = useSdk(35)

    fun useSdk(level: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)

    /** The intent an activity started for a result; it is also taken off the plain started list. */
    fun startedForResult(activity: Activity): Intent {
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).nextStartedActivity
        return intent
    }
}

/** A documents provider for tests: content://AUTHORITY/<name> serves a file of its folder. */
class TestDocumentsProvider : ContentProvider() {
    companion object {
        const val AUTHORITY = "com.ellerel.csvfileviewer.test.documents"

        fun folder(): File = File(RuntimeEnvironment.getApplication().cacheDir, "documents").apply { mkdirs() }

        fun register() {
            Robolectric.setupContentProvider(TestDocumentsProvider::class.java, AUTHORITY)
        }

        fun document(name: String, text: String): Uri {
            File(folder(), name).writeText(text)
            return Uri.parse("content://$AUTHORITY/$name")
        }
    }

    private fun file(uri: Uri) = File(folder(), uri.lastPathSegment!!)

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val cursor = MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, DocumentsContract.Document.COLUMN_DOCUMENT_ID))
        if (file(uri).exists()) cursor.addRow(arrayOf(uri.lastPathSegment, uri.lastPathSegment))
        return cursor
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    override fun getType(uri: Uri) = "text/comma-separated-values"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
