/*
 * Shows the device's zip code in one row's text view by filling it into a formatted string
 * resource.
 */
package com.melteno.country_zipcode.fragments.home.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.databinding.LayoutHomeZipcodeBinding

class HomeZipcodeVH(private val binding: LayoutHomeZipcodeBinding): RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    fun bind(pincode: String) {
        // An empty pincode means none is known yet, so a different string resource is shown
        // instead.
        binding.tvUserPincode.text =
            if(pincode.isNotEmpty())
                binding.root.context?.getString(R.string.your_current_zipcode, pincode)
            else binding.root.context?.getString(R.string.fetching_location)
    }

}
