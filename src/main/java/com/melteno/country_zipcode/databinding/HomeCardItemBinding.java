/*
 * Gives typed access to the home_card_item layout: a MaterialCardView root holding one ImageView.
 * Inflating reads the layout without attaching it and optionally adds it to the parent. bind then
 * looks up ivHomeRV and builds the binding; if that view is absent, bind throws a
 * NullPointerException naming the id.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melteno.country_zipcode.R;

public final class HomeCardItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivHomeRV;

  private HomeCardItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivHomeRV) {
    this.rootView = rootView;
    this.ivHomeRV = ivHomeRV;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the card rather than the parent. Attaching is
    // done by hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCardItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // With a single lookup, id can only be R.id.ivHomeRV when the break reaches the error below.
    missingId: {
      id = R.id.ivHomeRV;
      ImageView ivHomeRV = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeRV == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; otherwise ClassCastException.
      return new HomeCardItemBinding((MaterialCardView) rootView, ivHomeRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
