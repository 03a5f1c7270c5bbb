/*
 * Describes the single navigation step from the state screen to the city screen, which carries a
 * required State. The static factory creates an ActionStateFragmentToCityFragment, whose
 * constructor and setState both reject null. The navigation controller then reads getActionId for
 * the action to follow and getArguments for a Bundle holding the state under the "state" key.
 * equals and hashCode combine the state with the action id.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.melteno.country_zipcode.R;
import com.melteno.country_zipcode.data.model.State;

import java.io.Serializable;
import java.util.HashMap;

public class StateFragmentDirections {
  /**
   * Private, so the class serves only as a holder for the static factory.
   */
  private StateFragmentDirections() {
  }

  @NonNull
  public static ActionStateFragmentToCityFragment actionStateFragmentToCityFragment(
      @NonNull State state) {
    return new ActionStateFragmentToCityFragment(state);
  }

  public static class ActionStateFragmentToCityFragment implements NavDirections {
    /**
     * Holds the one "state" entry; the constructor guarantees that it is present and non-null.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionStateFragmentToCityFragment(@NonNull State state) {
      if (state == null) {
        throw new IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("state", state);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionStateFragmentToCityFragment setState(@NonNull State state) {
      if (state == null) {
        throw new IllegalArgumentException("Argument \"state\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the earlier state in place and returns this, so setter calls can be chained
      // before navigating.
      this.arguments.put("state", state);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changing the returned Bundle does not alter this
      // action's stored state.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("state")) {
        State state = (State) arguments.get("state");
        // Writes a Parcelable when State implements Parcelable, otherwise a Serializable; if State
        // is neither, every call throws UnsupportedOperationException.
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
    public State getState() {
      return (State) arguments.get("state");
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
      ActionStateFragmentToCityFragment that = (ActionStateFragmentToCityFragment) object;
      // Compares key presence before values, because getState returns null both when the key is
      // absent and when it maps to null.
      if (arguments.containsKey("state") != that.arguments.containsKey("state")) {
        return false;
      }
      if (getState() != null ? !getState().equals(that.getState()) : that.getState() != null) {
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
      // For a state with hash h and action id a, the final result is 31 * (31 + h) + a, so equal
      // actions give equal hashes.
      result = 31 * result + (getState() != null ? getState().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionStateFragmentToCityFragment(actionId=" + getActionId() + "){"
          + "state=" + getState()
          + "}";
    }

    @Override
    public int getActionId() {
      // A fixed resource id for the navigation action, and every instance returns the same value.
      return R.id.action_stateFragment_to_cityFragment;
    }
  }
}
