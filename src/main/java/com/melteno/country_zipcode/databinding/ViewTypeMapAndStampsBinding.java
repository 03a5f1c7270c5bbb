/*
 * Binds the view_type_map_and_stamps layout: a MaterialCardView root holding an image, a linear
 * container, a scroll view, two text views and a WebView. bind resolves six children by id in a
 * fixed order and stops at the first one that is missing, reporting its resource name in a
 * NullPointerException. The seventh field, wvBottom, is not looked up at all: it is the root card
 * itself, so wvBottom and getRoot() return the same object. The inflate overloads create the
 * layout and delegate to bind after an optional addView.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melteno.country_zipcode.R;

/**
 * 展示国家类型，地图和邮票
 */
public final class ViewTypeMapAndStampsBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView ivCountryPostal;

    @NonNull
    public final LinearLayout llCountryStamp;

    @NonNull
    public final ScrollView svAboutCountry;

    @NonNull
    public final TextView tvAboutCountry;

    @NonNull
    public final TextView tvPostal;

    @NonNull
    public final WebView wv;

    /**
     * Same object as rootView, assigned in bind from the root rather than from an id lookup, so
     * changes made through it apply to the whole card.
     */
    @NonNull
    public final MaterialCardView wvBottom;

    private ViewTypeMapAndStampsBinding(@NonNull MaterialCardView rootView,
            @NonNull ImageView ivCountryPostal, @NonNull LinearLayout llCountryStamp,
            @NonNull ScrollView svAboutCountry, @NonNull TextView tvAboutCountry,
            @NonNull TextView tvPostal, @NonNull WebView wv,
            @NonNull MaterialCardView wvBottom) {
        this.rootView = rootView;
        this.ivCountryPostal = ivCountryPostal;
        this.llCountryStamp = llCountryStamp;
        this.svAboutCountry = svAboutCountry;
        this.tvAboutCountry = tvAboutCountry;
        this.tvPostal = tvPostal;
        this.wv = wv;
        this.wvBottom = wvBottom;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewTypeMapAndStampsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewTypeMapAndStampsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the card layout parameters suited
        // to that parent; the addView below attaches it only on request.
        View root = inflater.inflate(R.layout.view_type_map_and_stamps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewTypeMapAndStampsBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // Lookups run in field order, and each assigns id before searching, so the break path
        // always sees the id of the view that failed.
        missingId: {
            id = R.id.iv_country_postal;
            ImageView ivCountryPostal = ViewBindings.findChildViewById(rootView, id);
            if (ivCountryPostal == null) {
                break missingId;
            }

            id = R.id.ll_country_stamp;
            LinearLayout llCountryStamp = ViewBindings.findChildViewById(rootView, id);
            if (llCountryStamp == null) {
                break missingId;
            }

            id = R.id.sv_about_country;
            ScrollView svAboutCountry = ViewBindings.findChildViewById(rootView, id);
            if (svAboutCountry == null) {
                break missingId;
            }

            id = R.id.tv_about_country;
            TextView tvAboutCountry = ViewBindings.findChildViewById(rootView, id);
            if (tvAboutCountry == null) {
                break missingId;
            }

            id = R.id.tv_postal;
            TextView tvPostal = ViewBindings.findChildViewById(rootView, id);
            if (tvPostal == null) {
                break missingId;
            }

            id = R.id.wv;
            WebView wv = ViewBindings.findChildViewById(rootView, id);
            if (wv == null) {
                break missingId;
            }

            // No lookup is needed here because the root is reused; this cast throws
            // ClassCastException if the root is not a MaterialCardView.
            MaterialCardView wvBottom = (MaterialCardView) rootView;

            return new ViewTypeMapAndStampsBinding((MaterialCardView) rootView, ivCountryPostal,
                    llCountryStamp, svAboutCountry, tvAboutCountry, tvPostal, wv, wvBottom);
        }
        // Example: if the first five views exist but no WebView with id wv is found, id holds
        // R.id.wv and the exception message carries that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
