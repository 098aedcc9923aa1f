// Stand-in for the runtime-permission helper, under the short names that the app calls it by:
// b_2.a(...) checks the permissions and calls the handler's b() once they are all granted, asking
// for them through the activity when they are not.
package d.f.a.a

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface a {
    fun b()
}

object b_2 {
    fun a(context: Context, permissions: Array<String>, rationale: String?, options: Any?, handler: a) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            handler.b()
        } else if (context is FragmentActivity) {
            context.supportFragmentManager.beginTransaction()
                .add(PermissionRequestFragment(missing.toTypedArray(), handler), "permission_request")
                .commitNow()
        }
    }

    class PermissionRequestFragment(private val permissions: Array<String>, private val handler: a) : Fragment() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(permissions, 1)
        }

        @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                handler.b()
            }
        }
    }
}
