/*
 * Wraps the fragment_browsers layout, a ScrollView root with twenty-one required descendants, in
 * an object that exposes each descendant as a public final field. inflate creates the view tree
 * and can attach it to a parent, then always hands the root to bind. bind may also be called on a
 * tree inflated elsewhere. bind performs the twenty-one lookups one after another and constructs
 * the object only if none comes back null. Otherwise it throws a NullPointerException carrying the
 * resource name of the first missing ID. After construction the object holds only these fixed
 * references and no other state.
 */
package com.mibeto.mp4videodownloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import tuananh.hotvideo2019.R;

/**
 * A view binding for the {@code fragment_browsers} layout, whose root is a {@link ScrollView}.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */
public final class FragmentBrowsersBinding {
    /**
     * Kept private and returned by getRoot; bind obtains it by casting its argument to ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public field is assigned once by the constructor from a bind lookup and is never null,
     * since a failed lookup aborts bind before any instance exists.
     */
    @NonNull
    public final RelativeLayout banner;

    @NonNull
    public final RelativeLayout btnFb;

    @NonNull
    public final RelativeLayout btnInsta;

    @NonNull
    public final RelativeLayout btnNoti;

    @NonNull
    public final RelativeLayout btnPurchase;

    @NonNull
    public final RelativeLayout btnYoutube;

    @NonNull
    public final ImageView igBanner;

    @NonNull
    public final ImageView imageBanner;

    @NonNull
    public final ImageView imgClose;

    @NonNull
    public final ImageView ivFb;

    @NonNull
    public final ImageView ivInsta;

    @NonNull
    public final ImageView ivNoti;

    @NonNull
    public final ImageView ivPurchase;

    @NonNull
    public final ImageView ivYoutube;

    @NonNull
    public final RelativeLayout rlBanner;

    @NonNull
    public final RelativeLayout rlMain;

    @NonNull
    public final TextView tvFb;

    @NonNull
    public final TextView tvInsta;

    @NonNull
    public final TextView tvNoti;

    @NonNull
    public final TextView tvPurchase;

    @NonNull
    public final TextView tvYoutube;

    /**
     * Private, so every instance comes from bind with all twenty-one views already checked; the
     * argument order here must match the order bind passes them in.
     */
    private FragmentBrowsersBinding(@NonNull ScrollView rootView, @NonNull RelativeLayout banner,
            @NonNull RelativeLayout btnFb, @NonNull RelativeLayout btnInsta,
            @NonNull RelativeLayout btnNoti, @NonNull RelativeLayout btnPurchase,
            @NonNull RelativeLayout btnYoutube, @NonNull ImageView igBanner,
            @NonNull ImageView imageBanner, @NonNull ImageView imgClose, @NonNull ImageView ivFb,
            @NonNull ImageView ivInsta, @NonNull ImageView ivNoti, @NonNull ImageView ivPurchase,
            @NonNull ImageView ivYoutube, @NonNull RelativeLayout rlBanner,
            @NonNull RelativeLayout rlMain, @NonNull TextView tvFb, @NonNull TextView tvInsta,
            @NonNull TextView tvNoti, @NonNull TextView tvPurchase, @NonNull TextView tvYoutube) {
        this.rootView = rootView;
        this.banner = banner;
        this.btnFb = btnFb;
        this.btnInsta = btnInsta;
        this.btnNoti = btnNoti;
        this.btnPurchase = btnPurchase;
        this.btnYoutube = btnYoutube;
        this.igBanner = igBanner;
        this.imageBanner = imageBanner;
        this.imgClose = imgClose;
        this.ivFb = ivFb;
        this.ivInsta = ivInsta;
        this.ivNoti = ivNoti;
        this.ivPurchase = ivPurchase;
        this.ivYoutube = ivYoutube;
        this.rlBanner = rlBanner;
        this.rlMain = rlMain;
        this.tvFb = tvFb;
        this.tvInsta = tvInsta;
        this.tvNoti = tvNoti;
        this.tvPurchase = tvPurchase;
        this.tvYoutube = tvYoutube;
    }

    /**
     * Returns the exact view given to bind, typed as ScrollView, for placing the layout on screen
     * or in a fragment.
     */
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * There is no one-argument overload here, so a caller without a parent passes null and false.
     */
    @NonNull
    public static FragmentBrowsersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the root, while a non-null parent still lets it
        // turn the root's layout attributes into params that suit parent.
        View root = inflater.inflate(R.layout.fragment_browsers, parent, false);
        // parent must be non-null whenever attachToParent is true, or addView throws a
        // NullPointerException. The root is added before bind runs, so it stays in parent even if
        // bind then throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds these IDs. The lookups run in field order, and the
     * first null result ends the search.
     */
    @NonNull
    public static FragmentBrowsersBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so that a missing view can be reported by name.
        int id;
        // Breaking out of this labeled block skips construction and leaves id at the lookup that
        // failed. If banner and tv_youtube are both absent, the break happens at banner, and only
        // banner's name reaches the message.
        missingId: {
            id = R.id.banner;
            RelativeLayout banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.btn_fb;
            RelativeLayout btnFb = ViewBindings.findChildViewById(rootView, id);
            if (btnFb == null) {
                break missingId;
            }

            id = R.id.btn_insta;
            RelativeLayout btnInsta = ViewBindings.findChildViewById(rootView, id);
            if (btnInsta == null) {
                break missingId;
            }

            id = R.id.btn_noti;
            RelativeLayout btnNoti = ViewBindings.findChildViewById(rootView, id);
            if (btnNoti == null) {
                break missingId;
            }

            id = R.id.btn_purchase;
            RelativeLayout btnPurchase = ViewBindings.findChildViewById(rootView, id);
            if (btnPurchase == null) {
                break missingId;
            }

            id = R.id.btn_youtube;
            RelativeLayout btnYoutube = ViewBindings.findChildViewById(rootView, id);
            if (btnYoutube == null) {
                break missingId;
            }

            id = R.id.ig_banner;
            ImageView igBanner = ViewBindings.findChildViewById(rootView, id);
            if (igBanner == null) {
                break missingId;
            }

            id = R.id.image_banner;
            ImageView imageBanner = ViewBindings.findChildViewById(rootView, id);
            if (imageBanner == null) {
                break missingId;
            }

            id = R.id.img_close;
            ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
            if (imgClose == null) {
                break missingId;
            }

            id = R.id.iv_fb;
            ImageView ivFb = ViewBindings.findChildViewById(rootView, id);
            if (ivFb == null) {
                break missingId;
            }

            id = R.id.iv_insta;
            ImageView ivInsta = ViewBindings.findChildViewById(rootView, id);
            if (ivInsta == null) {
                break missingId;
            }

            id = R.id.iv_noti;
            ImageView ivNoti = ViewBindings.findChildViewById(rootView, id);
            if (ivNoti == null) {
                break missingId;
            }

            id = R.id.iv_purchase;
            ImageView ivPurchase = ViewBindings.findChildViewById(rootView, id);
            if (ivPurchase == null) {
                break missingId;
            }

            id = R.id.iv_youtube;
            ImageView ivYoutube = ViewBindings.findChildViewById(rootView, id);
            if (ivYoutube == null) {
                break missingId;
            }

            id = R.id.rl_banner;
            RelativeLayout rlBanner = ViewBindings.findChildViewById(rootView, id);
            if (rlBanner == null) {
                break missingId;
            }

            id = R.id.rl_main;
            RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
            if (rlMain == null) {
                break missingId;
            }

            id = R.id.tv_fb;
            TextView tvFb = ViewBindings.findChildViewById(rootView, id);
            if (tvFb == null) {
                break missingId;
            }

            id = R.id.tv_insta;
            TextView tvInsta = ViewBindings.findChildViewById(rootView, id);
            if (tvInsta == null) {
                break missingId;
            }

            id = R.id.tv_noti;
            TextView tvNoti = ViewBindings.findChildViewById(rootView, id);
            if (tvNoti == null) {
                break missingId;
            }

            id = R.id.tv_purchase;
            TextView tvPurchase = ViewBindings.findChildViewById(rootView, id);
            if (tvPurchase == null) {
                break missingId;
            }

            id = R.id.tv_youtube;
            TextView tvYoutube = ViewBindings.findChildViewById(rootView, id);
            if (tvYoutube == null) {
                break missingId;
            }

            // Reached only after every lookup succeeded. The cast throws ClassCastException if
            // rootView is not a ScrollView, even though all twenty-one children were found.
            return new FragmentBrowsersBinding((ScrollView) rootView, banner, btnFb, btnInsta,
                    btnNoti, btnPurchase, btnYoutube, igBanner, imageBanner, imgClose, ivFb, ivInsta,
                    ivNoti, ivPurchase, ivYoutube, rlBanner, rlMain, tvFb, tvInsta, tvNoti,
                    tvPurchase, tvYoutube);
        }
        // getResourceName turns the failing ID into its package:type/entry name; it throws
        // Resources.NotFoundException instead if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
