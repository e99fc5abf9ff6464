/*
 * Takes a video link from a text field or the clipboard, picks a fetcher by the link's
 * DownloadType, and shows the returned stream info in a result list. The Done key, the paste
 * button and the get-video button all end in handleUrl, which shows the progress view and starts
 * one fetch. Fetch listeners report back through mainActivity, which is set in onAttach and
 * cleared in onDetach. When a FACEBOOK or INSTA fetch asks for login, a bottom sheet opens a login
 * activity, and a successful result fetches the link kept in url_video again.
 */
package com.mibeto.mp4videodownloader.fragments

import android.animation.LayoutTransition
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialog
import com.mibeto.mp4videodownloader.activities.LoginFacebookActivity
import com.mibeto.mp4videodownloader.activities.LoginInstaActivity
import com.mibeto.mp4videodownloader.activities.MainActivity
import com.mibeto.mp4videodownloader.adapters.ResultVideoAdapter
import com.mibeto.mp4videodownloader.databinding.FragmentHomeBinding
import com.mibeto.mp4videodownloader.model.VideoDownloadModel
import com.ixlaria.mutils.AdViewListener
import com.ixlaria.mutils.Utils
import com.ixlaria.mutils.downloads.DailymtVideoFetch
import com.ixlaria.mutils.downloads.DownloadType
import com.ixlaria.mutils.downloads.FbVideoFetch
import com.ixlaria.mutils.downloads.FetchListener
import com.ixlaria.mutils.downloads.InstaVideoFetch
import com.ixlaria.mutils.downloads.PinterestVideoFetch
import com.ixlaria.mutils.downloads.StreamOtherInfo
import com.ixlaria.mutils.downloads.TwitterVideoFetch
import com.ixlaria.mutils.downloads.VimeoVideoFetch

import tuananh.hotvideo2019.R

/**
 * The host must be MainActivity for ads, the TIKTOK fetch and every result update. Under any other
 * host mainActivity stays null and those steps are skipped.
 */
class HomeFragment : Fragment() {
    /**
     * Assigned in onCreateView. Every listener and callback below reads it, so none of them may
     * run before the view is inflated.
     */
    lateinit var binding: FragmentHomeBinding
    /**
     * Non-null only between onAttach and onDetach. Fetch callbacks check it so that results
     * arriving after detach change nothing.
     */
    private var mainActivity: MainActivity? = null
    /**
     * Holds the last FACEBOOK or INSTA link passed to handleUrl. The login result launchers fetch
     * this link again after a successful login. Other link types leave it unchanged.
     */
    private var url_video: String? = null
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity
     * shares one instance.
     */
    private lateinit var videoDownloadModel:VideoDownloadModel
    /**
     * Created once per fragment instance. It outlives a recreated view and is attached to the new
     * RecyclerView in onViewCreated.
     */
    val resultAdapter = ResultVideoAdapter()

    /**
     * Only a MainActivity host is stored. The super call comes first, as the Fragment lifecycle
     * requires.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mainActivity = context
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned root to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The banner view and the ad listener are handed over before addMediationBannerAds is
        // called, so the listener is in place when that request starts.
        mainActivity?.setIdBanner(binding.banner)
        mainActivity?.setAdListenner(object : AdViewListener {
            override fun onAdLoaded() {
                // INVISIBLE hides the placeholder image but keeps its space in the layout, unlike
                // GONE.
                binding.igBanner.isInvisible = true
                Log.d("adstest", "onAdLoaded:")
            }

            override fun onAdFailed() {
                Log.d("adstest", "onAdFailed: ")

            }

            override fun onNoAds() {
                // The height is set to 0 and the view is made GONE, so the empty banner takes up
                // no room.
                binding.banner.layoutParams.height = 0
                binding.banner.isVisible = false
                Log.d("adstest", "onNoAds: }")

            }


        })
        mainActivity?.addMediationBannerAds()
        // The manager is built with mainActivity as its context, so the fragment must be attached
        // by this point.
        binding.recycleView.layoutManager =
            object : LinearLayoutManager(mainActivity) {
                // With vertical scrolling turned off, the list does not take vertical drags for
                // itself.
                override fun canScrollVertically() = false
            }
        binding.recycleView.adapter = resultAdapter
        // Lets the result container animate its size change when it switches between GONE and
        // VISIBLE. This needs llResult to already carry a LayoutTransition.
        binding.llResult.forceLayoutChanges()
        videoDownloadModel=ViewModelProvider(requireActivity()).get(VideoDownloadModel::class.java)
        // Runs for every editor action, but only IME_ACTION_DONE starts a fetch.
        binding.etPaste.setOnEditorActionListener setOnEditorActionListener@{ v, actionId, event ->
            val url = binding.etPaste.text.toString()
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // This check is isNotEmpty, so a whitespace-only entry still reaches handleUrl.
                // The buttons below use isNotBlank and reject it.
                if (url.isNotEmpty()) {
                    binding.etPaste.clearFocus()
                    // TYPE_NULL stops editing while a fetch is in flight. Every success and
                    // failure callback, the YOUTUBE and fallback branches, and the dismissal of a
                    // login sheet set TYPE_CLASS_TEXT back.
                    binding.etPaste.inputType = InputType.TYPE_NULL
                    binding.llResult.visibility = View.GONE
                    binding.rlProgressbar.visibility = View.VISIBLE
                    handleUrl(v.context, url)

                    // Hides the soft keyboard for whichever view now holds focus. If no view has
                    // focus, nothing happens.
                    mainActivity?.currentFocus?.also { view ->
                        val inputMethodManager: InputMethodManager? =
                            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }

            }
            // Returning false leaves the action unconsumed, so the framework's default handling
            // for Done still runs.
            return@setOnEditorActionListener false
        }
        // Loads the local placeholder image that shows in the banner area until onAdLoaded hides
        // it.
        Glide.with(view.context)
            .load(R.drawable.banner)
            .into(binding.igBanner)
        // Reads the first clipboard item and fetches it directly. The text field is filled but is
        // not switched to TYPE_NULL on this path. Any exception thrown while reading the clip is
        // caught and ignored, so the tap then does nothing.
        binding.btnPaste.setOnClickListener {
            val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            try {
                // With no primary clip, the let block is skipped and no toast is shown.
                clipboard?.primaryClip?.let { clipData ->
                    val st = clipData.getItemAt(0).text.toString()

                    if (st.isNotBlank()) {
                        // Only a link whose DownloadType is not OTHER is copied into the field and
                        // fetched. handleUrl shows the progress view itself, because this path
                        // does not set it.
                        if (Utils.getDownloadType(st) != DownloadType.OTHER) {
                            binding.etPaste.setText(st)
                            handleUrl(it.context, st)

                        } else
                            Toast.makeText(
                                activity,
                                "Url not supported",
                                Toast.LENGTH_SHORT
                            ).show()
                        // Runs after either outcome of the type check, so the keyboard is hidden
                        // even when the toast reports an unsupported link.
                        mainActivity?.currentFocus?.also { view ->
                            val inputMethodManager: InputMethodManager? =
                                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
                        }
                    } else
                        Toast.makeText(
                            activity,
                            "Url not supported",
                            Toast.LENGTH_SHORT
                        ).show()

                }
            }catch (e:Exception)
            {

            }
        }
        // Fetches whatever the field holds. The type check happens inside handleUrl, so an
        // unsupported link reaches its else branch and gets a toast there.
        binding.rlGetVideo.setOnClickListener {
            val st = binding.etPaste.text.toString()
            if (st.isNotBlank() ) {
                binding.rlProgressbar.visibility = View.VISIBLE
                binding.llResult.visibility = View.GONE
                handleUrl(it.context, st)
            }
            // Sits outside the blank check, so tapping with an empty field still hides the
            // keyboard.
            mainActivity?.currentFocus?.also { view ->
                val inputMethodManager: InputMethodManager? =
                    view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    /**
     * Shows the progress view and hides old results before dispatching, so callers do not need to
     * do this themselves. Each fetcher reports back asynchronously through a FetchListener. On
     * success, the adapter gets the new data, the results are shown and editing is enabled again.
     * On failure, the progress view is hidden and a toast is shown.
     */
    private fun handleUrl(context: Context, url: String) {
        binding.rlProgressbar.visibility = View.VISIBLE
        binding.llResult.visibility = View.GONE
        // The link is classified once. Each enum branch starts at most one fetch. YOUTUBE and
        // every unlisted type end at once with a toast.
        when (Utils.getDownloadType(url)) {
            // The TWITTER branch shows the listener pattern that every fetch branch below repeats.
            DownloadType.TWITTER -> {
                TwitterVideoFetch.getVideo(url, object : FetchListener {
                    override fun onFetchedSuccess(streamInfo: StreamOtherInfo) {
                        // The result is posted to the UI thread before the adapter and views are
                        // touched. If the fragment has been detached before or after the post,
                        // mainActivity is null and the update is skipped.
                        mainActivity?.runOnUiThread {
                            resultAdapter.setData(streamInfo, mainActivity ?: return@runOnUiThread)
                            resultAdapter.notifyDataSetChanged()
                            binding.rlProgressbar.visibility = View.GONE
                            binding.llResult.visibility = View.VISIBLE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                        }
                    }

                    // An error of null is replaced by a generic message. llResult stays hidden
                    // because handleUrl hid it.
                    override fun onFetchedFail(error: String?) {
                        mainActivity?.runOnUiThread {
                            binding.rlProgressbar.visibility = View.GONE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                            Toast.makeText(
                                mainActivity ?: return@runOnUiThread,
                                error ?: "Can not extract data!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // A login request from this fetcher is ignored, so the progress view stays
                    // until the fetcher calls one of the other two callbacks.
                    override fun requireLogin() {

                    }

                })
            }
            // Same listener pattern as TWITTER, run through DailymtVideoFetch.
            DownloadType.DAILYMOTION -> {

                DailymtVideoFetch.getVideo(url, object : FetchListener {

                    override fun onFetchedSuccess(streamInfo: StreamOtherInfo) {
                        mainActivity?.runOnUiThread {
                            resultAdapter.setData(streamInfo, mainActivity ?: return@runOnUiThread)
                            resultAdapter.notifyDataSetChanged()
                            binding.rlProgressbar.visibility = View.GONE
                            binding.llResult.visibility = View.VISIBLE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                        }
                    }

                    override fun onFetchedFail(error: String?) {
                        mainActivity?.runOnUiThread {
                            binding.rlProgressbar.visibility = View.GONE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                            Toast.makeText(
                                mainActivity ?: return@runOnUiThread,
                                error ?: "Can not extract data!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun requireLogin() {

                    }

                })
            }
            // Same listener pattern as TWITTER, run through VimeoVideoFetch.
            DownloadType.VIMEO -> {
                VimeoVideoFetch.getVideo(url, object : FetchListener {

                    override fun onFetchedSuccess(streamInfo: StreamOtherInfo) {
                        mainActivity?.runOnUiThread {
                            resultAdapter.setData(streamInfo, mainActivity ?: return@runOnUiThread)
                            resultAdapter.notifyDataSetChanged()
                            binding.rlProgressbar.visibility = View.GONE
                            binding.llResult.visibility = View.VISIBLE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                        }
                    }

                    override fun onFetchedFail(error: String?) {
                        mainActivity?.runOnUiThread {
                            binding.rlProgressbar.visibility = View.GONE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                            Toast.makeText(
                                mainActivity ?: return@runOnUiThread,
                                error ?: "Can not extract data!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun requireLogin() {

                    }

                })
            }
            // Same listener pattern as TWITTER, run through PinterestVideoFetch.
            DownloadType.PINTEREST -> {

                PinterestVideoFetch.getVideo(url, object : FetchListener {

                    override fun onFetchedSuccess(streamInfo: StreamOtherInfo) {
                        mainActivity?.runOnUiThread {
                            resultAdapter.setData(streamInfo, mainActivity ?: return@runOnUiThread)
                            resultAdapter.notifyDataSetChanged()
                            binding.rlProgressbar.visibility = View.GONE
                            binding.llResult.visibility = View.VISIBLE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                        }
                    }

                    override fun onFetchedFail(error: String?) {
                        mainActivity?.runOnUiThread {
                            binding.rlProgressbar.visibility = View.GONE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                            Toast.makeText(
                                mainActivity ?: return@runOnUiThread,
                                error ?: "Can not extract data!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun requireLogin() {

                    }

                })
            }
            // This fetch goes through MainActivity rather than a fetcher object. If the fragment
            // is detached, no fetch starts and the progress view set above stays visible.
            DownloadType.TIKTOK -> {

                mainActivity?.downloadTiktok(url, object : FetchListener {

                    override fun onFetchedSuccess(streamInfo: StreamOtherInfo) {
                        mainActivity?.runOnUiThread {
                            resultAdapter.setData(streamInfo, mainActivity ?: return@runOnUiThread)
                            resultAdapter.notifyDataSetChanged()
                            binding.rlProgressbar.visibility = View.GONE
                            binding.llResult.visibility = View.VISIBLE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                        }
                    }

                    override fun onFetchedFail(error: String?) {
                        mainActivity?.runOnUiThread {
                            binding.rlProgressbar.visibility = View.GONE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                            Toast.makeText(
                                mainActivity ?: return@runOnUiThread,
                                error ?: "Can not extract data!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun requireLogin() {

                    }

                })
            }
            DownloadType.FACEBOOK -> {
                // Saved before the fetch, so resultLauncherFB can fetch the same link again after
                // login.
                url_video = url
                FbVideoFetch.getVideo(url, object : FetchListener {
                    override fun onFetchedSuccess(streamInfo: StreamOtherInfo) {
                        mainActivity?.runOnUiThread {
                            resultAdapter.setData(streamInfo, mainActivity ?: return@runOnUiThread)
                            resultAdapter.notifyDataSetChanged()
                            binding.rlProgressbar.visibility = View.GONE
                            binding.llResult.visibility = View.VISIBLE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                        }
                    }

                    override fun onFetchedFail(error: String?) {
                        mainActivity?.runOnUiThread {
                            binding.rlProgressbar.visibility = View.GONE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                            Toast.makeText(
                                mainActivity ?: return@runOnUiThread,
                                error ?: "Can not extract data!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // Opens the login sheet on the UI thread. Dismissing it hides the progress
                    // view, and editing is enabled again even when no result arrived.
                    override fun requireLogin() {
                        mainActivity?.runOnUiThread {
                            dialogLoginFacebook()
                        }
                    }


                })

            }
            DownloadType.INSTA -> {
                // Saved before the fetch, so resultLauncherInsta can fetch the same link again
                // after login.
                url_video = url
                InstaVideoFetch.getVideo(url, object : FetchListener {
                    override fun onFetchedSuccess(streamInfo: StreamOtherInfo) {
                        mainActivity?.runOnUiThread {
                            resultAdapter.setData(streamInfo, mainActivity ?: return@runOnUiThread)
                            resultAdapter.notifyDataSetChanged()
                            binding.rlProgressbar.visibility = View.GONE
                            binding.llResult.visibility = View.VISIBLE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                        }
                    }

                    override fun onFetchedFail(error: String?) {
                        mainActivity?.runOnUiThread {
                            binding.rlProgressbar.visibility = View.GONE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                            Toast.makeText(
                                mainActivity ?: return@runOnUiThread,
                                error ?: "Can not extract data!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // Same as the FACEBOOK case, but opens the INSTA login sheet.
                    override fun requireLogin() {
                        mainActivity?.runOnUiThread {
                            dialogLoginInsta()
                        }
                    }


                })

            }
            // No fetch is attempted for this type. The views are reset and a fixed toast is shown.
            DownloadType.YOUTUBE->{
                mainActivity?.runOnUiThread {
                    binding.rlProgressbar.visibility = View.GONE
                    binding.llResult.visibility = View.GONE
                    binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                }
               // handleUrl is called only from click and editor listeners, which run on the UI
               // thread, so the toast is shown directly. It needs mainActivity to be attached,
               // because of the non-null assertion.
               Toast.makeText(
                   mainActivity!!,
                    "Can not extract data!",
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                // Same reset and toast as YOUTUBE for every other type, OTHER included.
                mainActivity?.runOnUiThread {
                    binding.rlProgressbar.visibility = View.GONE
                    binding.llResult.visibility = View.GONE
                    binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                }
               Toast.makeText(
                    mainActivity!!,
                    "Can not extract data!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * This launcher is registered as a property initializer, so it is in place before the fragment
     * is created, which registerForActivityResult requires. Only RESULT_OK retries the fetch. Any
     * other result leaves the views as the sheet's dismissal set them.
     */
    private val resultLauncherInsta =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Fetches the saved link again, now after login. The progress view is not shown
                // again for this retry.
                InstaVideoFetch.getVideo(url_video, object : FetchListener {
                    override fun onFetchedSuccess(streamInfo: StreamOtherInfo) {
                        mainActivity?.runOnUiThread {
                            resultAdapter.setData(streamInfo, mainActivity ?: return@runOnUiThread)
                            resultAdapter.notifyDataSetChanged()
                            binding.rlProgressbar.visibility = View.GONE
                            binding.llResult.visibility = View.VISIBLE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                        }
                    }

                    override fun onFetchedFail(error: String?) {
                        mainActivity?.runOnUiThread {
                            binding.rlProgressbar.visibility = View.GONE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                            Toast.makeText(
                                mainActivity ?: return@runOnUiThread,
                                error ?: "Can not extract data!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // A second login request after logging in is ignored, so no new sheet opens.
                    override fun requireLogin() {

                    }


                })

            }
        }

    /**
     * This is the FACEBOOK counterpart of resultLauncherInsta. It is registered the same way and
     * retries url_video only on RESULT_OK.
     */
    private val resultLauncherFB =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                FbVideoFetch.getVideo(url_video, object : FetchListener {

                    override fun onFetchedSuccess(streamInfo: StreamOtherInfo) {
                        mainActivity?.runOnUiThread {
                            resultAdapter.setData(streamInfo, mainActivity ?: return@runOnUiThread)
                            resultAdapter.notifyDataSetChanged()
                            binding.rlProgressbar.visibility = View.GONE
                            binding.llResult.visibility = View.VISIBLE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                        }
                    }

                    override fun onFetchedFail(error: String?) {
                        mainActivity?.runOnUiThread {
                            binding.rlProgressbar.visibility = View.GONE
                            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                            Toast.makeText(
                                mainActivity ?: return@runOnUiThread,
                                error ?: "Can not extract data!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // Ignored here as well, so a repeated login request after the retry does
                    // nothing.
                    override fun requireLogin() {

                    }


                })
            }
        }

    /**
     * Builds the INSTA login bottom sheet, with part of its message set in bold. If the fragment
     * is detached, the method returns before any view is inflated.
     */
    private fun dialogLoginInsta() {
        val dialog = RoundedBottomSheetDialog(mainActivity ?: return)
        // Inflated with no parent, because setContentView attaches the view to the dialog below.
        val view = layoutInflater.inflate(R.layout.dialog_bottom_sheet_insta, null)
        val button = view.findViewById<Button>(R.id.btn_login)
        val tv = view.findViewById<TextView>(R.id.insta_2)
        val str = getString(R.string.insta_2)
        val spannable = SpannableString(str)
        // The bold range starts where the official name first appears in the message and runs for
        // the name's length, with an exclusive end. For example, a name of 9 characters found at
        // index 12 is bold over 12 to 21. The message must contain the name, because indexOf would
        // give -1 and setSpan rejects a negative start.
        spannable.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            str.indexOf(getString(R.string.official_insta)),
            str.indexOf(getString(R.string.official_insta)) + getString(R.string.official_insta).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv.text = spannable
        // The login activity is launched through resultLauncherInsta before the sheet closes, so
        // its result reaches the launcher callback above.
        button.setOnClickListener {
            val intent = Intent(mainActivity, LoginInstaActivity::class.java)
            resultLauncherInsta.launch(intent)
            dialog.dismiss()
        }
        dialog.setContentView(view)
        // Any dismissal, including the one after the login button, hides the progress view and
        // lets the link be edited again. A retry from the login launcher does not show it again.
        dialog.setOnDismissListener {
            mainActivity?.runOnUiThread {
                binding.rlProgressbar.visibility = View.GONE
                binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
            }
        }
        dialog.show()

    }

    /**
     * Builds the FACEBOOK login sheet in the same way as dialogLoginInsta. It uses its own layout
     * and strings, but the same view ids.
     */
    private fun dialogLoginFacebook() {
        val dialog = RoundedBottomSheetDialog(mainActivity ?: return)
        val view = layoutInflater.inflate(R.layout.dialog_bottom_sheet_facebook, null)
        val button = view.findViewById<Button>(R.id.btn_login)
        // The FACEBOOK layout reuses the id insta_2 for its message view.
        val tv = view.findViewById<TextView>(R.id.insta_2)
        val str = getString(R.string.facebook_2)
        val spannable = SpannableString(str)
        spannable.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            str.indexOf(getString(R.string.official_facebook)),
            str.indexOf(getString(R.string.official_facebook)) + getString(R.string.official_facebook).length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv.text = spannable
        button.setOnClickListener {
            val intent = Intent(mainActivity, LoginFacebookActivity::class.java)

            // The result reaches resultLauncherFB, which fetches url_video again on RESULT_OK.
            resultLauncherFB.launch(intent)
            dialog.dismiss()
        }

        dialog.setContentView(view)
        // Like the INSTA sheet, any dismissal hides the progress view and enables editing again.
        // Here the views are changed directly rather than through runOnUiThread.
        dialog.setOnDismissListener {
            binding.rlProgressbar.visibility = View.GONE
            binding.etPaste.inputType = InputType.TYPE_CLASS_TEXT
                }
        dialog.show()

    }

    /**
     * Enables the CHANGING transition type, which animates the container's bounds when a child's
     * size or visibility change moves them. It reads layoutTransition without a null check, so the
     * group must already have one.
     */
    private fun ViewGroup.forceLayoutChanges() {
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    /**
     * Clearing the reference makes pending fetch callbacks skip their UI updates once the fragment
     * has left its activity.
     */
    override fun onDetach() {
        super.onDetach()
        mainActivity=null
    }
}
