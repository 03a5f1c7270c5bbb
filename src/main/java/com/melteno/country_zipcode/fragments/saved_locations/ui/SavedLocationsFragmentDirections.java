/*
 * Builds the navigation action from the saved locations list to its detail screen. The static
 * factory passes a required UserAddress to the nested action, which keeps it in a map keyed
 * "address". getArguments turns that map into a fresh Bundle each time it is called, and
 * getActionId supplies the action's resource id. equals and hashCode combine the address with that
 * id.
 */
package com.melteno.country_zipcode.fragments.saved_locations.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.melteno.country_zipcode.R;
import com.melteno.country_zipcode.data.model.UserAddress;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Entry points for the actions leaving the saved locations list; the class is never instantiated.
 */
public class SavedLocationsFragmentDirections {
  private SavedLocationsFragmentDirections() {
  }

  /**
   * Delegates to the private constructor, so its null check applies; from outside these two
   * classes this is the only way to create the action.
   */
  @NonNull
  public static ActionNavSavedLocationToSavedLocationDetail actionNavSavedLocationToSavedLocationDetail(
      @NonNull UserAddress address) {
    return new ActionNavSavedLocationToSavedLocationDetail(address);
  }

  /**
   * Carries the required "address" to the saved location detail; the constructor and setter
   * reject null.
   */
  public static class ActionNavSavedLocationToSavedLocationDetail implements NavDirections {
    /**
     * Holds the one argument under "address"; setAddress can replace it after construction.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavSavedLocationToSavedLocationDetail(@NonNull UserAddress address) {
      if (address == null) {
        throw new IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("address", address);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavSavedLocationToSavedLocationDetail setAddress(@NonNull UserAddress address) {
      if (address == null) {
        throw new IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("address", address);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is made on each call, so edits to the returned Bundle do not reach this
      // action.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("address")) {
        UserAddress address = (UserAddress) arguments.get("address");
        // The branch depends on the class, not the value: a Parcelable type goes through
        // putParcelable even if it is also Serializable.
        if (Parcelable.class.isAssignableFrom(UserAddress.class) || address == null) {
          __outBundle.putParcelable("address", (Parcelable) Parcelable.class.cast(address));
        } else if (Serializable.class.isAssignableFrom(UserAddress.class)) {
          __outBundle.putSerializable("address", (Serializable) Serializable.class.cast(address));
        } else {
          throw new UnsupportedOperationException(UserAddress.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public UserAddress getAddress() {
      return (UserAddress) arguments.get("address");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavSavedLocationToSavedLocationDetail that = (ActionNavSavedLocationToSavedLocationDetail) object;
      if (arguments.containsKey("address") != that.arguments.containsKey("address")) {
        return false;
      }
      if (getAddress() != null ? !getAddress().equals(that.getAddress()) : that.getAddress() != null) {
        return false;
      }
      // Objects that passed the getClass check return the same resource id here, so equality in
      // practice rests on the address.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getAddress() != null ? getAddress().hashCode() : 0);
      // For address hash h and action id a the result is 31 * (31 + h) + a, that is 961 + 31h + a,
      // computed with wrapping int arithmetic.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavSavedLocationToSavedLocationDetail(actionId=" + getActionId() + "){"
          + "address=" + getAddress()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_saved_location_to_savedLocationDetail;
    }
  }
}
