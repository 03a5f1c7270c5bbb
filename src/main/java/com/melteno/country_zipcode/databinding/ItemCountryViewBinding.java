/*
 * Gives typed access to the item_country_view layout: a MaterialCardView root holding a
 * RelativeLayout, a flag ImageView and a name TextView. Both inflate overloads read the layout and
 * hand the root to bind. bind looks up the three children in a fixed order, then builds the
 * binding through the private constructor. If any child is missing, bind throws a
 * NullPointerException naming the first absent id, and no binding is created.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melteno.country_zipcode.R;

public final class ItemCountryViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivCountryFlag;

  /**
   * Declared as RelativeLayout, and bind looks up ll_main as that type, so the layout must use a
   * RelativeLayout or a subclass there.
   */
  @NonNull
  public final RelativeLayout llMain;

  @NonNull
  public final TextView tvCountryName;

  private ItemCountryViewBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivCountryFlag, @NonNull RelativeLayout llMain,
      @NonNull TextView tvCountryName) {
    this.rootView = rootView;
    this.ivCountryFlag = ivCountryFlag;
    this.llMain = llMain;
    this.tvCountryName = tvCountryName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCountryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the card rather than the parent; the parent, if
    // any, still supplies layout params.
    View root = inflater.inflate(R.layout.item_country_view, parent, false);
    // Attaching needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Order is iv_country_flag, ll_main, tv_country_name. For example, if ll_main is missing, the
    // flag lookup succeeds, id holds R.id.ll_main at the break, and tv_country_name is not
    // searched.
    missingId: {
      id = R.id.iv_country_flag;
      ImageView ivCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryFlag == null) {
        break missingId;
      }

      id = R.id.ll_main;
      RelativeLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.tv_country_name;
      TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      // The cast requires a MaterialCardView root; another root type throws ClassCastException.
      return new ItemCountryViewBinding((MaterialCardView) rootView, ivCountryFlag, llMain,
          tvCountryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
