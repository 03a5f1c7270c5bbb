/*
 * Wraps the ghost_layout layout, whose root is itself a TextView, so the binding has no child
 * fields and getRoot returns that TextView. The inflate overloads read the layout and hand its
 * root to bind, which only checks for null and casts.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melteno.country_zipcode.R;

public final class GhostLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private GhostLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GhostLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GhostLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the TextView itself; attaching below requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.ghost_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GhostLayoutBinding bind(@NonNull View rootView) {
    // The explicit check matters because casting null succeeds, so without it a null view would
    // yield a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException.
    return new GhostLayoutBinding((TextView) rootView);
  }
}
