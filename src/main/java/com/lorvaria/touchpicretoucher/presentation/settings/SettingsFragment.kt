/*
 * Shows the settings screen. The toolbar's navigation button goes through the activity's back
 * handling, and the policy button opens the GDPRManager privacy URL in whatever app handles
 * ACTION_VIEW. Every resume logs a go_to_screen event.
 */
package com.lorvaria.touchpicretoucher.presentation.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.eco.gdpr.GDPRManager
import com.lorvaria.touchpicretoucher.core.BaseFragment
import com.lorvaria.touchpicretoucher.databinding.FragmentSettingsBinding
import com.renbetra.ecosystem.data.logEvent

class SettingsFragment : BaseFragment<FragmentSettingsBinding>(FragmentSettingsBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener {
            // If the fragment is detached, activity is null and the click does nothing.
            activity?.onBackPressed()
        }
        binding.buttonPolicy.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(GDPRManager().getPrivacyUrl())
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        logEvent("go_to_screen")
    }

}
