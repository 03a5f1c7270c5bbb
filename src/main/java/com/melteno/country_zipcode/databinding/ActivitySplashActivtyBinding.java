package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melteno.country_zipcode.R;

/**
 * Binding for the splash screen: the globe, name and marker images of the logo. The marker
 * starts invisible in the layout and is shown once the globe has slid in.
 */
public final class ActivitySplashActivtyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAppLogoGlobe;

  @NonNull
  public final ImageView ivAppLogoMarker;

  @NonNull
  public final ImageView ivAppLogoName;

  private ActivitySplashActivtyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAppLogoGlobe, @NonNull ImageView ivAppLogoMarker,
      @NonNull ImageView ivAppLogoName) {
    this.rootView = rootView;
    this.ivAppLogoGlobe = ivAppLogoGlobe;
    this.ivAppLogoMarker = ivAppLogoMarker;
    this.ivAppLogoName = ivAppLogoName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashActivtyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashActivtyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_splash_activty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashActivtyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The three logo images are looked up in field order; the first absent one is reported.
    missingId: {
      id = R.id.iv_app_logo_globe;
      ImageView ivAppLogoGlobe = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogoGlobe == null) {
        break missingId;
      }

      id = R.id.iv_app_logo_marker;
      ImageView ivAppLogoMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogoMarker == null) {
        break missingId;
      }

      id = R.id.iv_app_logo_name;
      ImageView ivAppLogoName = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogoName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivitySplashActivtyBinding((RelativeLayout) rootView, ivAppLogoGlobe,
          ivAppLogoMarker, ivAppLogoName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
