/*
 * Binds the view_load_state layout, a LinearLayout holding a retry button, a progress bar and an
 * error text view. inflate creates the layout and passes it to bind. bind resolves the three
 * children by id in a fixed order. It either builds a binding with all of them or throws a
 * NullPointerException naming the first id it could not find. The fields are final, so a binding
 * keeps the same four views for its whole life.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.country_zipcode.R;

/**
 * The loading state resource layout.
 */
public final class ViewLoadStateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnRetry;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvError;

    private ViewLoadStateBinding(@NonNull LinearLayout rootView, @NonNull Button btnRetry,
            @NonNull ProgressBar progressBar, @NonNull TextView tvError) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.progressBar = progressBar;
        this.tvError = tvError;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLoadStateBinding inflate(@NonNull LayoutInflater inflater) {
        // One-argument form: there is no parent, so the root gets no parent-derived layout
        // parameters and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLoadStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_load_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLoadStateBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        // The labeled block lets each failed lookup jump straight past the constructor to the
        // error path, with id left at the id that failed.
        missingId: {
            id = R.id.btnRetry;
            Button btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvError;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a LinearLayout; a different view
            // type fails with ClassCastException.
            return new ViewLoadStateBinding((LinearLayout) rootView, btnRetry, progressBar,
                    tvError);
        }
        // Example: if btnRetry and progress_bar are found but tvError is not, id is still
        // R.id.tvError here. getResourceName then turns it into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
