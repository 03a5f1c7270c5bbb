/*
 * Holds typed references to the views of the fragment_zipcode layout, so callers reach them as
 * fields instead of by id lookups. Both inflate overloads read the layout and pass its root to
 * bind. bind finds eight required children by id in a fixed order, wraps the two included views
 * (layout_header, view_search) in their own binding types, and builds the instance through the
 * private constructor. Fields are final and set once, so a binding reflects only the view tree it
 * was bound from. A missing child stops bind with a NullPointerException naming that id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.melteno.country_zipcode.R;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the layout root through
 * getRoot.
 */
public final class FragmentZipcodeBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRetry;

  /**
   * Binding of the included header layout, not the bare view; the header's children are reached
   * through this object.
   */
  @NonNull
  public final ViewHeaderBinding layoutHeader;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final RecyclerView rvZipCountry;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvNoResult;

  /**
   * Binding of the included search box; InputBinding holds the same type for its own view_search.
   */
  @NonNull
  public final ViewSearchBoxBinding viewSearch;

  /**
   * Private, so instances come only from bind, which has already found every argument before
   * calling it.
   */
  private FragmentZipcodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRetry,
      @NonNull ViewHeaderBinding layoutHeader, @NonNull RelativeLayout rlContainer,
      @NonNull RecyclerView rvZipCountry, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull TextView tvError, @NonNull TextView tvNoResult,
      @NonNull ViewSearchBoxBinding viewSearch) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.layoutHeader = layoutHeader;
    this.rlContainer = rlContainer;
    this.rvZipCountry = rvZipCountry;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvError = tvError;
    this.tvNoResult = tvNoResult;
    this.viewSearch = viewSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZipcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout is inflated detached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZipcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater returns the
    // parent rather than the layout root when it attaches. The parent is still passed so its
    // layout params apply to the root.
    View root = inflater.inflate(R.layout.fragment_zipcode, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZipcodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // id is reassigned before each lookup, so the error names the first missing view in this
    // order. For example, with tv_error absent, the five lookups before it succeed, id holds
    // R.id.tv_error when the break runs, and tvNoResult and view_search are never looked up.
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.layout_header;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // The included header is wrapped in its own binding before the remaining lookups run.
      ViewHeaderBinding bindingLayoutHeader = ViewHeaderBinding.bind(layoutHeader);

      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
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

      id = R.id.tvNoResult;
      TextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.view_search;
      View viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }
      ViewSearchBoxBinding bindingViewSearch = ViewSearchBoxBinding.bind(viewSearch);

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentZipcodeBinding((ConstraintLayout) rootView, btnRetry, bindingLayoutHeader,
          rlContainer, rvZipCountry, shimmerViewContainer, tvError, tvNoResult, bindingViewSearch);
    }
    // getResourceName gives the full package:type/entry name, such as one ending in id/tv_error,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
