package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.country_zipcode.R;

/**
 * Binding for the recent-countries row: a title above a horizontal list. The root itself is
 * llMostRecentRoot.
 */
public final class MostRecentCountryViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMostRecentRoot;

  @NonNull
  public final RecyclerView rvMostRecent;

  @NonNull
  public final TextView tvMostRecent;

  private MostRecentCountryViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMostRecentRoot, @NonNull RecyclerView rvMostRecent,
      @NonNull TextView tvMostRecent) {
    this.rootView = rootView;
    this.llMostRecentRoot = llMostRecentRoot;
    this.rvMostRecent = rvMostRecent;
    this.tvMostRecent = tvMostRecent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MostRecentCountryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MostRecentCountryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.most_recent_country_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MostRecentCountryViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The list is checked before the title; only the first missing one is named.
    missingId: {
      // llMostRecentRoot is the root itself, so it needs no lookup and can never be missing.
      LinearLayout llMostRecentRoot = (LinearLayout) rootView;

      id = R.id.rv_most_recent;
      RecyclerView rvMostRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvMostRecent == null) {
        break missingId;
      }

      id = R.id.tv_most_recent;
      TextView tvMostRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvMostRecent == null) {
        break missingId;
      }

      // rootView and llMostRecentRoot are the same object.
      return new MostRecentCountryViewBinding((LinearLayout) rootView, llMostRecentRoot,
          rvMostRecent, tvMostRecent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
