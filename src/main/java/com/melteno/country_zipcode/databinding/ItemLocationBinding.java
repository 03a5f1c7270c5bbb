/*
 * Gives typed access to the item_location layout: a MaterialCardView root with ten required
 * children. These are two copy ImageViews, LinearLayouts ll_address, ll_top and ll_zip, a
 * RelativeLayout ll_main, and TextViews for address, lat/lang, save time and zipcode. Both inflate
 * overloads read the layout and pass its root to bind. bind looks up the children in a fixed order
 * and builds the binding through the private constructor. If any child is missing, bind throws a
 * NullPointerException naming the first absent id, so no partly filled binding is ever returned.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melteno.country_zipcode.R;

public final class ItemLocationBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivCopyAddress;

  @NonNull
  public final ImageView ivCopyZipcode;

  @NonNull
  public final LinearLayout llAddress;

  /**
   * Declared as RelativeLayout, and bind looks up ll_main as that type, so a view of another type
   * under that id fails the cast on assignment.
   */
  @NonNull
  public final RelativeLayout llMain;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final LinearLayout llZip;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvLatLang;

  @NonNull
  public final TextView tvSaveTime;

  @NonNull
  public final TextView tvZipcode;

  /**
   * Private; bind calls it only after all ten children have been found.
   */
  private ItemLocationBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivCopyAddress,
      @NonNull ImageView ivCopyZipcode, @NonNull LinearLayout llAddress,
      @NonNull RelativeLayout llMain, @NonNull LinearLayout llTop, @NonNull LinearLayout llZip,
      @NonNull TextView tvAddress, @NonNull TextView tvLatLang, @NonNull TextView tvSaveTime,
      @NonNull TextView tvZipcode) {
    this.rootView = rootView;
    this.ivCopyAddress = ivCopyAddress;
    this.ivCopyZipcode = ivCopyZipcode;
    this.llAddress = llAddress;
    this.llMain = llMain;
    this.llTop = llTop;
    this.llZip = llZip;
    this.tvAddress = tvAddress;
    this.tvLatLang = tvLatLang;
    this.tvSaveTime = tvSaveTime;
    this.tvZipcode = tvZipcode;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the card itself rather than the parent; attaching
    // happens below.
    View root = inflater.inflate(R.layout.item_location, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // id is updated before every lookup, so the error names the first missing view. For example,
    // if tv_save_time is absent, the eight lookups before it succeed, id holds R.id.tv_save_time
    // at the break, and tv_zipcode is never looked up.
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

      id = R.id.ll_address;
      LinearLayout llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.ll_main;
      RelativeLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.ll_zip;
      LinearLayout llZip = ViewBindings.findChildViewById(rootView, id);
      if (llZip == null) {
        break missingId;
      }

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

      id = R.id.tv_save_time;
      TextView tvSaveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveTime == null) {
        break missingId;
      }

      id = R.id.tv_zipcode;
      TextView tvZipcode = ViewBindings.findChildViewById(rootView, id);
      if (tvZipcode == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; any other root throws
      // ClassCastException here.
      return new ItemLocationBinding((MaterialCardView) rootView, ivCopyAddress, ivCopyZipcode,
          llAddress, llMain, llTop, llZip, tvAddress, tvLatLang, tvSaveTime, tvZipcode);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
