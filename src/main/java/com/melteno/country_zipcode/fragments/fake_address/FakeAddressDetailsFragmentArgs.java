/*
 * Carries the slug string between the fake address list and its details screen. Values come in
 * through fromBundle, fromSavedStateHandle or Builder and are held in a raw HashMap under the key
 * "slug". toBundle and toSavedStateHandle write the same key back out. Both readers store "" when
 * the key is absent and throw IllegalArgumentException when it is present but null, so an instance
 * read from either source holds a non-null slug.
 */
package com.melteno.country_zipcode.fragments.fake_address;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Holds the optional "slug" argument of the fake address details screen; it is "" when not
 * given.
 */
public class FakeAddressDetailsFragmentArgs implements NavArgs {

  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private FakeAddressDetailsFragmentArgs() {
  }

  /**
   * putAll copies the Builder's entries into this instance's own map, so later setSlug calls on
   * the same Builder do not reach an instance already built.
   */
  @SuppressWarnings("unchecked")
  private FakeAddressDetailsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FakeAddressDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FakeAddressDetailsFragmentArgs __result = new FakeAddressDetailsFragmentArgs();
    // A present key holding null is rejected, while a missing key falls back to "", so the two
    // cases end differently.
    if (bundle.containsKey("slug")) {
      String slug;
      slug = bundle.getString("slug");
      if (slug == null) {
        throw new IllegalArgumentException("Argument \"slug\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("slug", slug);
    } else {
      __result.arguments.put("slug", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FakeAddressDetailsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FakeAddressDetailsFragmentArgs __result = new FakeAddressDetailsFragmentArgs();
    if (savedStateHandle.contains("slug")) {
      String slug;
      slug = savedStateHandle.get("slug");
      if (slug == null) {
        throw new IllegalArgumentException("Argument \"slug\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("slug", slug);
    } else {
      __result.arguments.put("slug", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSlug() {
    return (String) arguments.get("slug");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    // The else branch still writes "", so the outgoing bundle carries the key in every case,
    // matching the default fromBundle applies on the way in.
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
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("slug")) {
      String slug = (String) arguments.get("slug");
      __outSavedStateHandle.set("slug", slug);
    } else {
      __outSavedStateHandle.set("slug", "");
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
    FakeAddressDetailsFragmentArgs that = (FakeAddressDetailsFragmentArgs) object;
    // Key presence is compared before the value, so an instance holding slug "" and one with no
    // key at all are unequal even though both write "" to a bundle.
    if (arguments.containsKey("slug") != that.arguments.containsKey("slug")) {
      return false;
    }
    if (getSlug() != null ? !getSlug().equals(that.getSlug()) : that.getSlug() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only the slug feeds the hash: starting from 1, the result is 31 plus the slug's hashCode,
    // and an absent slug contributes 0, leaving 31.
    result = 31 * result + (getSlug() != null ? getSlug().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FakeAddressDetailsFragmentArgs{"
        + "slug=" + getSlug()
        + "}";
  }

  public static final class Builder {

    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of another instance's map, so setSlug can change the slug without
     * touching the original instance.
     */
    public Builder(@NonNull FakeAddressDetailsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public FakeAddressDetailsFragmentArgs build() {
      FakeAddressDetailsFragmentArgs result = new FakeAddressDetailsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSlug(@NonNull String slug) {
      if (slug == null) {
        throw new IllegalArgumentException("Argument \"slug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("slug", slug);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSlug() {
      return (String) arguments.get("slug");
    }
  }
}
