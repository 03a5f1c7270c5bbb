/*
 * Supplies exactly one search box row, built with the onSearch callback handed in at construction.
 */
package com.melteno.country_zipcode.fragments.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.databinding.ViewSearchBoxBinding
import com.melteno.country_zipcode.fragments.zipcode.view_holder.SearchHolder

class SearchAdapter(
    private val onSearch: (String) -> Unit,
) : RecyclerView.Adapter<SearchHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHolder {
        return SearchHolder(
            binding = ViewSearchBoxBinding.inflate(LayoutInflater.from(parent.context), parent, false),
           onSearch =  onSearch
        )
    }

    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Left empty because the holder gets the onSearch callback when it is created, and there is no
     * per-position data to bind.
     */
    override fun onBindViewHolder(holder: SearchHolder, position: Int) {

    }
}
