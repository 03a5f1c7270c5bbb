/*
 * Wraps the view_image layout, whose root is itself an ImageView, so no child lookup is needed.
 * bind casts the given view once and stores it both as the root and as ivPopup. The inflate
 * overloads create the layout, optionally add it to a parent, then delegate to bind.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melteno.country_zipcode.R;

public final class ViewImageBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    @NonNull
    public final ImageView ivPopup;

    private ViewImageBinding(@NonNull ImageView rootView, @NonNull ImageView ivPopup) {
        this.rootView = rootView;
        this.ivPopup = ivPopup;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewImageBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // ivPopup and rootView are the same object; the cast throws ClassCastException if the view
        // passed in is not an ImageView.
        ImageView ivPopup = (ImageView) rootView;

        return new ViewImageBinding((ImageView) rootView, ivPopup);
    }
}
