/*
 * Wraps the item_video_result layout, a LinearLayout root, in an object with direct references to
 * its image, four text views and the root itself. inflate creates the tree, optionally attaches it
 * to a parent, and calls bind. bind finds five IDs under the root and reuses the root as
 * resultVideo. It builds the object only when all five lookups succeed and otherwise throws a
 * NullPointerException naming the first missing ID.
 */
package com.mibeto.mp4videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import tuananh.hotvideo2019.R;

/**
 * A view binding for the {@code item_video_result} layout, whose root is a {@link LinearLayout}.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */
public final class ItemVideoResultBinding {
    /**
     * Returned by getRoot; it is the same object as the resultVideo field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView capacity;

    @NonNull
    public final TextView quality;

    /**
     * Holds the root view itself, not a descendant, so resultVideo and getRoot return one object.
     */
    @NonNull
    public final LinearLayout resultVideo;

    @NonNull
    public final ImageView thumb;

    @NonNull
    public final TextView titleVideo;

    @NonNull
    public final TextView tvDownload;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private ItemVideoResultBinding(@NonNull LinearLayout rootView, @NonNull TextView capacity,
            @NonNull TextView quality, @NonNull LinearLayout resultVideo, @NonNull ImageView thumb,
            @NonNull TextView titleVideo, @NonNull TextView tvDownload) {
        this.rootView = rootView;
        this.capacity = capacity;
        this.quality = quality;
        this.resultVideo = resultVideo;
        this.thumb = thumb;
        this.titleVideo = titleVideo;
        this.tvDownload = tvDownload;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVideoResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, while a non-null parent still turns the root's
        // layout attributes into params fitting that parent.
        View root = inflater.inflate(R.layout.item_video_result, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVideoResultBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Each failed lookup breaks out of this labeled block with id at that lookup. If quality
        // and tv_download are both missing, only quality is reported.
        missingId: {
            id = R.id.capacity;
            TextView capacity = ViewBindings.findChildViewById(rootView, id);
            if (capacity == null) {
                break missingId;
            }

            id = R.id.quality;
            TextView quality = ViewBindings.findChildViewById(rootView, id);
            if (quality == null) {
                break missingId;
            }

            // Taken by casting the root rather than by lookup, since this view is the root itself.
            // It needs no null check, and the cast throws ClassCastException if the root is not a
            // LinearLayout.
            LinearLayout resultVideo = (LinearLayout) rootView;

            id = R.id.thumb;
            ImageView thumb = ViewBindings.findChildViewById(rootView, id);
            if (thumb == null) {
                break missingId;
            }

            id = R.id.title_video;
            TextView titleVideo = ViewBindings.findChildViewById(rootView, id);
            if (titleVideo == null) {
                break missingId;
            }

            id = R.id.tv_download;
            TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvDownload == null) {
                break missingId;
            }

            return new ItemVideoResultBinding((LinearLayout) rootView, capacity, quality, resultVideo,
                    thumb, titleVideo, tvDownload);
        }
        // getResourceName gives the failing ID's package:type/entry name and throws
        // Resources.NotFoundException if the ID has none.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
