package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melteno.country_zipcode.R;

/**
 * Binding for a search result card: area name, zipcode and an expand label, with the included
 * details block bound as its own nested binding.
 */
public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ItemSearchResultDetailsBinding mainResult;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final TextView tvZipcode;

  private ItemSearchResultBinding(@NonNull MaterialCardView rootView,
      @NonNull ItemSearchResultDetailsBinding mainResult, @NonNull TextView tvAreaName,
      @NonNull TextView tvExpand, @NonNull TextView tvZipcode) {
    this.rootView = rootView;
    this.mainResult = mainResult;
    this.tvAreaName = tvAreaName;
    this.tvExpand = tvExpand;
    this.tvZipcode = tvZipcode;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in field order; the first missing id ends the block and is reported.
    missingId: {
      id = R.id.main_result;
      View mainResult = ViewBindings.findChildViewById(rootView, id);
      if (mainResult == null) {
        break missingId;
      }
      // The include id replaces the id of the included root, and the nested bind may itself throw
      // if the include lacks its views.
      ItemSearchResultDetailsBinding bindingMainResult =
          ItemSearchResultDetailsBinding.bind(mainResult);

      id = R.id.tv_area_name;
      TextView tvAreaName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.tv_expand;
      TextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tvZipcode;
      // Its id differs from the details block's tv_zipcode, so this finds the card's own zipcode
      // line and not the one inside the include.
      TextView tvZipcode = ViewBindings.findChildViewById(rootView, id);
      if (tvZipcode == null) {
        break missingId;
      }

      // The cast requires the root to be a MaterialCardView.
      return new ItemSearchResultBinding((MaterialCardView) rootView, bindingMainResult, tvAreaName,
          tvExpand, tvZipcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
