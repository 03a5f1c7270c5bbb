/*
 * Wraps the fake address details layout in an object holding a typed, final reference to each
 * required view. The one-argument inflate passes a null parent and no attach to the three-argument
 * inflate. That overload inflates the layout, adds it to the parent only when asked, and hands the
 * root to bind. bind looks up each child by id and builds the instance through the private
 * constructor, or throws NullPointerException naming the first id it could not find.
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
 * Binding for one fake address: its title, the label/value list, the regenerate button and
 * the loading, error and empty views.
 */
public final class FragmentFakeAddressDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a RelativeLayout so callers
   * need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRegenerate;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final RecyclerView rvFakeAddress;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvFakeAddressTitle;

  @NonNull
  public final TextView tvNoSavedLocation;

  private FragmentFakeAddressDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnRegenerate, @NonNull Button btnRetry, @NonNull RecyclerView rvFakeAddress,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull TextView tvError,
      @NonNull TextView tvFakeAddressTitle, @NonNull TextView tvNoSavedLocation) {
    this.rootView = rootView;
    this.btnRegenerate = btnRegenerate;
    this.btnRetry = btnRetry;
    this.rvFakeAddress = rvFakeAddress;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvError = tvError;
    this.tvFakeAddressTitle = tvFakeAddressTitle;
    this.tvNoSavedLocation = tvNoSavedLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFakeAddressDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root comes back unattached, and the caller must add it to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFakeAddressDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_fake_address_details, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFakeAddressDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in field order; the first missing id ends the block and is reported.
    missingId: {
      // If this first view is absent, id still holds R.id.btn_regenerate when the block exits, so
      // that is the name reported.
      id = R.id.btn_regenerate;
      Button btnRegenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnRegenerate == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      // For example, when both buttons are found but rv_fake_address is not, the checks stop here
      // and the four later ids are never looked up.
      id = R.id.rv_fake_address;
      RecyclerView rvFakeAddress = ViewBindings.findChildViewById(rootView, id);
      if (rvFakeAddress == null) {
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

      id = R.id.tv_fake_address_title;
      TextView tvFakeAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFakeAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_no_saved_location;
      TextView tvNoSavedLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSavedLocation == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new FragmentFakeAddressDetailsBinding((RelativeLayout) rootView, btnRegenerate,
          btnRetry, rvFakeAddress, shimmerViewContainer, tvError, tvFakeAddressTitle,
          tvNoSavedLocation);
    }
    // Turns the integer id into its resource name, so the message shows a readable id rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
