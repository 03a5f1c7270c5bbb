/*
 * Holds the views of the menu option page layout. inflate inflates the layout without attaching it
 * and passes its root to bind. bind finds the seven required children in turn and hands them, with
 * the root, to the private constructor, the only place the final fields are set. bind either
 * returns a complete binding or throws a NullPointerException naming the first id it fails to
 * find.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.melteno.country_zipcode.R;

/**
 * Binding for an option page from the menu: a header with the option name and close, the
 * scrolling option text, its loading shimmer and a retry button.
 */
public final class FragmentMenuRelatedBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to RelativeLayout, so a layout with
   * another root type fails with ClassCastException once every lookup has passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final RelativeLayout rlOptionHeader;

  /**
   * Found by id under the root like the others, so the binding does not care where the scroll view
   * sits in the layout tree.
   */
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvOptionDetails;

  @NonNull
  public final TextView tvOptionType;

  private FragmentMenuRelatedBinding(@NonNull RelativeLayout rootView, @NonNull Button btnRetry,
      @NonNull RelativeLayout rlOptionHeader, @NonNull ScrollView scrollView2,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull TextView tvClose,
      @NonNull TextView tvOptionDetails, @NonNull TextView tvOptionType) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.rlOptionHeader = rlOptionHeader;
    this.scrollView2 = scrollView2;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvClose = tvClose;
    this.tvOptionDetails = tvOptionDetails;
    this.tvOptionType = tvOptionType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuRelatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent with attachToParent false still lets the inflater give the root layout
   * params suited to that parent without adding it.
   */
  @NonNull
  public static FragmentMenuRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_menu_related, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuRelatedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in constructor field order, from btnRetry first to tv_option_type last, and the
    // first null result stops the search.
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.rl_option_header;
      RelativeLayout rlOptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlOptionHeader == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_option_details;
      TextView tvOptionDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionDetails == null) {
        break missingId;
      }

      id = R.id.tv_option_type;
      TextView tvOptionType = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionType == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view, so every @NonNull field holds one.
      return new FragmentMenuRelatedBinding((RelativeLayout) rootView, btnRetry, rlOptionHeader,
          scrollView2, shimmerViewContainer, tvClose, tvOptionDetails, tvOptionType);
    }
    // getResourceName turns the id kept in id into a package:type/entry name; if scrollView2 is
    // absent, for instance, the message ends with id/scrollView2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
