/*
 * Wraps the view_search_box layout, whose root is a single EditText. bind casts that root and
 * stores it as both rootView and etSearchCountry, so both fields name one widget. The inflate
 * overloads create the layout, optionally attach it to a parent and then delegate to bind.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melteno.country_zipcode.R;

public final class ViewSearchBoxBinding implements ViewBinding {
    @NonNull
    private final EditText rootView;

    @NonNull
    public final EditText etSearchCountry;

    private ViewSearchBoxBinding(@NonNull EditText rootView, @NonNull EditText etSearchCountry) {
        this.rootView = rootView;
        this.etSearchCountry = etSearchCountry;
    }

    @Override
    @NonNull
    public EditText getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSearchBoxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewSearchBoxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_search_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSearchBoxBinding bind(@NonNull View rootView) {
        // A null root is rejected with a NullPointerException carrying the message rootView before
        // any cast happens.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        EditText etSearchCountry = (EditText) rootView;

        return new ViewSearchBoxBinding((EditText) rootView, etSearchCountry);
    }
}
