/*
 * Carries the one required argument of the zip select screen, a City, between a Bundle or
 * SavedStateHandle and a typed object. Its two static factories read the "city" key and throw
 * IllegalArgumentException if the key is missing or the value is null. A valid value is stored in
 * a private map that getCity reads. toBundle and toSavedStateHandle write the value back under the
 * same key, choosing Parcelable before Serializable. The nested Builder creates or copies such a
 * map, and build passes it to the private map constructor.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.melteno.country_zipcode.data.model.City;

import java.io.Serializable;
import java.util.HashMap;

public class ZipSelectFragmentArgs implements NavArgs {

  /**
   * Name-to-value map whose only key, "city", always holds a City.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ZipSelectFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ZipSelectFragmentArgs(HashMap argumentsMap) {
    // Copies the entries rather than keeping the given map, so later Builder changes do not leak
    // into this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ZipSelectFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ZipSelectFragmentArgs __result = new ZipSelectFragmentArgs();
    // Done before reading, so the Bundle uses this app's class loader to rebuild the City value.
    bundle.setClassLoader(ZipSelectFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("city")) {
      City city;
      // Depends only on the City class, so every call either reads the value or throws
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(City.class) || Serializable.class.isAssignableFrom(City.class)) {
        city = (City) bundle.get("city");
      } else {
        throw new UnsupportedOperationException(City.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A present key with a null value is refused, which matches the missing-key case below.
      if (city == null) {
        throw new IllegalArgumentException("Argument \"city\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("city", city);
    } else {
      throw new IllegalArgumentException("Required argument \"city\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ZipSelectFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ZipSelectFragmentArgs __result = new ZipSelectFragmentArgs();
    if (savedStateHandle.contains("city")) {
      City city;
      // The assignment casts the stored object to City; this path does not check whether City is
      // Parcelable or Serializable.
      city = savedStateHandle.get("city");
      if (city == null) {
        throw new IllegalArgumentException("Argument \"city\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("city", city);
    } else {
      throw new IllegalArgumentException("Required argument \"city\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public City getCity() {
    // Cannot be null for instances from the factories or Builder, since all of them refuse a null
    // city.
    return (City) arguments.get("city");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    if (arguments.containsKey("city")) {
      City city = (City) arguments.get("city");
      // Parcelable wins when City implements it, and Serializable is the fallback; a null value
      // would also take the putParcelable branch.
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
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("city")) {
      City city = (City) arguments.get("city");
      // Uses the same type choice as toBundle, so fromSavedStateHandle can read back what is
      // written here.
      if (Parcelable.class.isAssignableFrom(City.class) || city == null) {
        __outSavedStateHandle.set("city", (Parcelable) Parcelable.class.cast(city));
      } else if (Serializable.class.isAssignableFrom(City.class)) {
        __outSavedStateHandle.set("city", (Serializable) Serializable.class.cast(city));
      } else {
        throw new UnsupportedOperationException(City.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    ZipSelectFragmentArgs that = (ZipSelectFragmentArgs) object;
    // Checks key presence first, because getCity returns null for both a missing key and a null
    // value.
    if (arguments.containsKey("city") != that.arguments.containsKey("city")) {
      return false;
    }
    if (getCity() != null ? !getCity().equals(that.getCity()) : that.getCity() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a city hash h this yields 31 + h, or 31 with no city, so equal arguments produce equal
    // hashes.
    result = 31 * result + (getCity() != null ? getCity().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ZipSelectFragmentArgs{"
        + "city=" + getCity()
        + "}";
  }

  /**
   * Mutable helper for creating or editing a copy; since build's constructor copies the map, the
   * Builder can be reused afterwards.
   */
  public static final class Builder {

    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull ZipSelectFragmentArgs original) {
      // Copies the original's entries, leaving the original unchanged by later setCity calls.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull City city) {
      if (city == null) {
        throw new IllegalArgumentException("Argument \"city\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("city", city);
    }

    @NonNull
    public ZipSelectFragmentArgs build() {
      ZipSelectFragmentArgs result = new ZipSelectFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setCity(@NonNull City city) {
      if (city == null) {
        throw new IllegalArgumentException("Argument \"city\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier city and returns this so calls can be chained.
      this.arguments.put("city", city);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public City getCity() {
      return (City) arguments.get("city");
    }
  }
}
