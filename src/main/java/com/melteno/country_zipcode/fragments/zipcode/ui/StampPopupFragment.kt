/*
 * Shows a country's stamp image in a cancelable AlertDialog whose title names the country and
 * whose single button closes it. Callers create it through newInstance, which stores both values
 * under keys that the stampImg and country getters read back. onCreateDialog inflates the layout,
 * starts an asynchronous Picasso load of the image into it and applies the dialog window animation
 * style.
 */
package com.melteno.country_zipcode.fragments.zipcode.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.databinding.ViewImageBinding
import com.squareup.picasso.Picasso

/**
 * The stamp image and country travel in the arguments, so they are kept when the system recreates
 * the fragment through its no-argument constructor.
 */
class StampPopupFragment : DialogFragment() {

    companion object {
        const val TAG = "StampPopupFragment"

        /**
         * The keys written here must match the ones read by the getters below.
         */
        fun newInstance(stampImg: String, country: String) = StampPopupFragment().apply {
            arguments = bundleOf("stampImg" to stampImg, "country" to country)
        }
    }

    /**
     * Read from the arguments on every access; requireArguments throws if the fragment was created
     * without them.
     */
    private val stampImg get() = requireArguments().getString("stampImg")
    private val country get() = requireArguments().getString("country")

    private var _binding: ViewImageBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.view_image, container, false)
        _binding = ViewImageBinding.bind(root)
        return binding.root
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This inflation is the one passed to setView, so it supplies the dialog's visible
        // content.
        _binding = ViewImageBinding.inflate(layoutInflater)
        binding.root.animate().apply {
            duration = 5000
            startDelay = 1000
        }
        // Loads asynchronously, so the dialog can appear before the image does.
        Picasso.get().load(stampImg).into(binding.ivPopup)
        val dialog = AlertDialog.Builder(requireContext()).setCancelable(true)
            .setTitle("$country postal image")
            .setView(binding.root)
            .setPositiveButton(getString(R.string.close)) { _, _ ->
                dismiss()
            }
            .create()
        // Set after create() so the dialog's window exists when the style is applied.
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        return dialog

    }
}
