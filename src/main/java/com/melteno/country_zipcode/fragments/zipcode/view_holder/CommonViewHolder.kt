/*
 * Row holder that keeps its ItemCountryBinding, whose root is the row view.
 */
package com.melteno.country_zipcode.fragments.zipcode.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.databinding.ItemCountryBinding

class CommonViewHolder(val binding: ItemCountryBinding) : RecyclerView.ViewHolder(binding.root)
