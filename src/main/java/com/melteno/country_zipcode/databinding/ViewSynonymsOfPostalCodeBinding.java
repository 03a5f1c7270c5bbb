/*
 * Binds the view_synonyms_of_postal_code layout: a MaterialCardView root with one MaterialTextView
 * child found by id. The inflate overloads build the layout and pass it to bind. bind either
 * returns a binding holding both views or throws a NullPointerException naming the missing id.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.melteno.country_zipcode.R;

/**
 * 显示邮政编码的同义词
 */
public final class ViewSynonymsOfPostalCodeBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final MaterialTextView tvHomeSynonyms;

    private ViewSynonymsOfPostalCodeBinding(@NonNull MaterialCardView rootView,
            @NonNull MaterialTextView tvHomeSynonyms) {
        this.rootView = rootView;
        this.tvHomeSynonyms = tvHomeSynonyms;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSynonymsOfPostalCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSynonymsOfPostalCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the card's layout parameters match that parent; attaching
        // is left to the addView call below.
        View root = inflater.inflate(R.layout.view_synonyms_of_postal_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSynonymsOfPostalCodeBinding bind(@NonNull View rootView) {
        // id holds the looked-up view id so a missing view can be reported by name.
        int id;
        // With a single lookup, the break path is taken exactly when no view with id
        // tv_home_synonyms is found below the root.
        missingId: {
            id = R.id.tv_home_synonyms;
            MaterialTextView tvHomeSynonyms = ViewBindings.findChildViewById(rootView, id);
            if (tvHomeSynonyms == null) {
                break missingId;
            }

            // Casting the root assumes the layout's top element is a MaterialCardView; any other
            // type throws ClassCastException.
            return new ViewSynonymsOfPostalCodeBinding((MaterialCardView) rootView, tvHomeSynonyms);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
