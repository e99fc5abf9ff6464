// Stand-in for the cascade library's CascadePopupMenu: hands everything on to the framework's
// PopupMenu (inflate, setOnMenuItemClickListener, show).
package me.saket.cascade

import android.content.Context
import android.view.View
import android.widget.PopupMenu

/**
 * Submenus open the way a framework PopupMenu opens them, in a new popup, unlike the cascade
 * library, which slides them in within the same popup.
 */
class CascadePopupMenu(context: Context, anchor: View) : PopupMenu(context, anchor)
