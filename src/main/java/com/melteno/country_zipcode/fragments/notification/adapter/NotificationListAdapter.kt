/*
 * Shows paged notification items in a RecyclerView: the paging adapter passes each loaded item to
 * a view holder, which fills an inflated row with title, body, formatted date and icon. The
 * companion's item callback lets the paging library match rows by id first, then compare whole
 * values to decide whether to rebind.
 */
package com.melteno.country_zipcode.fragments.notification.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.data.model.NotificationItemModel
import com.melteno.country_zipcode.databinding.NotificationEachItemBinding

class NotificationListAdapter : PagingDataAdapter<NotificationItemModel, NotificationListAdapter.NotificationViewHolder>(
    diffUtil
) {

    inner class NotificationViewHolder(private val binding: NotificationEachItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(notificationItem: NotificationItemModel) {
            binding.apply {
                tvNotificationTitle.text = notificationItem.title
                tvNotificationBody.text = notificationItem.subTitle
                tvNotificationDate.text = CommonUtils.sdf.format(notificationItem.notificationDate)
                // The image loads only for a non-empty URL; otherwise the row shows the default icon.
                CommonUtils.isTrueThen(notificationItem.imgUrl.isNotEmpty(), {
                    CommonUtils.loadImg(ivNotificationIcon, notificationItem.imgUrl)
                }) { CommonUtils.loadImg(ivNotificationIcon, R.drawable.logo_1) }
            }
        }
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<NotificationItemModel>() {

            override fun areItemsTheSame(
                oldItem: NotificationItemModel,
                newItem: NotificationItemModel
            ): Boolean {
                // Equal ids mark the same row even if its text changed; only then is
                // areContentsTheSame asked.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: NotificationItemModel,
                newItem: NotificationItemModel
            ): Boolean {
                // Relies on the model's equals, so any difference it sees triggers a rebind of
                // that row.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): NotificationViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself.
        val binding = NotificationEachItemBinding.bind(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.notification_each_item, parent, false)
        )
        return NotificationViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: NotificationViewHolder,
        position: Int
    ) {
        val notificationItem = getItem(position)
        // A null item is a placeholder not yet loaded; the holder is left showing whatever it
        // bound before.
        if (notificationItem != null) {
            holder.bind(notificationItem)
        }
    }

    /**
     * Goes through the same getItem lookup as binding, so it may return null for a placeholder.
     */
    fun itemAt(position: Int): NotificationItemModel? = getItem(position)
}
