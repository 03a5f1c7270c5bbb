/*
 * Builds the navigation action from the country list to the state screen. The static factory hands
 * a required Country to the nested action, which keeps it under "country" in a map that setCountry
 * may later replace. getArguments copies that value into a new Bundle on every call, and
 * getActionId gives the action resource. equals and hashCode combine the country with that id.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.melteno.country_zipcode.R;
import com.melteno.country_zipcode.data.model.Country;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Entry points for the actions leaving the country list; the class is never instantiated.
 */
public class CountryFragmentDirections {
  private CountryFragmentDirections() {
  }

  /**
   * Uses the private constructor, whose null check applies; outside these two classes this factory
   * is the only way to create the action.
   */
  @NonNull
  public static ActionNavZipcodeToStateFragment actionNavZipcodeToStateFragment(
      @NonNull Country country) {
    return new ActionNavZipcodeToStateFragment(country);
  }

  /**
   * Carries the required "country" to the state screen; the constructor and setter reject null.
   */
  public static class ActionNavZipcodeToStateFragment implements NavDirections {
    /**
     * Holds the argument by name; "country" is the only key written.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavZipcodeToStateFragment(@NonNull Country country) {
      if (country == null) {
        throw new IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("country", country);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavZipcodeToStateFragment setCountry(@NonNull Country country) {
      if (country == null) {
        throw new IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("country", country);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle per call, so changes to the returned Bundle never reach this action.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("country")) {
        Country country = (Country) arguments.get("country");
        // Decided by Country's class, not the value: a Parcelable type uses putParcelable even
        // when also Serializable.
        if (Parcelable.class.isAssignableFrom(Country.class) || country == null) {
          __outBundle.putParcelable("country", (Parcelable) Parcelable.class.cast(country));
        } else if (Serializable.class.isAssignableFrom(Country.class)) {
          __outBundle.putSerializable("country", (Serializable) Serializable.class.cast(country));
        } else {
          throw new UnsupportedOperationException(Country.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Country getCountry() {
      return (Country) arguments.get("country");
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
      ActionNavZipcodeToStateFragment that = (ActionNavZipcodeToStateFragment) object;
      if (arguments.containsKey("country") != that.arguments.containsKey("country")) {
        return false;
      }
      if (getCountry() != null ? !getCountry().equals(that.getCountry()) : that.getCountry() != null) {
        return false;
      }
      // Two objects of this class always return the same resource id, so once the classes match
      // the country alone decides.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For country hash h and action id a the result is 31 * (31 + h) + a = 961 + 31h + a, with
      // int overflow wrapping.
      result = 31 * result + (getCountry() != null ? getCountry().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavZipcodeToStateFragment(actionId=" + getActionId() + "){"
          + "country=" + getCountry()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_zipcode_to_stateFragment;
    }
  }
}
