/*
 * Binds map-and-stamp models into one layout that can show a web map, an HTML text about the
 * country and a country stamp image with a caption. Each optional field of the model turns its own
 * section on when it is non-null. A missing map url hides both web views at the end of binding. A
 * stamp tap goes to a single listener that the host registers through setStampClickListener, and
 * no data is passed with it. For diffing, whole-model equality decides identity and only mapUrl is
 * compared for contents.
 */
package com.melteno.country_zipcode.fragments.zipcode.adapters

import android.os.Build
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.model.MapAndStampModel
import com.melteno.country_zipcode.databinding.ViewTypeMapAndStampsBinding

class ZipCodeBelowDataAdapter(

    ) :
    ListAdapter<MapAndStampModel, ZipCodeBelowDataAdapter.ZipCodeMapTextVIewHolder>(MAP_AND_STAMP_DIFF) {

    companion object {
        private const val TAG = "ZipCodeBelowDataAdapter"
    private val MAP_AND_STAMP_DIFF = object : DiffUtil.ItemCallback<MapAndStampModel>() {
            override fun areItemsTheSame(
                oldItem: MapAndStampModel,
                newItem: MapAndStampModel
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: MapAndStampModel,
                newItem: MapAndStampModel
            ): Boolean {
                return oldItem.mapUrl == newItem.mapUrl
            }
        }
    }

    inner class ZipCodeMapTextVIewHolder(val binding: ViewTypeMapAndStampsBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Null until setStampClickListener is called, so a stamp tap before then does nothing.
     */
    private var stampClickListener: StampClickListener? = null
    fun setStampClickListener(stampClickListener: StampClickListener) {
        this.stampClickListener = stampClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZipCodeMapTextVIewHolder {
        return ZipCodeMapTextVIewHolder(
            ViewTypeMapAndStampsBinding.bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_type_map_and_stamps, parent, false)
            )
        )
    }

    override fun onBindViewHolder(holder: ZipCodeMapTextVIewHolder, position: Int) {
        val model = getItem(position)
        // Shown by default; the map-url check at the end hides it again when the model has no map.
        holder.binding.wvBottom.visibility = View.VISIBLE
        model.mapUrl?.let {
            holder.binding.wv.visibility = View.VISIBLE
            CommonUtils.startLoadingUrl(holder.binding.wv, it, holder.binding.root.context)
        }
        model.aboutCountry?.let {
            holder.binding.wvBottom.visibility = View.VISIBLE
            holder.binding.tvAboutCountry.visibility = View.VISIBLE
            holder.binding.tvAboutCountry.apply {
                // The flag form of Html.fromHtml exists from API 24 (N); older devices use the
                // deprecated single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    text =
                        Html.fromHtml(
                            it,
                            Html.FROM_HTML_MODE_COMPACT
                        )
                } else {
                    @Suppress("DEPRECATION")
                    text = Html.fromHtml(it)
                }
                // Keep the parent from stealing touches so the text can scroll
                setOnTouchListener { v, _ ->
                    if (v != null) {
                        v.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    v.performClick()
                    return@setOnTouchListener false
                }
                movementMethod = ScrollingMovementMethod()
            }
        }
        model.zipCodeStamp?.let {
            // This section is shown only for models that have a stamp, and the caption puts the
            // model's countryName into the country_stamp string.
            holder.binding.llCountryStamp.visibility = View.VISIBLE
            CommonUtils.loadImg(holder.binding.ivCountryPostal, it)
            holder.binding.tvPostal.text = holder.binding.root.context.getString(
                R.string.country_stamp,
                model.countryName
            )
            holder.binding.ivCountryPostal.setOnClickListener {
                stampClickListener?.onStampPicClick()
            }

        }

        // Runs after the other sections, so it overrides the wvBottom visibility set above,
        // including the one set in the aboutCountry block.
        if (model.mapUrl == null) {
            holder.binding.wvBottom.visibility = View.GONE
            holder.binding.wv.visibility = View.GONE
        }
    }
}
