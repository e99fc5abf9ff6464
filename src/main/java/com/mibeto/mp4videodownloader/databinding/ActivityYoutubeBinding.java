/*
 * Wraps the activity_youtube layout in an object whose public final fields point straight at
 * eleven of its views. Both inflate methods end in bind, and callers can also hand an already
 * inflated root to bind directly. bind looks up each required ID in a fixed order and builds the
 * object only when every lookup succeeds. Otherwise it throws a NullPointerException naming the
 * first missing ID. The references never change after construction.
 */
package com.mibeto.mp4videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import tuananh.hotvideo2019.R;

/**
 * A view binding for the {@code activity_youtube} layout.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #inflate(LayoutInflater)
 */
public final class ActivityYoutubeBinding {
    /**
     * The outermost view of the layout, reachable only through getRoot; bind obtains it by casting
     * the view it was given.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Every public field holds a view that bind found under the root. None is null, because bind
     * throws before the constructor runs if any lookup fails.
     */
    @NonNull
    public final RelativeLayout adView;

    @NonNull
    public final RelativeLayout adView2;

    @NonNull
    public final FloatingActionButton fabDownload;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout separator1;

    @NonNull
    public final RelativeLayout separator2;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout toolbarContainer;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final WebView webview;

    /**
     * Private, so bind is the only way to get an instance, and bind only calls it after every
     * argument was found.
     */
    private ActivityYoutubeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adView,
            @NonNull RelativeLayout adView2, @NonNull FloatingActionButton fabDownload,
            @NonNull LinearLayout llTop, @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout separator1, @NonNull RelativeLayout separator2,
            @NonNull Toolbar toolbar, @NonNull FrameLayout toolbarContainer,
            @NonNull RelativeLayout topLayout, @NonNull WebView webview) {
        this.rootView = rootView;
        this.adView = adView;
        this.adView2 = adView2;
        this.fabDownload = fabDownload;
        this.llTop = llTop;
        this.progressBar = progressBar;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
        this.topLayout = topLayout;
        this.webview = webview;
    }

    /**
     * Returns the same object that was passed to bind, typed as RelativeLayout.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent-made layout params and is attached to
     * nothing; the caller places getRoot itself.
     */
    @NonNull
    public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params for parent from the
        // root's layout attributes without attaching it, so this method alone decides about
        // attaching.
        View root = inflater.inflate(R.layout.activity_youtube, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException. Attaching happens before bind, so a failed bind still leaves the
        // root inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityYoutubeBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // A break from this labeled block jumps to the error code below with id still holding the
        // failing ID. If adView and toolbar are both missing, the break happens at adView and only
        // adView is reported.
        missingId: {
            id = R.id.adView;
            RelativeLayout adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            id = R.id.adView2;
            RelativeLayout adView2 = ViewBindings.findChildViewById(rootView, id);
            if (adView2 == null) {
                break missingId;
            }

            id = R.id.fab_download;
            FloatingActionButton fabDownload = ViewBindings.findChildViewById(rootView, id);
            if (fabDownload == null) {
                break missingId;
            }

            id = R.id.ll_top;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
            if (llTop == null) {
                break missingId;
            }

            // This ID is read from the com.smaato.sdk R class rather than the app's R class; the
            // lookup matches on its integer value alone.
            id = com.smaato.sdk.R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.separator1;
            RelativeLayout separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.separator2;
            RelativeLayout separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbar_container;
            FrameLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarContainer == null) {
                break missingId;
            }

            id = R.id.top_layout;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the cast throws ClassCastException
            // if rootView is not a RelativeLayout.
            return new ActivityYoutubeBinding((RelativeLayout) rootView, adView, adView2, fabDownload,
                    llTop, progressBar, separator1, separator2, toolbar, toolbarContainer, topLayout,
                    webview);
        }
        // getResourceName gives the full package:type/entry name of the failing ID, and throws
        // Resources.NotFoundException instead if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
