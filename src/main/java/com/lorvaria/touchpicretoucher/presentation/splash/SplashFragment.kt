/*
 * Holds the splash screen until one of three signals sends it to the main screen: a confirmed
 * purchase from the view model, an offer closing, or a ten-second timer ending while no offer has
 * been opened. The purchase check starts in onCreateView, its result is observed in onViewCreated,
 * and the offer callback is installed on the shared ecosystem right after that. isOfferOpened
 * links the offer callback to the timer. onDestroyView cancels the check and gives the ecosystem
 * its own callback back.
 */
package com.lorvaria.touchpicretoucher.presentation.splash

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController

import com.lorvaria.touchpicretoucher.R
import com.lorvaria.touchpicretoucher.core.BaseFragment
import com.lorvaria.touchpicretoucher.databinding.FramentSplashBinding
import com.lorvaria.touchpicretoucher.utils.getViewModelFactory
import com.lorvaria.touchpicretoucher.utils.constants.SPLASH_FRAGMENT
import com.renbetra.ecosystem.data.sad.SADManagerImpl

class SplashFragment : BaseFragment<FramentSplashBinding>(FramentSplashBinding::inflate) {

    private val viewModel by viewModels<SplashViewModel> { getViewModelFactory(this) }
    /**
     * Once set, this stays true for this fragment, so the timer can no longer navigate and leaving
     * depends on the offer closing or a purchase.
     */
    private var isOfferOpened: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel.checkPurchase(requireActivity())
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.isPurchase().observe(viewLifecycleOwner) { isPurchase ->
            isPurchase?.let {
                // Null or false is ignored; only true navigates and stops the repeating check.
                if (isPurchase) {
                    goToNextScreen()
                    viewModel.cancelJob()
                }
            }
        }
        initCustomLaunchScreen()
    }

    private fun goToNextScreen() {
        // Only while the splash is current: the purchase, the timer and a closing offer can each
        // ask, and after the first the main screen is.
        if (findNavController().currentDestination?.id == R.id.splashFragment)
            findNavController().navigate(R.id.action_splashFragment_to_mainScreenFragment)
    }

    // After 10 seconds reports whether the splash may be left (no offer was opened)
    private fun timer(func: (result: Boolean) -> Unit) {
        object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.d(SPLASH_FRAGMENT, "onTick: tick-tick")
            }

            override fun onFinish() {
                // A timer that finishes while the fragment is not resumed does nothing, and the
                // next onResume starts a fresh countdown.
                if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                    val result = !isOfferOpened
                    func.invoke(result)
                }
            }
        }.start()
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts another ten-second countdown.
        timer { result ->
            callback(result)
        }
    }

    private fun callback(result: Boolean) {
        if (result) {
            goToNextScreen()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.cancelJob()
        // Hands offer events back to the repository's own callback, so an offer closing on a later
        // screen does not navigate from this gone splash.
        viewModel.ecosystem!!.setAdsCallback()
    }

    private fun initCustomLaunchScreen() {
        viewModel.ecosystem!!.callLaunchScreen(requireContext())
        viewModel.ecosystem!!
            .setAdsCallback(object : SADManagerImpl.AdsCallback {
                override fun offerOpen(type: String) {
                    // INVISIBLE hides the progress bar while the offer is up but keeps its layout
                    // space.
                    binding.splashProgressBar.visibility = View.INVISIBLE
                    isOfferOpened = true
                }

                override fun offerClose(type: String) {
                    goToNextScreen()
                }
            })
    }
}
