/*
 * Builds the navigation action from the city screen to the zip selection screen. The static
 * factory passes a required City to the nested action, which stores it under "city" in a map that
 * setCity can overwrite. getArguments converts the map into a new Bundle on each call, and
 * getActionId names the action resource. equals and hashCode depend on the city and that id.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.melteno.country_zipcode.R;
import com.melteno.country_zipcode.data.model.City;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Entry points for the actions leaving the city screen; the class is never instantiated.
 */
public class CityFragmentDirections {
  private CityFragmentDirections() {
  }

  /**
   * Goes through the private constructor, so null is refused there; outside these two classes this
   * is the only way to obtain the action.
   */
  @NonNull
  public static ActionCityFragmentToZipSelectFragment actionCityFragmentToZipSelectFragment(
      @NonNull City city) {
    return new ActionCityFragmentToZipSelectFragment(city);
  }

  /**
   * Carries the required "city" to the zip selection screen; the constructor and setter reject
   * null.
   */
  public static class ActionCityFragmentToZipSelectFragment implements NavDirections {
    /**
     * Map from argument name to value with "city" as its only key.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionCityFragmentToZipSelectFragment(@NonNull City city) {
      if (city == null) {
        throw new IllegalArgumentException("Argument \"city\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("city", city);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionCityFragmentToZipSelectFragment setCity(@NonNull City city) {
      if (city == null) {
        throw new IllegalArgumentException("Argument \"city\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("city", city);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Each call builds a fresh Bundle, so the caller may modify it without affecting this
      // action.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("city")) {
        City city = (City) arguments.get("city");
        // The choice follows City's class, not the value: a Parcelable City is written as
        // Parcelable even if also Serializable.
        if (Parcelable.class.isAssignableFrom(City.class) || city == null) {
          __outBundle.putParcelable("city", (Parcelable) Parcelable.class.cast(city));
        } else if (Serializable.class.isAssignableFrom(City.class)) {
          __outBundle.putSerializable("city", (Serializable) Serializable.class.cast(city));
        } else {
          throw new UnsupportedOperationException(City.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public City getCity() {
      return (City) arguments.get("city");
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
      ActionCityFragmentToZipSelectFragment that = (ActionCityFragmentToZipSelectFragment) object;
      if (arguments.containsKey("city") != that.arguments.containsKey("city")) {
        return false;
      }
      if (getCity() != null ? !getCity().equals(that.getCity()) : that.getCity() != null) {
        return false;
      }
      // Objects of the same class return the same resource id here, so after the class check the
      // city decides equality.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For city hash h and action id a the result is 31 * (31 + h) + a, i.e. 961 + 31h + a, in
      // wrapping int arithmetic.
      result = 31 * result + (getCity() != null ? getCity().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCityFragmentToZipSelectFragment(actionId=" + getActionId() + "){"
          + "city=" + getCity()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_cityFragment_to_zipSelectFragment;
    }
  }
}
