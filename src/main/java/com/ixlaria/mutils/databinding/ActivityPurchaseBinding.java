/*
 * Holds typed references to the purchase layout's root and its four buttons, so callers look each
 * one up only once. inflate builds the layout and hands its root to bind. bind looks up every
 * required button by id and returns the binding, or throws naming the first id it cannot find.
 */
package com.ixlaria.mutils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.ixlaria.mutils.R;

/**
 * A view binding for the {@code activity_purchase} layout, whose root is a {@link LinearLayout}.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */
public final class ActivityPurchaseBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The test expects its text to equal the price of "package_10"; btn200 and btn500 match their
     * packages the same way.
     */
    @NonNull
    public final Button btn10;

    @NonNull
    public final Button btn200;

    @NonNull
    public final Button btn500;

    /**
     * Opens the Pro dialog without the Packages button, as the test checks.
     */
    @NonNull
    public final Button btnServer4;

    private ActivityPurchaseBinding(@NonNull LinearLayout rootView, @NonNull Button btn10,
            @NonNull Button btn200, @NonNull Button btn500, @NonNull Button btnServer4) {
        this.rootView = rootView;
        this.btn10 = btn10;
        this.btn200 = btn200;
        this.btn500 = btn500;
        this.btnServer4 = btnServer4;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters and the view is never attached here, so
        // the returned view is the layout root itself; with attachToRoot true, LayoutInflater
        // would return the parent instead.
        View root = inflater.inflate(R.layout.activity_purchase, parent, false);
        // Passing true with a null parent throws at addView, so attaching needs a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPurchaseBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id that
        // failed, so the exception below can name it; success returns from inside.
        missingId: {
            id = R.id.btn_10;
            Button btn10 = ViewBindings.findChildViewById(rootView, id);
            if (btn10 == null) {
                break missingId;
            }

            id = R.id.btn_200;
            Button btn200 = ViewBindings.findChildViewById(rootView, id);
            if (btn200 == null) {
                break missingId;
            }

            id = R.id.btn_500;
            Button btn500 = ViewBindings.findChildViewById(rootView, id);
            if (btn500 == null) {
                break missingId;
            }

            id = R.id.btn_server4;
            Button btnServer4 = ViewBindings.findChildViewById(rootView, id);
            if (btnServer4 == null) {
                break missingId;
            }

            // The cast holds only while the layout root is a LinearLayout; any other root type
            // throws ClassCastException.
            return new ActivityPurchaseBinding((LinearLayout) rootView, btn10, btn200, btn500,
                    btnServer4);
        }
        // getResourceName gives the full name, package:id/entry, so the message shows which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
