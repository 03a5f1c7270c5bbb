/*
 * Wraps the notification layout in an object holding a typed, final reference to each required
 * view, with a FrameLayout as root. Both inflate overloads end in bind: the short one passes a
 * null parent and no attach, and the long one inflates the layout, adds it to the parent only when
 * asked, then binds it. bind finds each child by id and calls the private constructor once all six
 * are present; otherwise it throws NullPointerException naming the first missing id.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.melteno.country_zipcode.R;

/**
 * Binding for the notification list: the loading shimmer over a content layout holding the
 * list and its empty, error and retry views.
 */
public final class FragmentNotificationBinding implements ViewBinding {
  /**
   * Typed as FrameLayout to match the cast in bind, so getRoot returns it without a cast by the
   * caller.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRetry;

  /**
   * This inner container is required like the others, so bind fails if the layout lacks it.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RecyclerView rvNotifications;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvNothingNotification;

  /**
   * Only bind calls this, and only with views it has already checked for null.
   */
  private FragmentNotificationBinding(@NonNull FrameLayout rootView, @NonNull Button btnRetry,
      @NonNull RelativeLayout relativeLayout, @NonNull RecyclerView rvNotifications,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull TextView tvError,
      @NonNull TextView tvNothingNotification) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.relativeLayout = relativeLayout;
    this.rvNotifications = rvNotifications;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tvError = tvError;
    this.tvNothingNotification = tvNothingNotification;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the long form with no parent, so the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_notification, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and a null parent then fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in field order; the first missing id ends the block and is reported.
    missingId: {
      id = R.id.btnRetry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rv_notifications;
      RecyclerView rvNotifications = ViewBindings.findChildViewById(rootView, id);
      if (rvNotifications == null) {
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

      // Last check; reaching the constructor below needs all six lookups to have returned a view.
      id = R.id.tv_nothing_notification;
      TextView tvNothingNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNothingNotification == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new FragmentNotificationBinding((FrameLayout) rootView, btnRetry, relativeLayout,
          rvNotifications, shimmerViewContainer, tvError, tvNothingNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException, not a resource error, whenever a required child is
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
