/*
 * Turns the notification_each_item layout into typed view references. inflate either attaches the
 * card to a given parent or returns it detached, and then bind looks up the icon and the three
 * text views under the root. A binding is built only after all four lookups succeed, so each
 * public field is non-null for the life of the object. If any lookup fails, bind throws a
 * NullPointerException naming the first absent id, and getRoot hands back the card itself.
 */
package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.melteno.country_zipcode.R;

/**
 * Binding for a notification card: icon, title, body and date.
 */
public final class NotificationEachItemBinding implements ViewBinding {
  /**
   * The card the layout inflates to; the four view fields are descendants found under it, and
   * getRoot returns it for adding to a list or screen.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivNotificationIcon;

  @NonNull
  public final TextView tvNotificationBody;

  @NonNull
  public final TextView tvNotificationDate;

  @NonNull
  public final TextView tvNotificationTitle;

  private NotificationEachItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivNotificationIcon, @NonNull TextView tvNotificationBody,
      @NonNull TextView tvNotificationDate, @NonNull TextView tvNotificationTitle) {
    this.rootView = rootView;
    this.ivNotificationIcon = ivNotificationIcon;
    this.tvNotificationBody = tvNotificationBody;
    this.tvNotificationDate = tvNotificationDate;
    this.tvNotificationTitle = tvNotificationTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and does not attach, so the root's layout attributes get no parent
   * LayoutParams until a caller adds the card somewhere.
   */
  @NonNull
  public static NotificationEachItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since addView is called on it; with
   * false the parent only lets the inflater build LayoutParams for the root.
   */
  @NonNull
  public static NotificationEachItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.notification_each_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationEachItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Icon first, then the three texts; the first absent id is reported.
    missingId: {
      id = R.id.iv_notification_icon;
      ImageView ivNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationIcon == null) {
        break missingId;
      }

      id = R.id.tv_notification_body;
      TextView tvNotificationBody = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationBody == null) {
        break missingId;
      }

      id = R.id.tv_notification_date;
      TextView tvNotificationDate = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationDate == null) {
        break missingId;
      }

      id = R.id.tv_notification_title;
      TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a MaterialCardView.
      return new NotificationEachItemBinding((MaterialCardView) rootView, ivNotificationIcon,
          tvNotificationBody, tvNotificationDate, tvNotificationTitle);
    }
    // getResourceName turns the saved int id into its package:type/name form, so the message names
    // the layout id that was absent rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
