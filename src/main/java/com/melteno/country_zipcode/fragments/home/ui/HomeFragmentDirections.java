/*
 * Builds the navigation requests for each action out of the home screen. Actions with no arguments
 * are plain ActionOnlyNavDirections holding only the action id. The state, search and menu actions
 * get their own classes, which keep arguments in a HashMap and turn them into a Bundle in
 * getArguments. Country is required and passed to the factory, while query and MENU_TYPE are
 * optional and fall back to "" and 1 in the bundle. Each argument class compares and hashes by its
 * arguments plus getActionId().
 */
package com.melteno.country_zipcode.fragments.home.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.melteno.country_zipcode.R;
import com.melteno.country_zipcode.data.model.Country;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Entry points for the actions leaving the home screen; the class is never instantiated.
 */
public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static ActionNavHomeToStateFragment actionNavHomeToStateFragment(
      @NonNull Country country) {
    return new ActionNavHomeToStateFragment(country);
  }

  /**
   * Needs no arguments, so ActionOnlyNavDirections carries just the action id and sends an empty
   * bundle.
   */
  @NonNull
  public static NavDirections actionNavHomeToNavMyLocation() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_nav_my_location);
  }

  @NonNull
  public static ActionNavHomeToSearchFragment actionNavHomeToSearchFragment() {
    return new ActionNavHomeToSearchFragment();
  }

  @NonNull
  public static NavDirections actionNavHomeToNavZipcode() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_nav_zipcode);
  }

  @NonNull
  public static NavDirections actionNavHomeToNavGpsCamera() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_nav_gps_camera);
  }

  @NonNull
  public static NavDirections actionNavHomeToFakeAddressFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_home_to_fakeAddressFragment);
  }

  @NonNull
  public static ActionNavHomeToNavMenuRelated actionNavHomeToNavMenuRelated() {
    return new ActionNavHomeToNavMenuRelated();
  }

  /**
   * Carries the required "country" to the state screen; the constructor and setter reject null.
   */
  public static class ActionNavHomeToStateFragment implements NavDirections {
    /**
     * Holds the "country" key from construction on, since the constructor puts it and nothing
     * removes it.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionNavHomeToStateFragment(@NonNull Country country) {
      // @NonNull is not enforced at run time, so the null check is made here and again in
      // setCountry.
      if (country == null) {
        throw new IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("country", country);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavHomeToStateFragment setCountry(@NonNull Country country) {
      if (country == null) {
        throw new IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.");
      }
      // Replaces the value given at construction; the action object is mutable and returns itself
      // for chaining.
      this.arguments.put("country", country);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("country")) {
        Country country = (Country) arguments.get("country");
        // Picks the Bundle type at run time from what Country implements: Parcelable is tried
        // first, then Serializable. A type with neither throws when the arguments are read, not
        // when the action is built.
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
      ActionNavHomeToStateFragment that = (ActionNavHomeToStateFragment) object;
      // Every instance holds the key, so equality rests on Country.equals and the action id that
      // follow.
      if (arguments.containsKey("country") != that.arguments.containsKey("country")) {
        return false;
      }
      if (getCountry() != null ? !getCountry().equals(that.getCountry()) : that.getCountry() != null) {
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
      // Example: the same Country passed to two actions gives equal hashes, because only its
      // hashCode and the fixed action id feed in.
      result = 31 * result + (getCountry() != null ? getCountry().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavHomeToStateFragment(actionId=" + getActionId() + "){"
          + "country=" + getCountry()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_home_to_stateFragment;
    }
  }

  /**
   * Opens the search screen; "query" is optional and getArguments() sends "" when it was
   * never set.
   */
  public static class ActionNavHomeToSearchFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionNavHomeToSearchFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavHomeToSearchFragment setQuery(@NonNull String query) {
      // Rejecting null keeps the stored value a String that getArguments can pass to putString as
      // it is.
      if (query == null) {
        throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("query", query);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Example: after setQuery("abc") the bundle holds "abc" under "query"; with no call it holds
      // "".
      if (arguments.containsKey("query")) {
        String query = (String) arguments.get("query");
        __outBundle.putString("query", query);
      } else {
        __outBundle.putString("query", "");
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getQuery() {
      return (String) arguments.get("query");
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
      ActionNavHomeToSearchFragment that = (ActionNavHomeToSearchFragment) object;
      // An unset query and setQuery("") send the same bundle yet compare unequal, because key
      // presence is compared first.
      if (arguments.containsKey("query") != that.arguments.containsKey("query")) {
        return false;
      }
      if (getQuery() != null ? !getQuery().equals(that.getQuery()) : that.getQuery() != null) {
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
      // Hashes the query and then the action id with the usual 31 multiplier, the same values
      // equals compares.
      result = 31 * result + (getQuery() != null ? getQuery().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavHomeToSearchFragment(actionId=" + getActionId() + "){"
          + "query=" + getQuery()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_home_to_searchFragment;
    }
  }

  /**
   * Opens the menu page; "MENU_TYPE" picks which page and is 1 when never set. The action is
   * global in the graph, so it may be fired from any destination.
   */
  public static class ActionNavHomeToNavMenuRelated implements NavDirections {
    /**
     * Gains the MENU_TYPE key, boxed as an Integer, only when setMENUTYPE runs.
     */
    private final HashMap arguments = new HashMap();

    private ActionNavHomeToNavMenuRelated() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionNavHomeToNavMenuRelated setMENUTYPE(int MENUTYPE) {
      // Any int is accepted; it is boxed into the map and unboxed again by getArguments and
      // getMENUTYPE.
      this.arguments.put("MENU_TYPE", MENUTYPE);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Key presence picks between the stored value and the default 1, the same default
      // MenuFragmentArgs.fromBundle applies when the key is missing.
      if (arguments.containsKey("MENU_TYPE")) {
        int MENUTYPE = (int) arguments.get("MENU_TYPE");
        __outBundle.putInt("MENU_TYPE", MENUTYPE);
      } else {
        __outBundle.putInt("MENU_TYPE", 1);
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    public int getMENUTYPE() {
      return (int) arguments.get("MENU_TYPE");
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
      ActionNavHomeToNavMenuRelated that = (ActionNavHomeToNavMenuRelated) object;
      // Key presence is compared before the value, as in the state and search action classes.
      if (arguments.containsKey("MENU_TYPE") != that.arguments.containsKey("MENU_TYPE")) {
        return false;
      }
      if (getMENUTYPE() != that.getMENUTYPE()) {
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
      result = 31 * result + getMENUTYPE();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavHomeToNavMenuRelated(actionId=" + getActionId() + "){"
          + "MENUTYPE=" + getMENUTYPE()
          + "}";
    }

    @Override
    public int getActionId() {
      // NavController resolves this id against the graph when navigate is called with this object,
      // and then delivers the bundle from getArguments.
      return R.id.action_nav_home_to_nav_menu_related;
    }
  }
}
