// Stand-in for the runtime-permission helper: Permissions.check(...) checks the permissions and
// calls the handler's onGranted() once they are all granted, asking for them through the activity
// when they are not.
package com.nabinbhandari.android.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class PermissionHandler {
    abstract fun onGranted()
}

object Permissions {
    fun check(context: Context, permissions: Array<String>, rationale: String?, options: Any?, handler: PermissionHandler) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        // Missing permissions are asked for only from a FragmentActivity, through a fragment, and
        // the rationale and options are ignored; the library opens its own activity from any
        // context and can show the rationale first.
        if (missing.isEmpty()) {
            handler.onGranted()
        } else if (context is FragmentActivity) {
            context.supportFragmentManager.beginTransaction()
                .add(PermissionRequestFragment(missing.toTypedArray(), handler), "permission_request")
                .commitNow()
        }
    }

    class PermissionRequestFragment(private val permissions: Array<String>, private val handler: PermissionHandler) : Fragment() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(permissions, 1)
        }

        @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            // A denial calls nothing here, where the library calls the handler's onDenied.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                handler.onGranted()
            }
        }
    }
}
