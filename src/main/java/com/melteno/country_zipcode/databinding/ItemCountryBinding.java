/*
 * Gives typed access to the item_country layout: a MaterialCardView root with a flag ImageView and
 * a country TextView. The inflate overloads read the layout and pass its root to bind. bind finds
 * the two children in order and builds the binding through the private constructor, or throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melteno.country_zipcode.R;

public final class ItemCountryBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imFlag;

  @NonNull
  public final TextView tvCountry;

  private ItemCountryBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imFlag,
      @NonNull TextView tvCountry) {
    this.rootView = rootView;
    this.imFlag = imFlag;
    this.tvCountry = tvCountry;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the card itself is returned. When attachToParent is true, the
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups go imFlag then tv_country. For example, if only tv_country is missing, imFlag is
    // found, id becomes R.id.tv_country, and the thrown message names that id.
    missingId: {
      id = R.id.imFlag;
      ImageView imFlag = ViewBindings.findChildViewById(rootView, id);
      if (imFlag == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; otherwise ClassCastException.
      return new ItemCountryBinding((MaterialCardView) rootView, imFlag, tvCountry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
