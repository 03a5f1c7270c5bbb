/*
 * Shows a paged list's load state as an extra row. Paging creates a holder per state row and
 * rebinds it as the state changes. onBindViewHolder sets every visibility from the current
 * LoadState, so NotLoading hides all three views. The retry callback passed in is attached once
 * per holder, when the holder is created.
 */
package com.melteno.country_zipcode.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.databinding.ViewLoadStateBinding

/**
 * Header/footer of a paged list: a progress bar while loading, the error and a retry button on
 * failure.
 */
class CommonLoadStateAdapter(
    private val retry: () -> Unit
) : LoadStateAdapter<CommonLoadStateAdapter.LoadStateViewHolder>() {

    class LoadStateViewHolder(val binding: ViewLoadStateBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder =
        LoadStateViewHolder(ViewLoadStateBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
            binding.btnRetry.setOnClickListener { retry() }
        }

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        with(holder.binding) {
            progressBar.isVisible = loadState is LoadState.Loading
            btnRetry.isVisible = loadState is LoadState.Error
            tvError.isVisible = loadState is LoadState.Error
            // Text is set only on error, and other states just hide it; a null localizedMessage
            // leaves the error text empty.
            if (loadState is LoadState.Error) tvError.text = loadState.error.localizedMessage
        }
    }
}
