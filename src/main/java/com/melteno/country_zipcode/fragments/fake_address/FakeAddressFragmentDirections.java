/*
 * Builds the navigation request that moves from the fake address list to its details screen. The
 * static factory returns an action object whose optional slug is stored in a HashMap by setSlug.
 * getArguments writes that slug into a Bundle, sending "" when it was never set, and getActionId
 * ties the request to the graph's action id.
 */
package com.melteno.country_zipcode.fragments.fake_address;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.melteno.country_zipcode.R;

import java.util.HashMap;

/**
 * Entry points for the actions leaving the fake address country list; the class is never
 * instantiated.
 */
public class FakeAddressFragmentDirections {
  private FakeAddressFragmentDirections() {
  }

  @NonNull
  public static ActionFakeAddressFragmentToFakeAddressDetailsFragment actionFakeAddressFragmentToFakeAddressDetailsFragment() {
    return new ActionFakeAddressFragmentToFakeAddressDetailsFragment();
  }

  /**
   * Opens the fake address details; "slug" names the country and is "" when never set.
   */
  public static class ActionFakeAddressFragmentToFakeAddressDetailsFragment implements NavDirections {
    /**
     * Holds only keys put by setSlug; an absent key is what lets getArguments fall back to "".
     */
    private final HashMap arguments = new HashMap();

    private ActionFakeAddressFragmentToFakeAddressDetailsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionFakeAddressFragmentToFakeAddressDetailsFragment setSlug(@NonNull String slug) {
      // The @NonNull annotation is not checked at run time, so a null from a caller is rejected
      // here instead of being stored.
      if (slug == null) {
        throw new IllegalArgumentException("Argument \"slug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("slug", slug);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("slug")) {
        String slug = (String) arguments.get("slug");
        __outBundle.putString("slug", slug);
      } else {
        __outBundle.putString("slug", "");
      }
      return __outBundle;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSlug() {
      return (String) arguments.get("slug");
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
      ActionFakeAddressFragmentToFakeAddressDetailsFragment that = (ActionFakeAddressFragmentToFakeAddressDetailsFragment) object;
      // A never-set slug and a slug set to "" send the same bundle but compare unequal, because
      // key presence is checked before the value.
      if (arguments.containsKey("slug") != that.arguments.containsKey("slug")) {
        return false;
      }
      if (getSlug() != null ? !getSlug().equals(that.getSlug()) : that.getSlug() != null) {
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
      result = 31 * result + (getSlug() != null ? getSlug().hashCode() : 0);
      // The action id is mixed in after the slug, so the hash takes in the same values that equals
      // compares.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFakeAddressFragmentToFakeAddressDetailsFragment(actionId=" + getActionId() + "){"
          + "slug=" + getSlug()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_fakeAddressFragment_to_fakeAddressDetailsFragment;
    }
  }
}
