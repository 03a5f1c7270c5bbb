/*
 * Declares FakeAddressCountryListAdapter with no supertype, body or members.
 */
package com.melteno.country_zipcode.fragments.fake_address

class FakeAddressCountryListAdapter
