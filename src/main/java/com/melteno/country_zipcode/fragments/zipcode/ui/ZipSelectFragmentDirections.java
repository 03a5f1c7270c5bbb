/*
 * Describes the single navigation step from the zip select screen to the zip result screen, which
 * carries a required Zipcode. The static factory creates an
 * ActionZipSelectFragmentToZipResultFragment, whose constructor and setZipcode both reject null.
 * The navigation controller reads getActionId for the action and getArguments for a Bundle holding
 * the value under "zipcode". That key matches the one ZipResultFragmentArgs.fromBundle reads, so
 * the result screen can recover the value. equals and hashCode combine the zipcode with the action
 * id.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.melteno.country_zipcode.R;
import com.melteno.country_zipcode.data.model.Zipcode;

import java.io.Serializable;
import java.util.HashMap;

public class ZipSelectFragmentDirections {
  /**
   * Private, so the class is used only through its static factory.
   */
  private ZipSelectFragmentDirections() {
  }

  @NonNull
  public static ActionZipSelectFragmentToZipResultFragment actionZipSelectFragmentToZipResultFragment(
      @NonNull Zipcode zipcode) {
    return new ActionZipSelectFragmentToZipResultFragment(zipcode);
  }

  public static class ActionZipSelectFragmentToZipResultFragment implements NavDirections {
    /**
     * Holds the one "zipcode" entry, which the constructor sets to a non-null value.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionZipSelectFragmentToZipResultFragment(@NonNull Zipcode zipcode) {
      if (zipcode == null) {
        throw new IllegalArgumentException("Argument \"zipcode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("zipcode", zipcode);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionZipSelectFragmentToZipResultFragment setZipcode(@NonNull Zipcode zipcode) {
      if (zipcode == null) {
        throw new IllegalArgumentException("Argument \"zipcode\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the earlier zipcode in place and returns this, so the action can be adjusted
      // before navigating.
      this.arguments.put("zipcode", zipcode);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so callers cannot change this action's stored value
      // through the returned Bundle.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("zipcode")) {
        Zipcode zipcode = (Zipcode) arguments.get("zipcode");
        // Writes a Parcelable if Zipcode implements it, otherwise a Serializable; if Zipcode is
        // neither, every call throws UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(Zipcode.class) || zipcode == null) {
          __outBundle.putParcelable("zipcode", (Parcelable) Parcelable.class.cast(zipcode));
        } else if (Serializable.class.isAssignableFrom(Zipcode.class)) {
          __outBundle.putSerializable("zipcode", (Serializable) Serializable.class.cast(zipcode));
        } else {
          throw new UnsupportedOperationException(Zipcode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Zipcode getZipcode() {
      return (Zipcode) arguments.get("zipcode");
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
      ActionZipSelectFragmentToZipResultFragment that = (ActionZipSelectFragmentToZipResultFragment) object;
      // Checks key presence first, because getZipcode returns null both when the key is absent and
      // when it maps to null.
      if (arguments.containsKey("zipcode") != that.arguments.containsKey("zipcode")) {
        return false;
      }
      if (getZipcode() != null ? !getZipcode().equals(that.getZipcode()) : that.getZipcode() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getZipcode() != null ? getZipcode().hashCode() : 0);
      // For a zipcode with hash h and action id a, this gives 31 * (31 + h) + a.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionZipSelectFragmentToZipResultFragment(actionId=" + getActionId() + "){"
          + "zipcode=" + getZipcode()
          + "}";
    }

    @Override
    public int getActionId() {
      // A fixed resource id for this navigation action, and every instance returns the same value.
      return R.id.action_zipSelectFragment_to_zipResultFragment;
    }
  }
}
