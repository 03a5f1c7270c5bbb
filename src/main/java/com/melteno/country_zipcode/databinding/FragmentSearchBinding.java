/*
 * Wraps an inflated fragment_search layout: it finds ten child views by id and passes two of them,
 * the header and the search box, to their own binding classes. Both inflate overloads end in bind.
 * bind checks the ids one at a time and breaks out at the first absent one, then turns that id
 * into its resource name for the NullPointerException. The nested bindings are built inside the
 * same pass, so when they are created depends on where their ids sit in the order. getRoot returns
 * the LinearLayout that the caller shows.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.melteno.country_zipcode.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

/**
 * Binding for the area search screen: the header and search box as nested bindings, the search
 * button, the country filter spinner, the result list and its loading, error and empty views.
 */
public final class FragmentSearchBinding implements ViewBinding {
  /**
   * Private; callers get it as a LinearLayout through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnSearch;

  /**
   * Holds a nested binding rather than a View, so the header's child views are reached through
   * this object's own fields.
   */
  @NonNull
  public final ViewHeaderBinding layoutHeader;

  @NonNull
  public final RecyclerView rvZipCountry;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final SearchableSpinner spinnerCountry;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvNoResult;

  @NonNull
  public final TextView tvSelectedCountry;

  @NonNull
  public final ViewSearchBoxBinding viewSearch;

  /**
   * Private; bind is the only caller and passes all eleven values only after every lookup has
   * succeeded.
   */
  private FragmentSearchBinding(@NonNull LinearLayout rootView, @NonNull Button btnRetry,
      @NonNull Button btnSearch, @NonNull ViewHeaderBinding layoutHeader,
      @NonNull RecyclerView rvZipCountry, @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull SearchableSpinner spinnerCountry, @NonNull TextView tvError,
      @NonNull TextView tvNoResult, @NonNull TextView tvSelectedCountry,
      @NonNull ViewSearchBoxBinding viewSearch) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.btnSearch = btnSearch;
    this.layoutHeader = layoutHeader;
    this.rvZipCountry = rvZipCountry;
    this.shimmerViewContainer = shimmerViewContainer;
    this.spinnerCountry = spinnerCountry;
    this.tvError = tvError;
    this.tvNoResult = tvNoResult;
    this.tvSelectedCountry = tvSelectedCountry;
    this.viewSearch = viewSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater cannot build layout params for the root from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    // Passing true with a null parent throws on parent.addView, so attaching requires a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Ids are looked up in field order; the first absent one decides the id named in the exception.
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_search;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.layout_header;
      // Fetched as a plain View because the header binding's bind decides what type the included
      // root must have.
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // Runs as soon as the header is found, so it runs before rv_zip_country and the later ids
      // are checked.
      ViewHeaderBinding bindingLayoutHeader = ViewHeaderBinding.bind(layoutHeader);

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

      id = R.id.spinner_country;
      // findChildViewById casts to the declared type without a check, so a view with this id that
      // is not a SearchableSpinner throws ClassCastException at this assignment.
      SearchableSpinner spinnerCountry = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountry == null) {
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

      id = R.id.tv_selected_country;
      TextView tvSelectedCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCountry == null) {
        break missingId;
      }

      id = R.id.view_search;
      // Like the header, it is fetched as a plain View and handed on to the search box binding
      // below.
      View viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }
      // The search box include is wrapped the same way, as a nested binding.
      ViewSearchBoxBinding bindingViewSearch = ViewSearchBoxBinding.bind(viewSearch);

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentSearchBinding((LinearLayout) rootView, btnRetry, btnSearch,
          bindingLayoutHeader, rvZipCountry, shimmerViewContainer, spinnerCountry, tvError,
          tvNoResult, tvSelectedCountry, bindingViewSearch);
    }
    // getResourceName yields "package:id/name"; for example, a layout without spinner_country
    // gives a message ending in "id/spinner_country".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
