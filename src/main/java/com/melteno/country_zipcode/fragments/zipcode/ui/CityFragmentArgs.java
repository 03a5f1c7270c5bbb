/*
 * Wraps the one navigation argument of the city screen, a State stored under the key "state", in a
 * private map. fromBundle and fromSavedStateHandle rebuild it from saved or passed-in data, and
 * the Builder creates or copies it in code. toBundle and toSavedStateHandle write the value back
 * under the same key, which lets either output round-trip through its matching factory. getState,
 * equals, hashCode and toString all read that single value.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.melteno.country_zipcode.data.model.State;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the single required "state" argument of the city screen; every public way in rejects a
 * missing or null value.
 */
public class CityFragmentArgs implements NavArgs {

  /**
   * Raw map keyed by argument name; only "state" is ever written, and no method changes it once a
   * factory or the Builder has filled it.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private CityFragmentArgs() {
  }

  /**
   * Entries are copied, so the Builder that supplied the map can keep changing without affecting
   * this instance; the State object is shared.
   */
  @SuppressWarnings("unchecked")
  private CityFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CityFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CityFragmentArgs __result = new CityFragmentArgs();
    // Setting the app's class loader first lets the bundle resolve an app-defined Parcelable or
    // Serializable class when the value is read.
    bundle.setClassLoader(CityFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("state")) {
      State state;
      // This checks the State class, not the stored value, so the result is fixed for the type;
      // the throw would fire whether or not a value is present.
      if (Parcelable.class.isAssignableFrom(State.class) || Serializable.class.isAssignableFrom(State.class)) {
        // bundle.get returns Object; a non-State value under the key fails this cast with a
        // ClassCastException.
        state = (State) bundle.get("state");
      } else {
        throw new UnsupportedOperationException(State.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // The key being present is not enough: a stored null is refused because the argument has no
      // default.
      if (state == null) {
        throw new IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("state", state);
    } else {
      throw new IllegalArgumentException("Required argument \"state\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static CityFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CityFragmentArgs __result = new CityFragmentArgs();
    // Here no class loader is set and no type test is made; the typed get is checked only by the
    // cast on assignment to State.
    if (savedStateHandle.contains("state")) {
      State state;
      state = savedStateHandle.get("state");
      if (state == null) {
        throw new IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("state", state);
    } else {
      throw new IllegalArgumentException("Required argument \"state\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public State getState() {
    // Non-null after fromBundle, fromSavedStateHandle or a Builder started from a State, since
    // each of those refuses null.
    return (State) arguments.get("state");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    if (arguments.containsKey("state")) {
      State state = (State) arguments.get("state");
      // A type that is Parcelable is always written as Parcelable, even if also Serializable; a
      // null value would land here too, as a null Parcelable.
      if (Parcelable.class.isAssignableFrom(State.class) || state == null) {
        __outBundle.putParcelable("state", (Parcelable) Parcelable.class.cast(state));
      } else if (Serializable.class.isAssignableFrom(State.class)) {
        __outBundle.putSerializable("state", (Serializable) Serializable.class.cast(state));
      } else {
        throw new UnsupportedOperationException(State.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle so the handle holds the value under the same key and in the same form.
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("state")) {
      State state = (State) arguments.get("state");
      if (Parcelable.class.isAssignableFrom(State.class) || state == null) {
        __outSavedStateHandle.set("state", (Parcelable) Parcelable.class.cast(state));
      } else if (Serializable.class.isAssignableFrom(State.class)) {
        __outSavedStateHandle.set("state", (Serializable) Serializable.class.cast(state));
      } else {
        throw new UnsupportedOperationException(State.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    CityFragmentArgs that = (CityFragmentArgs) object;
    // Key presence is compared before the values, because getState returns null both for a missing
    // key and for a stored null.
    if (arguments.containsKey("state") != that.arguments.containsKey("state")) {
      return false;
    }
    if (getState() != null ? !getState().equals(that.getState()) : that.getState() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With state hash h the result is 31 + h, e.g. 31 + 5 = 36 for h = 5, or 31 when state is
    // null; overflow wraps.
    result = 31 * result + (getState() != null ? getState().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CityFragmentArgs{"
        + "state=" + getState()
        + "}";
  }

  /**
   * Collects the argument in its own map; each build call copies it, so instances built from one
   * Builder do not share a map.
   */
  public static final class Builder {

    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Takes over the other instance's entries as they are, without a null check.
     */
    public Builder(@NonNull CityFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull State state) {
      if (state == null) {
        throw new IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("state", state);
    }

    @NonNull
    public CityFragmentArgs build() {
      CityFragmentArgs result = new CityFragmentArgs(arguments);
      return result;
    }

    /**
     * Overwrites any earlier state and returns this Builder for chaining; a null state throws
     * before the map is changed.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setState(@NonNull State state) {
      if (state == null) {
        throw new IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("state", state);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public State getState() {
      return (State) arguments.get("state");
    }
  }
}
