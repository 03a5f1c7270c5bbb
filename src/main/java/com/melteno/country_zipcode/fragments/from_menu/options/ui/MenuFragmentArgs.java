/*
 * Carries the integer MENU_TYPE argument into the menu page. fromBundle and fromSavedStateHandle
 * copy it into a HashMap, or put 1 when the key is absent, and pass the map to the constructor.
 * The constructor also stores the value in the public final field MENUTYPE. toBundle and
 * toSavedStateHandle write it back under the same key; hashing and toString read the field, while
 * equals reads it together with key presence in the map.
 */
package com.melteno.country_zipcode.fragments.from_menu.options.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Holds the optional "MENU_TYPE" argument of the menu page (1 when not given).
 */
public class MenuFragmentArgs implements NavArgs {

  /**
   * Raw map of argument name to boxed value; it is kept for the containsKey checks in equals and
   * the write-out methods, while getMENUTYPE reads the field.
   */
  private final HashMap arguments = new HashMap();

  /**
   * The argument as a public field, read from Kotlin as args.MENUTYPE (Kotlin sees the getter
   * getMENUTYPE() as menutype); set once from the arguments map.
   */
  public final int MENUTYPE;

  @SuppressWarnings("unchecked")
  private MenuFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
    // Unboxes the stored Integer once; an instance built by a Builder that never called
    // setMENUTYPE gets 1 here, because the key is absent from the map.
    this.MENUTYPE = arguments.containsKey("MENU_TYPE") ? (int) arguments.get("MENU_TYPE") : 1;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static MenuFragmentArgs fromBundle(@NonNull Bundle bundle) {
    HashMap __arguments = new HashMap();
    if (bundle.containsKey("MENU_TYPE")) {
      int MENUTYPE;
      MENUTYPE = bundle.getInt("MENU_TYPE");
      __arguments.put("MENU_TYPE", MENUTYPE);
    } else {
      __arguments.put("MENU_TYPE", 1);
    }
    return new MenuFragmentArgs(__arguments);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static MenuFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    HashMap __arguments = new HashMap();
    if (savedStateHandle.contains("MENU_TYPE")) {
      int MENUTYPE;
      // get returns a generic value that is unboxed into the int on assignment.
      MENUTYPE = savedStateHandle.get("MENU_TYPE");
      __arguments.put("MENU_TYPE", MENUTYPE);
    } else {
      __arguments.put("MENU_TYPE", 1);
    }
    return new MenuFragmentArgs(__arguments);
  }

  @SuppressWarnings("unchecked")
  public int getMENUTYPE() {
    return MENUTYPE;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    // Instances from fromBundle or fromSavedStateHandle always hold the key; the else branch
    // covers ones built from an empty Builder and writes the same default of 1.
    if (arguments.containsKey("MENU_TYPE")) {
      int MENUTYPE = (int) arguments.get("MENU_TYPE");
      __outBundle.putInt("MENU_TYPE", MENUTYPE);
    } else {
      __outBundle.putInt("MENU_TYPE", 1);
    }
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("MENU_TYPE")) {
      int MENUTYPE = (int) arguments.get("MENU_TYPE");
      __outSavedStateHandle.set("MENU_TYPE", MENUTYPE);
    } else {
      __outSavedStateHandle.set("MENU_TYPE", 1);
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
    MenuFragmentArgs that = (MenuFragmentArgs) object;
    // Two instances with MENUTYPE 1, one read from a bundle and one built by an empty Builder,
    // differ here because only the first holds the key.
    if (arguments.containsKey("MENU_TYPE") != that.arguments.containsKey("MENU_TYPE")) {
      return false;
    }
    if (getMENUTYPE() != that.getMENUTYPE()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + getMENUTYPE();
    return result;
  }

  @Override
  public String toString() {
    return "MenuFragmentArgs{"
        + "MENUTYPE=" + getMENUTYPE()
        + "}";
  }

  public static final class Builder {

    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Copies the source's map rather than its field, so a key absent in the source stays absent in
     * the new builder.
     */
    public Builder(@NonNull MenuFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public MenuFragmentArgs build() {
      MenuFragmentArgs result = new MenuFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setMENUTYPE(int MENUTYPE) {
      // Autoboxes the int into the map; the constructor unboxes it again when build runs.
      this.arguments.put("MENU_TYPE", MENUTYPE);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getMENUTYPE() {
      return (int) arguments.get("MENU_TYPE");
    }
  }
}
