/*
 * Shows the home screen's launch buttons. The Facebook, Instagram and support buttons each start
 * their activity, the purchase button asks the host MainActivity to show its purchase dialog, and
 * the YouTube button is hidden. The host reference is set in onAttach and cleared in onDetach,
 * while the view binding exists only from onCreateView to onDestroyView.
 */
package com.mibeto.mp4videodownloader.fragments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.mibeto.mp4videodownloader.activities.FacebookActivity
import com.mibeto.mp4videodownloader.activities.InstaActivity
import com.mibeto.mp4videodownloader.activities.MainActivity
import com.mibeto.mp4videodownloader.activities.SupportActivity
import com.mibeto.mp4videodownloader.databinding.FragmentBrowsersBinding
import com.ixlaria.mutils.Utils

class BrowsersFragment : Fragment() {
    private var _binding: FragmentBrowsersBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, because _binding is null
     * there.
     */
    private val binding get() = _binding!!

    private var mainActivity: MainActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast means only MainActivity can host this fragment; any other host throws
        // ClassCastException on attach.
        mainActivity = context as MainActivity
    }

    override fun onDetach() {
        super.onDetach()
        mainActivity = null
    }

    private var dialog: Dialog? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnYoutube.visibility = View.GONE
        binding.btnFb.setOnClickListener {
            startActivity(Intent(view.context, FacebookActivity::class.java))
        }
        binding.btnInsta.setOnClickListener {
            startActivity(Intent(view.context, InstaActivity::class.java))
        }

        binding.btnPurchase.setOnClickListener {
            // Does nothing once the fragment has been detached and mainActivity is null.
            mainActivity?.showPurchaseDialog(true)
        }

        binding.btnNoti.setOnClickListener {
            startActivity(Intent(view.context, SupportActivity::class.java))
        }

        // The label is chosen from the stored purchase state each time the view is created, so it
        // changes only when the view is rebuilt.
        if (Utils.isPurchasedPremiumVersion(view.context)) binding.tvPurchase.text = "Pro Version"
        else {
            binding.tvPurchase.text = "Buy Pro Version"
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBrowsersBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dialog != null && dialog!!.isShowing) dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held while the fragment instance lives
        // on.
        _binding = null
    }
}
