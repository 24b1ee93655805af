/*
 * Shared string identifiers for events, clicks, places and screens, subscription products and
 * locked elements. The first group is internal to the module, while the rest are public.
 */
package com.renbetra.ecosystem.utils

/**
 * EVENT_GO_TO_SCREEN and GO_TO_SCREEN hold the same string, so checks against either one match the
 * same value.
 */
internal const val EVENT_GO_TO_SCREEN = "go_to_screen"

internal const val GO_TO_SCREEN = "go_to_screen"

internal const val EVENT_PRESENT_STANDARD_BANNER = "present_standard_banner"

internal const val EVENT_ADS_CROSS = "cross"
internal const val PREMIUM_CLICK = "premium"
internal const val THEME_CLICK = "theme"

const val EVENT_CONTEST = "competition.banner"
const val EVENT_PREMIUM = "PremiumButton"
const val EVENT_BRUSH = "EVENT_BRUSH"
const val DVR_CLICK = "locked.video_recorder"

const val PREMIUM_PLACE = "premium"
const val SETTINGS_NAME = "settings"
const val PROJECTS_NAME = "projects"
const val MAP_NAME = "map"
const val VALUE_SETTINGS = "settings"

/**
 * Subscription product identifiers.
 */
const val MONTH_12_SUBSCRIPTION = "12msub"
const val MONTH_1_SUBSCRIPTION = "1msub"
const val ONE_MO = "1month"
const val ONE_MO_SALE = "1mosale"

const val START = "start"

/**
 * Event name for locked elements, followed by the element values that go with it.
 */
const val EVENT_LOCK_ELEMENT = "lockElements"
const val CYCLE = "cycle"
const val PIXEL = "pixel"
const val COLOR = "color"
const val MAIN_IDEA = "main_idea"
const val ICON = "icon"
const val ADD_NEW = "add_new"
const val BLUR = "blur"
const val WATERMARK = "watermark"
const val IMAGE = "image"
const val ADD_LOCKED = "add_locked"
const val EXPORT = "export"
const val SUBTASK = "subtask"
const val PARTNERTASK = "partnertask"
const val EXPORT_LOCKED = "export_locked"
