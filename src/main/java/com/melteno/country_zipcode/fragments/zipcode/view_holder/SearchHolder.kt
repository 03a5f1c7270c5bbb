/*
 * Holds the search box row and calls onSearch with the typed text when the keyboard's Go action is
 * pressed.
 */
package com.melteno.country_zipcode.fragments.zipcode.view_holder

import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.databinding.ViewSearchBoxBinding

class SearchHolder(
    private val binding: ViewSearchBoxBinding,
    private val onSearch: (String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The hint and listener are set once, when the holder is created, because this holder has no
     * bind method.
     */
    init {
        binding.etSearchCountry.hint = binding.root.context.getString(R.string.search)
        // Returns true only for IME_ACTION_GO, which consumes that action. Any other action id
        // returns false and is left to default handling.
        binding.etSearchCountry.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_GO -> {
                    // The text is passed as typed and is not trimmed, so an empty box sends an
                    // empty string.
                    onSearch(binding.etSearchCountry.text.toString())
                    true
                }
                else -> {
                    false
                }
            }
        }
    }
    companion object {
        private const val TAG = "SearchHolder"
    }
}
