/*
 * Each screen passes its generated binding's inflate function, and the base calls it with
 * attachToRoot false, because the fragment manager adds the returned root to the container itself.
 */
package com.lorvaria.touchpicretoucher.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding

/**
 * Inflates the screen's binding and gives it the activity-wide shared image.
 */
abstract class BaseFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {
    private var _binding: VB? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that span the !! throws
     * NullPointerException.
     */
    val binding: VB get() = _binding!!

    val sharedViewModel: SharedImageViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here lets the view tree go when the view is destroyed while the
        // fragment itself lives on, as it does on the back stack.
        _binding = null
    }
}
