/*
 * Carries the one required Zipcode-free argument of the state screen, a Country, between a Bundle
 * or SavedStateHandle and a typed object. The static factories fromBundle and fromSavedStateHandle
 * read the "country" key and store it in a private map. Either factory throws
 * IllegalArgumentException if the key is missing or its value is null. getCountry reads the value
 * back, and toBundle and toSavedStateHandle write it out under the same key, so a value written by
 * one side can be read by the other. The nested Builder seeds or copies a map of the same shape
 * and passes it to the private map constructor. equals, hashCode and toString all go through
 * getCountry.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.melteno.country_zipcode.data.model.Country;

import java.io.Serializable;
import java.util.HashMap;

public class StateFragmentArgs implements NavArgs {

  /**
   * Raw map keyed by argument name; the only key any method here writes is "country", and always
   * with a Country value.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private StateFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private StateFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later setCountry calls on the Builder that supplied the map do
    // not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static StateFragmentArgs fromBundle(@NonNull Bundle bundle) {
    StateFragmentArgs __result = new StateFragmentArgs();
    // Sets the class loader before any read, so the Bundle can resolve the app's Country class
    // when it unparcels the stored value.
    bundle.setClassLoader(StateFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("country")) {
      Country country;
      // Both checks depend only on the Country class, so for a Country that is Parcelable or
      // Serializable this is a plain bundle.get. Otherwise every call throws before reading.
      if (Parcelable.class.isAssignableFrom(Country.class) || Serializable.class.isAssignableFrom(Country.class)) {
        country = (Country) bundle.get("country");
      } else {
        throw new UnsupportedOperationException(Country.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null is rejected in the same way as a missing key, which
      // keeps getCountry's @NonNull contract.
      if (country == null) {
        throw new IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("country", country);
    } else {
      throw new IllegalArgumentException("Required argument \"country\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static StateFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    StateFragmentArgs __result = new StateFragmentArgs();
    if (savedStateHandle.contains("country")) {
      Country country;
      // The handle returns whatever was stored under the key, and the assignment casts it to
      // Country; unlike fromBundle, this path has no Parcelable or Serializable check.
      country = savedStateHandle.get("country");
      if (country == null) {
        throw new IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("country", country);
    } else {
      throw new IllegalArgumentException("Required argument \"country\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Country getCountry() {
    // Cannot return null for instances made by the factories or the Builder, because each of them
    // rejects a null country.
    return (Country) arguments.get("country");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    // Instances created here always hold the key; an empty map would produce an empty Bundle
    // rather than an error.
    if (arguments.containsKey("country")) {
      Country country = (Country) arguments.get("country");
      // Parcelable is tried first. The null test only sends a null value to putParcelable, and
      // Serializable is the fallback when Country is not Parcelable.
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
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("country")) {
      Country country = (Country) arguments.get("country");
      // Uses the same type choice as toBundle, so fromSavedStateHandle can read the stored value
      // back under the same key.
      if (Parcelable.class.isAssignableFrom(Country.class) || country == null) {
        __outSavedStateHandle.set("country", (Parcelable) Parcelable.class.cast(country));
      } else if (Serializable.class.isAssignableFrom(Country.class)) {
        __outSavedStateHandle.set("country", (Serializable) Serializable.class.cast(country));
      } else {
        throw new UnsupportedOperationException(Country.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outSavedStateHandle;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    StateFragmentArgs that = (StateFragmentArgs) object;
    // Checks key presence first, because getCountry returns null both when the key is absent and
    // when it maps to null.
    if (arguments.containsKey("country") != that.arguments.containsKey("country")) {
      return false;
    }
    if (getCountry() != null ? !getCountry().equals(that.getCountry()) : that.getCountry() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a country whose hash is h, this yields 31 + h; without one it yields 31. Like equals,
    // it depends on the country alone.
    result = 31 * result + (getCountry() != null ? getCountry().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "StateFragmentArgs{"
        + "country=" + getCountry()
        + "}";
  }

  /**
   * Mutable helper for creating or copying arguments. build passes its map to the private
   * constructor, which copies it, so the Builder can still be changed and reused afterwards.
   */
  public static final class Builder {

    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull StateFragmentArgs original) {
      // Copies the original's entries, so setCountry on this Builder never changes the original
      // instance.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Country country) {
      if (country == null) {
        throw new IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("country", country);
    }

    @NonNull
    public StateFragmentArgs build() {
      StateFragmentArgs result = new StateFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCountry(@NonNull Country country) {
      if (country == null) {
        throw new IllegalArgumentException("Argument \"country\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier country, and returning this lets calls be chained before build.
      this.arguments.put("country", country);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Country getCountry() {
      return (Country) arguments.get("country");
    }
  }
}
