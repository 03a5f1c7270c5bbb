package com.melteno.country_zipcode.fragments.zipcode.ui;

/**
 * Hilt implements this to inject StateFragment's fields.
 */
public interface StateFragment_GeneratedInjector {
  /**
   * Injects the hilt dependencies.
   */
  void injectStateFragment(StateFragment stateFragment);
}
