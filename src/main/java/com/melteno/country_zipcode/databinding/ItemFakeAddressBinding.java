/*
 * Gives typed access to the item_fake_address layout: a RelativeLayout root containing a copy
 * ImageView and two TextViews, tvItem and tvItemValue. The inflate overloads read the layout
 * without attaching it, optionally add it to the parent, and pass the root to bind. bind finds the
 * three children in order and creates the binding. If any child is absent, bind throws a
 * NullPointerException naming the first missing id.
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

import com.melteno.country_zipcode.R;

public final class ItemFakeAddressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvItemValue;

  private ItemFakeAddressBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCopy,
      @NonNull TextView tvItem, @NonNull TextView tvItemValue) {
    this.rootView = rootView;
    this.ivCopy = ivCopy;
    this.tvItem = tvItem;
    this.tvItemValue = tvItemValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFakeAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFakeAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the RelativeLayout root instead of the parent;
    // the parent, if given, still provides layout params.
    View root = inflater.inflate(R.layout.item_fake_address, parent, false);
    // A true attachToParent requires a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFakeAddressBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // id tracks the current lookup. For example, with tv_item_value absent, iv_copy and tv_item
    // are found, id is R.id.tv_item_value at the break, and the message names it.
    missingId: {
      id = R.id.iv_copy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.tv_item;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.tv_item_value;
      TextView tvItemValue = ViewBindings.findChildViewById(rootView, id);
      if (tvItemValue == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; otherwise ClassCastException.
      return new ItemFakeAddressBinding((RelativeLayout) rootView, ivCopy, tvItem, tvItemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
