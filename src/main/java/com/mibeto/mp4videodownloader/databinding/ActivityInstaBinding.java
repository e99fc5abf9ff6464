/*
 * Gives FacebookActivity typed access to the toolbar, the page-progress bar and the WebView of
 * activity_insta. inflate builds the layout and passes its root to bind. bind resolves the three
 * views in order and returns a binding that holds them, or throws naming the first view the layout
 * lacks.
 */
package com.mibeto.mp4videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import tuananh.hotvideo2019.R;

/**
 * A view binding for the {@code activity_insta} layout, whose root is a {@link LinearLayout}.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */
public final class ActivityInstaBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ProgressBar webProgress;

    /**
     * The WebView the browser screens load pages into and inject their tap script into.
     */
    @NonNull
    public final WebView webview;

    private ActivityInstaBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
            @NonNull ProgressBar webProgress, @NonNull WebView webview) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.webProgress = webProgress;
        this.webview = webview;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityInstaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInstaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind gets the layout root rather than the parent that
        // attachToRoot true would return.
        View root = inflater.inflate(R.layout.activity_insta, parent, false);
        // Attaching needs a non-null parent; a null one throws here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityInstaBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup leaves this block with id still naming that view, for the message below.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.web_progress;
            ProgressBar webProgress = ViewBindings.findChildViewById(rootView, id);
            if (webProgress == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityInstaBinding((LinearLayout) rootView, toolbar, webProgress, webview);
        }
        // getResourceName turns the id into its package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
