package app.csv.ui

import android.view.Gravity
import android.widget.TextView
import d.g.a.a.a.i.e_2

object PathRightAligner : e_2 {

    override fun a(filePathView: TextView) {
        // END means right in left-to-right layouts and left in right-to-left layouts.
        filePathView.gravity = Gravity.END
    }
}
