/*
 * Wraps an inflated fragment_saved_locations layout and keeps its five child views, a retry
 * button, a list, a shimmer container and two text views, as final fields. Both inflate overloads
 * end in bind. bind finds each child by id under the given root, then builds the binding, or
 * throws a NullPointerException naming the first id it could not find. getRoot returns the
 * RelativeLayout that the caller adds to its screen.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.melteno.country_zipcode.R;

/**
 * Binding for the saved-locations list with its loading shimmer and the empty, error and retry
 * views.
 */
public final class FragmentSavedLocationsBinding implements ViewBinding {
  /**
   * Stays private and is reached only through getRoot, which returns it as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final RecyclerView rvLocations;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvNoSavedLocation;

  /**
   * Private, so instances come only from bind, which has checked every argument for null first.
   */
  private FragmentSavedLocationsBinding(@NonNull RelativeLayout rootView, @NonNull Button btnRetry,
      @NonNull RecyclerView rvLocations, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull TextView tvError, @NonNull TextView tvNoSavedLocation) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.rvLocations = rvLocations;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvError = tvError;
    this.tvNoSavedLocation = tvNoSavedLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavedLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater has no container to build the root's layout params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavedLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_saved_locations, parent, false);
    // A true flag with a null parent throws here on parent.addView, so callers that attach must
    // pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavedLocationsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Each lookup below depends on the ones before it: the block only reaches the constructor once
    // all five views are found.
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.rv_locations;
      RecyclerView rvLocations = ViewBindings.findChildViewById(rootView, id);
      if (rvLocations == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_no_saved_location;
      TextView tvNoSavedLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSavedLocation == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentSavedLocationsBinding((RelativeLayout) rootView, btnRetry, rvLocations,
          shimmerViewContainer, tvError, tvNoSavedLocation);
    }
    // getResourceName turns the int id into "package:id/name", so a missing tv_error yields a
    // message ending in "id/tv_error".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
