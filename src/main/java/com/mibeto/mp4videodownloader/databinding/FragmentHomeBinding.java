/*
 * Wraps the fragment_home layout, a ScrollView root, in an object exposing thirteen views as
 * public final fields. inflate builds the tree, optionally attaches it to a parent, and then
 * passes the root to bind. bind looks up twelve IDs among the root's descendants. It reuses the
 * root itself as the scrollView field, so the layout's scroll view and its root are one object.
 * Construction happens only when every lookup succeeds. Otherwise a NullPointerException names the
 * first missing ID.
 */
package com.mibeto.mp4videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import tuananh.hotvideo2019.R;

/**
 * A view binding for the {@code fragment_home} layout, whose root is a {@link ScrollView}.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */
public final class FragmentHomeBinding {
    /**
     * Returned by getRoot; it is the same object as the public scrollView field.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public field is filled once from bind and is never null, because bind throws before
     * constructing if any lookup fails.
     */
    @NonNull
    public final RelativeLayout banner;

    @NonNull
    public final ImageView btnPaste;

    @NonNull
    public final EditText etPaste;

    @NonNull
    public final ImageView igBanner;

    @NonNull
    public final LinearLayout llResult;

    @NonNull
    public final CircularProgressIndicator progress;

    @NonNull
    public final RecyclerView recycleView;

    @NonNull
    public final RelativeLayout rlGetVideo;

    @NonNull
    public final RelativeLayout rlPaste;

    @NonNull
    public final RelativeLayout rlProgressbar;

    /**
     * Holds the root view itself, not a separate child, so scrollView and getRoot return the same
     * ScrollView.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView tvGetVideo;

    @NonNull
    public final TextView tvResult;

    /**
     * Private, so every instance comes from bind. The argument order must match the order bind
     * passes its locals in.
     */
    private FragmentHomeBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout banner,
            @NonNull ImageView btnPaste, @NonNull EditText etPaste, @NonNull ImageView igBanner,
            @NonNull LinearLayout llResult, @NonNull CircularProgressIndicator progress,
            @NonNull RecyclerView recycleView, @NonNull RelativeLayout rlGetVideo,
            @NonNull RelativeLayout rlPaste, @NonNull RelativeLayout rlProgressbar,
            @NonNull ScrollView scrollView, @NonNull TextView tvGetVideo,
            @NonNull TextView tvResult) {
        this.rootView = rootView;
        this.banner = banner;
        this.btnPaste = btnPaste;
        this.etPaste = etPaste;
        this.igBanner = igBanner;
        this.llResult = llResult;
        this.progress = progress;
        this.recycleView = recycleView;
        this.rlGetVideo = rlGetVideo;
        this.rlPaste = rlPaste;
        this.rlProgressbar = rlProgressbar;
        this.scrollView = scrollView;
        this.tvGetVideo = tvGetVideo;
        this.tvResult = tvResult;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching the root, while a non-null parent still shapes
        // the root's layout params for that parent.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException from addView.
        // Attaching precedes bind, so the root remains in parent even if bind fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree containing these IDs. Lookups run in field order and stop at the
     * first null.
     */
    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // A break leaves this labeled block with id set to the ID that failed. If et_paste and
        // tv_result are both absent, the break happens at et_paste, and only et_paste is named.
        missingId: {
            id = R.id.banner;
            RelativeLayout banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.btn_paste;
            ImageView btnPaste = ViewBindings.findChildViewById(rootView, id);
            if (btnPaste == null) {
                break missingId;
            }

            id = R.id.et_paste;
            EditText etPaste = ViewBindings.findChildViewById(rootView, id);
            if (etPaste == null) {
                break missingId;
            }

            id = R.id.ig_banner;
            ImageView igBanner = ViewBindings.findChildViewById(rootView, id);
            if (igBanner == null) {
                break missingId;
            }

            id = R.id.ll_result;
            LinearLayout llResult = ViewBindings.findChildViewById(rootView, id);
            if (llResult == null) {
                break missingId;
            }

            id = R.id.progress;
            CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.recycleView;
            RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
            if (recycleView == null) {
                break missingId;
            }

            id = R.id.rl_getVideo;
            RelativeLayout rlGetVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlGetVideo == null) {
                break missingId;
            }

            id = R.id.rl_paste;
            RelativeLayout rlPaste = ViewBindings.findChildViewById(rootView, id);
            if (rlPaste == null) {
                break missingId;
            }

            id = R.id.rl_progressbar;
            RelativeLayout rlProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (rlProgressbar == null) {
                break missingId;
            }

            // This view is the root, so it is taken by casting rootView rather than searched for
            // among descendants; the cast throws ClassCastException if the root is not a
            // ScrollView. It needs no null check, and id still holds rl_progressbar at this point.
            ScrollView scrollView = (ScrollView) rootView;

            id = R.id.tv_getVideo;
            TextView tvGetVideo = ViewBindings.findChildViewById(rootView, id);
            if (tvGetVideo == null) {
                break missingId;
            }

            id = R.id.tv_result;
            TextView tvResult = ViewBindings.findChildViewById(rootView, id);
            if (tvResult == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed; rootView is passed twice in effect,
            // once cast here and once as scrollView.
            return new FragmentHomeBinding((ScrollView) rootView, banner, btnPaste, etPaste, igBanner,
                    llResult, progress, recycleView, rlGetVideo, rlPaste, rlProgressbar, scrollView,
                    tvGetVideo, tvResult);
        }
        // Converts the failing ID to its package:type/entry name; getResourceName throws
        // Resources.NotFoundException instead if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
