/*
 * Keeps the search screen's one string argument under the key "query" in a private map and
 * converts it to and from a Bundle or a SavedStateHandle. fromBundle and fromSavedStateHandle put
 * a non-null query into every instance they build. Builder either copies an existing instance's
 * map or starts empty, and build passes its map to the private constructor, which copies it.
 * toBundle and toSavedStateHandle write "" when the map lacks the key. Only a Builder whose
 * setQuery was never called produces such a map.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Holds the optional "query" argument of the search screen; it is "" when the screen is opened
 * without one.
 */
public class SearchFragmentArgs implements NavArgs {

  /**
   * Raw map keyed by argument name. The only key ever stored is "query", and its value is always a
   * String.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private SearchFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private SearchFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later setQuery calls on the Builder that supplied the map do not
    // reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SearchFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchFragmentArgs __result = new SearchFragmentArgs();
    // An absent key and a key mapped to null are handled differently: absent gives "", while
    // present but null throws. For example, a Bundle written by toBundle always holds "query", so
    // reading it back never takes the "" branch.
    if (bundle.containsKey("query")) {
      String query;
      query = bundle.getString("query");
      if (query == null) {
        throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("query", query);
    } else {
      __result.arguments.put("query", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SearchFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SearchFragmentArgs __result = new SearchFragmentArgs();
    if (savedStateHandle.contains("query")) {
      String query;
      // get is unchecked. A non-String value stored under "query" fails with ClassCastException at
      // this assignment, before the null check.
      query = savedStateHandle.get("query");
      if (query == null) {
        throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("query", query);
    } else {
      __result.arguments.put("query", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getQuery() {
    return (String) arguments.get("query");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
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
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("query")) {
      String query = (String) arguments.get("query");
      __outSavedStateHandle.set("query", query);
    } else {
      __outSavedStateHandle.set("query", "");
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
    SearchFragmentArgs that = (SearchFragmentArgs) object;
    // Two instances differ when only one has the key, even though getQuery returns null for the
    // one without it. Otherwise the queries are compared by value, and null is allowed on either
    // side.
    if (arguments.containsKey("query") != that.arguments.containsKey("query")) {
      return false;
    }
    if (getQuery() != null ? !getQuery().equals(that.getQuery()) : that.getQuery() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Hashes only the query, so instances that are equal hash alike. For example, "" hashes to 31
    // * 1 + 0 = 31, the same as a missing query.
    result = 31 * result + (getQuery() != null ? getQuery().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SearchFragmentArgs{"
        + "query=" + getQuery()
        + "}";
  }

  public static final class Builder {

    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of the original's map, so setQuery here leaves the original unchanged.
     */
    public Builder(@NonNull SearchFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public SearchFragmentArgs build() {
      SearchFragmentArgs result = new SearchFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setQuery(@NonNull String query) {
      // @NonNull is not enforced at run time, so a null passed from Java would reach the map
      // without this check.
      if (query == null) {
        throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("query", query);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getQuery() {
      // Returns null until setQuery has been called on a Builder made with the no-argument
      // constructor.
      return (String) arguments.get("query");
    }
  }
}
