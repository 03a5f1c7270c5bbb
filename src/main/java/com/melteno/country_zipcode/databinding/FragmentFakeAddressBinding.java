/*
 * Holds the views of the fake-address country list layout. Either inflate overload inflates the
 * layout and hands its root to bind. bind looks up each required child by id and passes them all
 * to the private constructor, which is the only place the final fields are set. If a child is
 * absent, bind throws a NullPointerException naming the first id it cannot find, so a half-filled
 * binding is never returned.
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
 * Binding for the fake-address country list: the list, its loading shimmer and the error,
 * retry and no-result views.
 */
public final class FragmentFakeAddressBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as the RelativeLayout that bind casts the root view
   * to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final RecyclerView rvZipCountry;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvNoResult;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private FragmentFakeAddressBinding(@NonNull RelativeLayout rootView, @NonNull Button btnRetry,
      @NonNull RecyclerView rvZipCountry, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull TextView tvError, @NonNull TextView tvNoResult) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.rvZipCountry = rvZipCountry;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvError = tvError;
    this.tvNoResult = tvNoResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFakeAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFakeAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_fake_address, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it; the
    // one-argument inflate passes null and false, so it never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFakeAddressBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Ids are looked up in field order; the first absent one decides the id named in the exception.
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.rv_zip_country;
      RecyclerView rvZipCountry = ViewBindings.findChildViewById(rootView, id);
      if (rvZipCountry == null) {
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

      // tvNoResult is the last lookup, so the constructor is reached only when all five views
      // exist.
      id = R.id.tvNoResult;
      TextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      return new FragmentFakeAddressBinding((RelativeLayout) rootView, btnRetry, rvZipCountry,
          shimmerViewContainer, tvError, tvNoResult);
    }
    // id still holds the value assigned just before the failed lookup; for example, if tv_error is
    // absent, the message ends with id/tv_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
