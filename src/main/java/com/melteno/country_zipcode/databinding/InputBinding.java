/*
 * Maps the views of the input layout to typed fields. These are a RelativeLayout root, a
 * SearchableSpinner with its surrounding LinearLayouts and TextViews, btnSearch declared as a
 * TextView, and an included search box wrapped in ViewSearchBoxBinding. Both inflate overloads end
 * in bind, which looks up eight required children in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. Fields are final and set once by the
 * private constructor, so a different view tree needs a fresh bind.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.country_zipcode.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public final class InputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as TextView, and bind looks it up as that type; a view of a type that is neither
   * TextView nor a subclass under this id fails the implicit cast on assignment.
   */
  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final LinearLayout llSpinner;

  @NonNull
  public final LinearLayout searchView;

  /**
   * Spinner type from the com.toptoche searchable spinner library rather than the platform
   * Spinner.
   */
  @NonNull
  public final SearchableSpinner spinnerCountry;

  @NonNull
  public final TextView tvDropDown;

  @NonNull
  public final TextView tvFilterByCountry;

  @NonNull
  public final TextView tvSelected;

  /**
   * Binding of the included search box, the same type FragmentZipcodeBinding uses for its
   * view_search.
   */
  @NonNull
  public final ViewSearchBoxBinding viewSearch;

  /**
   * Private; instances come only from bind once every lookup has succeeded.
   */
  private InputBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnSearch,
      @NonNull LinearLayout llSpinner, @NonNull LinearLayout searchView,
      @NonNull SearchableSpinner spinnerCountry, @NonNull TextView tvDropDown,
      @NonNull TextView tvFilterByCountry, @NonNull TextView tvSelected,
      @NonNull ViewSearchBoxBinding viewSearch) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.llSpinner = llSpinner;
    this.searchView = searchView;
    this.spinnerCountry = spinnerCountry;
    this.tvDropDown = tvDropDown;
    this.tvFilterByCountry = tvFilterByCountry;
    this.tvSelected = tvSelected;
    this.viewSearch = viewSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached so the returned view is the layout root and not the parent; the parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.input, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // id is set before each lookup, so the message names the first gap. For example, if
    // tv_selected is absent, the six lookups before it succeed, id holds R.id.tv_selected at the
    // break, and view_search is never searched for.
    missingId: {
      id = R.id.btn_search;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.ll_spinner;
      LinearLayout llSpinner = ViewBindings.findChildViewById(rootView, id);
      if (llSpinner == null) {
        break missingId;
      }

      id = R.id.search_view;
      LinearLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.spinner_country;
      SearchableSpinner spinnerCountry = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCountry == null) {
        break missingId;
      }

      id = R.id.tv_drop_down;
      TextView tvDropDown = ViewBindings.findChildViewById(rootView, id);
      if (tvDropDown == null) {
        break missingId;
      }

      id = R.id.tv_filter_by_country;
      TextView tvFilterByCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterByCountry == null) {
        break missingId;
      }

      id = R.id.tv_selected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      id = R.id.view_search;
      View viewSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewSearch == null) {
        break missingId;
      }
      // The included search box is wrapped in its own binding only after its view has been found.
      ViewSearchBoxBinding bindingViewSearch = ViewSearchBoxBinding.bind(viewSearch);

      // The cast requires a RelativeLayout root; another root type throws ClassCastException.
      return new InputBinding((RelativeLayout) rootView, btnSearch, llSpinner, searchView,
          spinnerCountry, tvDropDown, tvFilterByCountry, tvSelected, bindingViewSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
