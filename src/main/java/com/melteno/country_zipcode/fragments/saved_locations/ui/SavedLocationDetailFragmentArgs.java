/*
 * Wraps the one navigation argument of the saved location detail, a UserAddress under the key
 * "address", in a private map. The static factories read it back from a Bundle or a
 * SavedStateHandle, and the Builder assembles it in code. toBundle and toSavedStateHandle write it
 * out again under the same key, so either output can be fed to the matching factory. The factories
 * and the Builder's address constructor and setter check the value before storing it, and equals
 * and hashCode derive from it alone.
 */
package com.melteno.country_zipcode.fragments.saved_locations.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.melteno.country_zipcode.data.model.UserAddress;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the single required "address" argument of the saved location detail; every public way
 * in rejects a missing or null value.
 */
public class SavedLocationDetailFragmentArgs implements NavArgs {

  /**
   * Raw map keyed by argument name; "address" is the only key any method here writes, and nothing
   * changes it after a factory or the Builder has filled it.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance for the static factories, which put the checked value into the map before
   * returning it.
   */
  @SuppressWarnings("unchecked")
  private SavedLocationDetailFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SavedLocationDetailFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later Builder setters leave this instance unchanged; the
    // UserAddress object itself is shared, not copied.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SavedLocationDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SavedLocationDetailFragmentArgs __result = new SavedLocationDetailFragmentArgs();
    // The app's class loader is set before the lookup below because reading a Parcelable or
    // Serializable of an app class out of a bundle needs it to resolve that class.
    bundle.setClassLoader(SavedLocationDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("address")) {
      UserAddress address;
      // The test is on the declared type, not on the value, so it gives the same outcome on every
      // call; if it failed, the throw would happen even with a value present.
      if (Parcelable.class.isAssignableFrom(UserAddress.class) || Serializable.class.isAssignableFrom(UserAddress.class)) {
        // bundle.get returns Object, so a value of another type stored under the key fails here
        // with a ClassCastException.
        address = (UserAddress) bundle.get("address");
      } else {
        throw new UnsupportedOperationException(UserAddress.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A present key holding null is an error just like a missing key below, since the argument
      // has no default to fall back on.
      if (address == null) {
        throw new IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("address", address);
    } else {
      throw new IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SavedLocationDetailFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SavedLocationDetailFragmentArgs __result = new SavedLocationDetailFragmentArgs();
    // Unlike fromBundle, no class loader is set and no type test is made; the value is cast when
    // assigned to a UserAddress.
    if (savedStateHandle.contains("address")) {
      UserAddress address;
      address = savedStateHandle.get("address");
      if (address == null) {
        throw new IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("address", address);
    } else {
      throw new IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public UserAddress getAddress() {
    // Returns the object stored at construction; after fromBundle, fromSavedStateHandle or a
    // checked Builder this is non-null.
    return (UserAddress) arguments.get("address");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    if (arguments.containsKey("address")) {
      UserAddress address = (UserAddress) arguments.get("address");
      // A Parcelable type is written with putParcelable even if it is also Serializable; a null
      // value would also take this branch and be stored as a null Parcelable.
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
  public SavedStateHandle toSavedStateHandle() {
    // Same branching as toBundle, so both outputs hold the value under the same key and in the
    // same form.
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("address")) {
      UserAddress address = (UserAddress) arguments.get("address");
      if (Parcelable.class.isAssignableFrom(UserAddress.class) || address == null) {
        __outSavedStateHandle.set("address", (Parcelable) Parcelable.class.cast(address));
      } else if (Serializable.class.isAssignableFrom(UserAddress.class)) {
        __outSavedStateHandle.set("address", (Serializable) Serializable.class.cast(address));
      } else {
        throw new UnsupportedOperationException(UserAddress.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    SavedLocationDetailFragmentArgs that = (SavedLocationDetailFragmentArgs) object;
    // Comparing key presence first tells apart an instance lacking "address" from one holding
    // null, which getAddress alone would report the same way.
    if (arguments.containsKey("address") != that.arguments.containsKey("address")) {
      return false;
    }
    if (getAddress() != null ? !getAddress().equals(that.getAddress()) : that.getAddress() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With address hash h the result is 31 * 1 + h, e.g. 31 + 7 = 38 for h = 7; a null address
    // gives 31, and int overflow wraps silently.
    result = 31 * result + (getAddress() != null ? getAddress().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SavedLocationDetailFragmentArgs{"
        + "address=" + getAddress()
        + "}";
  }

  /**
   * Keeps its own map; build copies that map into a new instance, so one Builder can produce
   * several independent instances.
   */
  public static final class Builder {

    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Copies the other instance's entries without checking them, so the Builder starts from
     * whatever that instance held.
     */
    public Builder(@NonNull SavedLocationDetailFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull UserAddress address) {
      if (address == null) {
        throw new IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("address", address);
    }

    @NonNull
    public SavedLocationDetailFragmentArgs build() {
      SavedLocationDetailFragmentArgs result = new SavedLocationDetailFragmentArgs(arguments);
      return result;
    }

    /**
     * Replaces any existing address and returns this Builder for chaining; null is rejected before
     * the map is touched.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setAddress(@NonNull UserAddress address) {
      if (address == null) {
        throw new IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("address", address);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public UserAddress getAddress() {
      return (UserAddress) arguments.get("address");
    }
  }
}
