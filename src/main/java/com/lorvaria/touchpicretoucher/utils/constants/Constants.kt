/*
 * Top-level compile-time constants shared across the app: string identifiers for edit actions,
 * erase tools, crop aspect ratios and stored counters, alongside numeric brush sizes, limits and
 * time spans.
 */
package com.lorvaria.touchpicretoucher.utils.constants

const val SPLASH_FRAGMENT = "FUCKING_SPLASH_FRAGMENT"

const val SAVED_IMAGE = "savedImage"

/**
 * 20 * 60 * 1000 gives 1,200,000 milliseconds, and the L suffix makes the constant a Long.
 */
const val TWENTY_MINUTES = 20 * 60 * 1000L
const val SELECT_IMAGE = "selectImage"
const val SAVED_IMAGE_COUNT = 3

const val BLUR_USE_COUNT = "blurUseCount"
const val MOSAIC_USE_COUNT = "mosaicUseCount"

const val BRUSH_SIZE = 90f
const val BRUSH_RADIUS:Float  = 80f

const val EDIT_BRIGHTNESS = "editBrightness"
const val EDIT_CONTRAST = "editContrast"
const val EDIT_FLIP_V = "flipV"
const val EDIT_FLIP_H = "flipH"
const val EDIT_CROP = "editCrop"
const val EDIT_ROTATE = "editRotate"


const val ERASE_BRUSH = "eraseBrush"
const val ERASE_BLUR = "eraseBlur"
const val ERASE_MOSAIC = "eraseMosaic"

const val MIN_SIZE_ERASE_BRUSH = 40

const val CROP_MODE_16_9 = "16_9"
const val CROP_MODE_1_1 = "1_1"
const val CROP_MODE_9_16 = "9_16"
const val CROP_MODE_CUSTOM = "custom"
const val CROP_MODE_4_3 = "4_3"
const val CROP_MODE_3_4 = "3_4"
const val CROP_MODE_3_2 = "3_2"
const val CROP_MODE_2_3 = "2_3"
const val CROP_MODE_FIT = "fit"


/**
 * This one is an Int with the value 2, unlike BLUR_USE_COUNT and MOSAIC_USE_COUNT, which are
 * String keys.
 */
const val BRUSH_USE_COUNT = 2
const val SHOW_DATE = "showDate"
/**
 * This is a Double, so arithmetic with the Long TWENTY_MINUTES or other Long times is done in
 * floating point.
 */
const val SIX_MONTHS: Double = 1.577E10
const val MEASUREMENT = "meas"
