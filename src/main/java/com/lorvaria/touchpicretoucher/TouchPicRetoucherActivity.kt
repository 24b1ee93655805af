/*
 * Inflates the layout binding, shows its root, and then hands this activity to the application's
 * EcosystemRepository to start purchase handling.
 */
package com.lorvaria.touchpicretoucher

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.lorvaria.touchpicretoucher.core.App
import com.lorvaria.touchpicretoucher.databinding.ActivityTouchPicRetoucherBinding

/**
 * The launcher: hosts the navigation graph, which opens on the splash screen, and starts the
 * purchase manager.
 */
class TouchPicRetoucherActivity : AppCompatActivity() {
    private lateinit var binding: ActivityTouchPicRetoucherBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTouchPicRetoucherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        (application as App).ecosystem.initPurchaseManager(this)
    }
}
