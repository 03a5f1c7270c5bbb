/*
 * Holds the views of the map and address layout. inflate inflates the layout without attaching it
 * first and passes the root to bind. bind finds the eight required children by id and hands them,
 * with the root cast to LinearLayout, to the private constructor, the only place the final fields
 * are set. A missing child makes bind throw a NullPointerException naming its id, rather than
 * return a partial binding.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.melteno.country_zipcode.R;

/**
 * Binding for the map screen shared by my-location and saved-location details: the map
 * container, the loading shimmer and the address block with its copy buttons.
 */
public final class FragmentMyaddressBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, the type bind casts the root view to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCopyAddress;

  @NonNull
  public final ImageView ivCopyZipcode;

  @NonNull
  public final LinearLayout llAddressDetails;

  @NonNull
  public final FragmentContainerView mapView;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvLatLang;

  @NonNull
  public final TextView tvZipcode;

  /**
   * Called only from bind, once all eight lookups have returned views.
   */
  private FragmentMyaddressBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCopyAddress,
      @NonNull ImageView ivCopyZipcode, @NonNull LinearLayout llAddressDetails,
      @NonNull FragmentContainerView mapView, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull TextView tvAddress, @NonNull TextView tvLatLang, @NonNull TextView tvZipcode) {
    this.rootView = rootView;
    this.ivCopyAddress = ivCopyAddress;
    this.ivCopyZipcode = ivCopyZipcode;
    this.llAddressDetails = llAddressDetails;
    this.mapView = mapView;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvAddress = tvAddress;
    this.tvLatLang = tvLatLang;
    this.tvZipcode = tvZipcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyaddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only while attachToParent is false, because addView is called on it
   * when attaching.
   */
  @NonNull
  public static FragmentMyaddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_myaddress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyaddressBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The eight ids are tried in constructor field order, from ivCopyAddress first to tv_zipcode
    // last, and the first null result stops the search.
    missingId: {
      id = R.id.iv_copy_address;
      ImageView ivCopyAddress = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyAddress == null) {
        break missingId;
      }

      id = R.id.iv_copy_zipcode;
      ImageView ivCopyZipcode = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyZipcode == null) {
        break missingId;
      }

      id = R.id.ll_address_details;
      LinearLayout llAddressDetails = ViewBindings.findChildViewById(rootView, id);
      if (llAddressDetails == null) {
        break missingId;
      }

      id = R.id.mapView;
      // Only the container is bound here; the map fragment inside it is found through the child
      // fragment manager by the same id.
      FragmentContainerView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      // The id here is R.id.tvAddress, not a snake_case form like its neighbours, so the layout
      // must declare it under that exact name.
      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_lat_lang;
      TextView tvLatLang = ViewBindings.findChildViewById(rootView, id);
      if (tvLatLang == null) {
        break missingId;
      }

      id = R.id.tv_zipcode;
      TextView tvZipcode = ViewBindings.findChildViewById(rootView, id);
      if (tvZipcode == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentMyaddressBinding((LinearLayout) rootView, ivCopyAddress, ivCopyZipcode,
          llAddressDetails, mapView, shimmerViewContainer, tvAddress, tvLatLang, tvZipcode);
    }
    // id still holds the last id assigned before the break; if tv_lat_lang is missing, for
    // example, the message ends with id/tv_lat_lang.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries only this message; no view or partial binding is returned with it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
