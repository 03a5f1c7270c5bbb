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
 * Binding for the home card that shows the zipcode of the current location.
 */
public final class LayoutHomeZipcodeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvUserPincode;

  private LayoutHomeZipcodeBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvUserPincode) {
    this.rootView = rootView;
    this.tvUserPincode = tvUserPincode;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeZipcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeZipcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.layout_home_zipcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeZipcodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The single lookup exits the block on failure with its id kept for the error message.
    missingId: {
      id = R.id.tv_user_pincode;
      TextView tvUserPincode = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPincode == null) {
        break missingId;
      }

      // The cast requires the root to be a MaterialCardView.
      return new LayoutHomeZipcodeBinding((MaterialCardView) rootView, tvUserPincode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
