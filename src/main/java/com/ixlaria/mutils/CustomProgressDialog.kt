/*
 * Shows a modal progress dialog built from an inflated layout, with a black or white card picked
 * by a theme string and a red-tinted spinner. The class keeps one dialog reference: show closes
 * any earlier dialog before building a new one, and dismiss closes the current one. The tint uses
 * BlendModeColorFilter on newer releases and PorterDuff on older ones.
 */
package com.ixlaria.mutils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat

class CustomProgressDialog {
    /**
     * Dialog from the latest show call; null until show first runs.
     */
    private var dialog: CustomDialog? = null

    /**
     * A null title keeps the layout's own text, and any theme other than exactly "black" gets the
     * white card.
     */
    fun show(context: Activity, theme: String, title: CharSequence?): Dialog {
        // Closes a dialog left by an earlier show so two never stack.
        dismiss()
        val inflater = context.layoutInflater
        val view: View = inflater.inflate(R.layout.progress_dialog_view, null)
        val titleTv = view.findViewById<TextView>(R.id.tv_title)
        val cardView = view.findViewById<CardView>(R.id.cardView)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        if (title != null) {
            titleTv.text = title
        }
        if (theme == "black") {
            cardView.setCardBackgroundColor(Color.BLACK)
            titleTv.setTextColor(Color.WHITE)
        } else {
            cardView.setCardBackgroundColor(Color.WHITE)
            titleTv.setTextColor(Color.BLACK)
        }
        // Only the indeterminate drawable is tinted, and the same red_500 is used for both themes.
        setColorFilter(
            progressBar.indeterminateDrawable,
            ResourcesCompat.getColor(context.resources, R.color.red_500, null)
        )
        dialog = CustomDialog(context)
        dialog!!.setContentView(view)
        dialog!!.show()
        return dialog!!
    }

    fun dismiss() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    private fun setColorFilter(drawable: Drawable, color: Int) {
        // Q is API 29, where BlendModeColorFilter was added; SRC_ATOP paints the colour only where
        // the drawable already has pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Back presses and outside touches cannot close it, so the dialog stays until dismiss() is
     * called.
     */
    class CustomDialog(context: Context) :
        Dialog(context, R.style.CustomDialogTheme) {

        init {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            val decorView = window?.decorView?.rootView
            decorView?.setBackgroundResource(R.color.dialogBackground)
            // Consuming the system window insets stops the content from being padded for the
            // status and navigation bars.
            window?.decorView?.setOnApplyWindowInsetsListener { view, windowInsets ->
                windowInsets.consumeSystemWindowInsets()
            }
        }
    }

}
