/*
 * Shows one row that displays a pincode string. updatePincode stores the new value and redraws the
 * row, which starts out bound with an empty string.
 */
package com.melteno.country_zipcode.fragments.home.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.databinding.LayoutHomeZipcodeBinding
import com.melteno.country_zipcode.fragments.home.ui.HomeZipcodeVH

class HomeZipcodeAdapter : RecyclerView.Adapter<HomeZipcodeVH>() {
    private var pincode = ""
    @SuppressLint("NotifyDataSetChanged")
    fun updatePincode(pincode:String){
        this.pincode = pincode
        // A full refresh is enough because getItemCount is fixed at 1; the lint warning about it
        // is suppressed above.
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeZipcodeVH {
        val view = LayoutHomeZipcodeBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return HomeZipcodeVH(view)
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: HomeZipcodeVH, position: Int) {
       holder.bind(pincode)
    }
}
