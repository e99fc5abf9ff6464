// Stand-in for the roundedbottomsheet library's dialog: hands everything on to material's
// BottomSheetDialog.
package com.deishelon.roundedbottomsheet

import android.content.Context

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Uses the plain BottomSheetDialog look, with square top corners, unlike the library's dialog,
 * whose sheet has rounded corners.
 */
class RoundedBottomSheetDialog(context: Context) : BottomSheetDialog(context)
