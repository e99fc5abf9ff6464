/*
 * Wraps the fragment_folder layout, a RelativeLayout root, in an object with direct references to
 * an image, a RecyclerView and a text view. inflate creates the tree, optionally attaches it, and
 * then calls bind. bind either finds all three IDs under the root or throws a NullPointerException
 * naming the first one missing.
 */
package com.mibeto.mp4videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import tuananh.hotvideo2019.R;

/**
 * A view binding for the {@code fragment_folder} layout, whose root is a {@link RelativeLayout}.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */
public final class FragmentFolderBinding {
    /**
     * Returned by getRoot; bind gets it by casting its argument to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imgEmpty;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvPathFolder;

    /**
     * Private, so instances exist only after bind has found all three views, which is why the
     * public fields are never null.
     */
    private FragmentFolderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgEmpty,
            @NonNull RecyclerView recyclerView, @NonNull TextView tvPathFolder) {
        this.rootView = rootView;
        this.imgEmpty = imgEmpty;
        this.recyclerView = recyclerView;
        this.tvPathFolder = tvPathFolder;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_folder, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFolderBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // The block is left by break at the first null lookup, with id naming that view; if
        // img_empty and tv_path_folder are both missing, only img_empty is reported.
        missingId: {
            id = R.id.img_empty;
            ImageView imgEmpty = ViewBindings.findChildViewById(rootView, id);
            if (imgEmpty == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_path_folder;
            TextView tvPathFolder = ViewBindings.findChildViewById(rootView, id);
            if (tvPathFolder == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a RelativeLayout.
            return new FragmentFolderBinding((RelativeLayout) rootView, imgEmpty, recyclerView,
                    tvPathFolder);
        }
        // Resolves the failing ID to its package:type/entry name; this throws
        // Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
