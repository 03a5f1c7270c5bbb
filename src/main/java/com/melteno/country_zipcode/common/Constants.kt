package com.melteno.country_zipcode.common

object Constants {
    /**
     * Process-wide flag: CountryFragment loads the countries only while this is true.
     */
    var countryLoadedFirstTime = true
}
