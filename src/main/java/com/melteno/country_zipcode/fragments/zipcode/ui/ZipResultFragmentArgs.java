/*
 * Carries the one required argument of the zip result screen, a Zipcode, between a Bundle or
 * SavedStateHandle and a typed object. fromBundle and fromSavedStateHandle look up the "zipcode"
 * key and throw IllegalArgumentException when it is absent or null. Otherwise they place the value
 * in a private map that getZipcode reads. toBundle and toSavedStateHandle write the value back
 * under the same key. The nested Builder creates or copies such a map and passes it to the private
 * map constructor, and equals, hashCode and toString rely only on getZipcode.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.melteno.country_zipcode.data.model.Zipcode;

import java.io.Serializable;
import java.util.HashMap;

public class ZipResultFragmentArgs implements NavArgs {

  /**
   * Argument map keyed by name; the only key put here is "zipcode", and its value is always a
   * Zipcode.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private ZipResultFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ZipResultFragmentArgs(HashMap argumentsMap) {
    // The entries are copied, so the Builder that supplied the map stays independent of the new
    // instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ZipResultFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ZipResultFragmentArgs __result = new ZipResultFragmentArgs();
    // The class loader must be set before the read below, or the Bundle may not find the app's
    // Zipcode class when it unparcels the value.
    bundle.setClassLoader(ZipResultFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("zipcode")) {
      Zipcode zipcode;
      // This test depends only on the Zipcode class, so it either passes on every call or makes
      // every call throw before the Bundle is read.
      if (Parcelable.class.isAssignableFrom(Zipcode.class) || Serializable.class.isAssignableFrom(Zipcode.class)) {
        zipcode = (Zipcode) bundle.get("zipcode");
      } else {
        throw new UnsupportedOperationException(Zipcode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but maps to null fails here in the same way a missing key fails
      // below, so getZipcode never sees null.
      if (zipcode == null) {
        throw new IllegalArgumentException("Argument \"zipcode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("zipcode", zipcode);
    } else {
      throw new IllegalArgumentException("Required argument \"zipcode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ZipResultFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ZipResultFragmentArgs __result = new ZipResultFragmentArgs();
    if (savedStateHandle.contains("zipcode")) {
      Zipcode zipcode;
      // The stored value is cast to Zipcode by the assignment, and no serialization-type check is
      // made on this path.
      zipcode = savedStateHandle.get("zipcode");
      if (zipcode == null) {
        throw new IllegalArgumentException("Argument \"zipcode\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("zipcode", zipcode);
    } else {
      throw new IllegalArgumentException("Required argument \"zipcode\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Zipcode getZipcode() {
    // Returns null only if the map lacks the key, which the factories and Builder never allow.
    return (Zipcode) arguments.get("zipcode");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    // The key is always present for instances built here; without it the result would be an empty
    // Bundle.
    if (arguments.containsKey("zipcode")) {
      Zipcode zipcode = (Zipcode) arguments.get("zipcode");
      // Chooses Parcelable when Zipcode implements it, and Serializable otherwise; a null value
      // also goes to putParcelable.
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
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("zipcode")) {
      Zipcode zipcode = (Zipcode) arguments.get("zipcode");
      // Follows the same branch order as toBundle, so both outputs store the value the same way
      // under "zipcode".
      if (Parcelable.class.isAssignableFrom(Zipcode.class) || zipcode == null) {
        __outSavedStateHandle.set("zipcode", (Parcelable) Parcelable.class.cast(zipcode));
      } else if (Serializable.class.isAssignableFrom(Zipcode.class)) {
        __outSavedStateHandle.set("zipcode", (Serializable) Serializable.class.cast(zipcode));
      } else {
        throw new UnsupportedOperationException(Zipcode.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    ZipResultFragmentArgs that = (ZipResultFragmentArgs) object;
    // Checks key presence first, because an absent key and a null value both make getZipcode
    // return null.
    if (arguments.containsKey("zipcode") != that.arguments.containsKey("zipcode")) {
      return false;
    }
    if (getZipcode() != null ? !getZipcode().equals(that.getZipcode()) : that.getZipcode() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a zipcode hash h this yields 31 + h, and 31 when no zipcode is held, which is
    // consistent with equals.
    result = 31 * result + (getZipcode() != null ? getZipcode().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ZipResultFragmentArgs{"
        + "zipcode=" + getZipcode()
        + "}";
  }

  /**
   * Mutable helper; build passes its map to the private constructor, which copies the entries, so
   * the built instance does not change when this Builder changes.
   */
  public static final class Builder {

    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull ZipResultFragmentArgs original) {
      // Copies the original's entries, so changes made through this Builder never touch the
      // original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Zipcode zipcode) {
      if (zipcode == null) {
        throw new IllegalArgumentException("Argument \"zipcode\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("zipcode", zipcode);
    }

    @NonNull
    public ZipResultFragmentArgs build() {
      ZipResultFragmentArgs result = new ZipResultFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setZipcode(@NonNull Zipcode zipcode) {
      if (zipcode == null) {
        throw new IllegalArgumentException("Argument \"zipcode\" is marked as non-null but was passed a null value.");
      }
      // Replaces any earlier zipcode and returns this for chaining.
      this.arguments.put("zipcode", zipcode);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Zipcode getZipcode() {
      return (Zipcode) arguments.get("zipcode");
    }
  }
}
