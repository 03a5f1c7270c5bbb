/*
 * Holds typed references to the close text view and the header-name text view of the view_header
 * layout, whose root is a RelativeLayout. The two inflate overloads create the layout and hand it
 * to bind. bind looks up both children by id and fails fast if either is absent, so a binding
 * object only exists when the root and both children are present.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.country_zipcode.R;

public final class ViewHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvClose;

    @NonNull
    public final TextView tvHeaderName;

    private ViewHeaderBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvClose,
            @NonNull TextView tvHeaderName) {
        this.rootView = rootView;
        this.tvClose = tvClose;
        this.tvHeaderName = tvHeaderName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attachToRoot false builds the root's layout parameters for
        // that parent without adding the root to it. The root is added just below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.view_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHeaderBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.tv_close;
            TextView tvClose = ViewBindings.findChildViewById(rootView, id);
            if (tvClose == null) {
                break missingId;
            }

            id = R.id.tv_header_name;
            TextView tvHeaderName = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a RelativeLayout.
            return new ViewHeaderBinding((RelativeLayout) rootView, tvClose, tvHeaderName);
        }
        // Reached only through a break, when id holds the first lookup that came back null. For
        // example, if tv_close is found but tv_header_name is not, the message names
        // tv_header_name's resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
