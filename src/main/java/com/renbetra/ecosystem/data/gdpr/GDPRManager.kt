package com.renbetra.ecosystem.data.gdpr

/**
 * The GDPR module's manager, which holds the privacy and terms URLs of the app's config.
 */
typealias GDPRManager = com.eco.gdpr.GDPRManager
