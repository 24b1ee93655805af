/*
 * Edits one bitmap with four tools (crop, rotate, contrast, brightness), then either writes the
 * result back to the shared view model or discards it. The bitmap comes in from
 * sharedViewModel.image, is passed to EditViewModel.setEditImage, and returns through
 * viewModel.imageEdit, whose observer draws it in the plain image view. Opening a tool closes any
 * open one, marks it in openTool and hides the toolbar. Crop swaps the plain view for
 * cropImageView; contrast and brightness swap it for a GL surface where gpuImage draws the bitmap
 * through a filter; rotate edits the view model's bitmap in place. OK takes the result from the
 * view that matches openTool, saves it, and only then closes the tool.
 */
package com.lorvaria.touchpicretoucher.presentation.selected_photo.edit

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.SeekBar

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.isseiaoki.simplecropview.CropImageView
import com.lorvaria.touchpicretoucher.R
import com.lorvaria.touchpicretoucher.core.BaseFragment
import com.lorvaria.touchpicretoucher.databinding.FragmentEditBinding
import com.lorvaria.touchpicretoucher.utils.getViewModelFactory
import com.lorvaria.touchpicretoucher.utils.constants.CROP_MODE_16_9
import com.lorvaria.touchpicretoucher.utils.constants.CROP_MODE_1_1
import com.lorvaria.touchpicretoucher.utils.constants.CROP_MODE_2_3
import com.lorvaria.touchpicretoucher.utils.constants.CROP_MODE_3_2
import com.lorvaria.touchpicretoucher.utils.constants.CROP_MODE_3_4
import com.lorvaria.touchpicretoucher.utils.constants.CROP_MODE_4_3
import com.lorvaria.touchpicretoucher.utils.constants.CROP_MODE_9_16
import com.lorvaria.touchpicretoucher.utils.constants.CROP_MODE_CUSTOM
import com.lorvaria.touchpicretoucher.utils.constants.CROP_MODE_FIT
import com.lorvaria.touchpicretoucher.utils.constants.EDIT_BRIGHTNESS
import com.lorvaria.touchpicretoucher.utils.constants.EDIT_CONTRAST
import com.lorvaria.touchpicretoucher.utils.constants.EDIT_CROP
import com.lorvaria.touchpicretoucher.utils.constants.EDIT_FLIP_H
import com.lorvaria.touchpicretoucher.utils.constants.EDIT_FLIP_V
import com.lorvaria.touchpicretoucher.utils.constants.EDIT_ROTATE
import com.renbetra.ecosystem.utils.CYCLE
import com.renbetra.ecosystem.utils.EVENT_PREMIUM
import com.renbetra.ecosystem.utils.PREMIUM_PLACE

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter

/**
 * Four tools share this screen. Only one is open at a time, and openTool records which one: "" when
 * none is open, otherwise "editCrop", "editRotate", "editContrast" or "editBrightness".
 */
class EditFragment :
    BaseFragment<FragmentEditBinding>(FragmentEditBinding::inflate) {

    /**
     * Its imageEdit LiveData holds the working bitmap that the plain view, cropImageView and
     * gpuImage all draw, and that rotate changes through rotateBitmap.
     */
    private val viewModel: EditViewModel by viewModels { getViewModelFactory(this) }
    /**
     * Assigned in onViewCreated and bound to surfaceView, so the seek bar listeners and
     * gpuImageObserver must not run before that. It draws the live contrast or brightness preview,
     * and ok() takes its filtered bitmap for those two tools.
     */
    private lateinit var gpuImage: GPUImage

    /**
     * Reused each time a tool opens. editModeContrast sets 1.0 and editModeBrightness sets 0.0 on
     * opening, so a value from an earlier session is not carried over.
     */
    private val contrastFilter: GPUImageContrastFilter = GPUImageContrastFilter()
    private val brightnessFilter: GPUImageBrightnessFilter = GPUImageBrightnessFilter()
    /**
     * Only hideTools resets this to "". ok() reads it, so ok() must read it before editOff() clears
     * it.
     */
    private var openTool = ""

    // Observing again with the same observer adds nothing; it is removed when its tool closes.
    private val gpuImageObserver = Observer<Bitmap> { image ->
        gpuImage.deleteImage()
        gpuImage.setImage(image)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every bitmap the shared model emits is passed to setEditImage, so imageEdit follows the
        // shared image while this view exists.
        sharedViewModel.image.observe(viewLifecycleOwner) { image ->
            viewModel.setEditImage(image)
        }

        binding.toolbar.setNavigationOnClickListener {
            // Navigation means discard: resetEdit runs and nothing is written back to the shared
            // model.
            closeEditFragment(true)
        }

        binding.toolbar.setOnMenuItemClickListener {
            // Any menu item counts as confirm. Returning true marks the click as handled.
            closeEditFragment(false)
            return@setOnMenuItemClickListener true
        }

        binding.buttonPremium.setOnClickListener{
            viewModel.setOfferPlace(PREMIUM_PLACE)
            viewModel.logEvent(EVENT_PREMIUM)
        }

        // This observer also brings the plain view up to date after a GPU tool closes, since that
        // tool hid the view while it was open.
        viewModel.imageEdit.observe(viewLifecycleOwner) { image: Bitmap ->
            Log.d("TAG", "onViewCreated123: ${image.height}")
            binding.imageEdit.setImageBitmap(image)
        }

        // Must run before any tool opens, because gpuImageObserver, the seek bar listeners and
        // ok() all use this instance.
        gpuImage = GPUImage(context)
        gpuImage.setGLSurfaceView(binding.surfaceView)
        // CENTER_INSIDE fits the whole bitmap inside the surface without cropping it.
        gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE)

        //Crop
        binding.buttonCrop.setOnClickListener {
            // Tapping the tool that is already open does nothing; otherwise editCheck closes the
            // current tool before this one is marked open. The other three tool buttons follow the
            // same pattern.
            if (openTool != EDIT_CROP) {
                editCheck()
                showCropTools()
            }
        }

        // All nine ratio buttons go through setCrop, which also moves the highlight to the chosen
        // button.
        binding.cropOriginal.setOnClickListener {
            setCrop(CROP_MODE_FIT)
        }

        binding.cropCustom.setOnClickListener {
            setCrop(CROP_MODE_CUSTOM)
        }

        binding.crop11.setOnClickListener {
            setCrop(CROP_MODE_1_1)
        }

        binding.crop43.setOnClickListener {
            setCrop(CROP_MODE_4_3)
        }

        binding.crop34.setOnClickListener {
            setCrop(CROP_MODE_3_4)
        }

        binding.crop32.setOnClickListener {
            setCrop(CROP_MODE_3_2)
        }

        binding.crop23.setOnClickListener {
            setCrop(CROP_MODE_2_3)
        }

        binding.crop169.setOnClickListener {
            setCrop(CROP_MODE_16_9)
        }

        binding.crop916.setOnClickListener {
            setCrop(CROP_MODE_9_16)
        }

        binding.buttonRotate.setOnClickListener {
            if (openTool != EDIT_ROTATE) {
                editCheck()
                showRotateTools()
            }
        }

        binding.rotateLeft.setOnClickListener {
            // Rotate has no preview surface: the view model's bitmap changes at once, and ok()
            // saves imageEdit.value through its else branch. The flip buttons pass 0 degrees
            // together with a flip constant.
            viewModel.rotateBitmap(-90F)
        }

        binding.rotateRight.setOnClickListener {
            viewModel.rotateBitmap(90F)
        }

        binding.rotateFlipH.setOnClickListener {
            viewModel.rotateBitmap(0F, EDIT_FLIP_H)
        }

        binding.rotateFlipV.setOnClickListener {
            viewModel.rotateBitmap(0F, EDIT_FLIP_V)
        }

        // CONTRAST
        binding.buttonContrast.setOnClickListener {
            if (openTool != EDIT_CONTRAST) {
                editCheck()
                showContrastTools()
                // The thumbnails are rendered from a downscaled copy, so the two GPU passes run on
                // a small bitmap instead of the full image.
                setImageContrastPreview(getSmallImage(viewModel.imageEdit.value!!))
            }
        }

        binding.contrastSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress 50 gives 1.0, the neutral value editModeContrast starts from. Progress
                // 25 gives 0.5 and 75 gives 1.5, the same values the min and max thumbnails show.
                contrastFilter.setContrast(progress / 50f)
                // The filter is set again after its value changes so that gpuImage draws with the
                // new value.
                gpuImage.setFilter(contrastFilter)
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }

        })

        //BRIGHTNESS
        binding.buttonBrightness.setOnClickListener {
            if (openTool != EDIT_BRIGHTNESS) {
                editCheck()
                showBrightnessTools()
                setImageBrightnessPreview(getSmallImage(viewModel.imageEdit.value!!))
            }
        }

        binding.brightnessSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Progress 50 maps to 0 (neutral), 25 to -0.5 and 75 to 0.5, matching the
                // brightness thumbnails; 0 maps to -1.
                brightnessFilter.setBrightness(progress / 50f - 1)
                gpuImage.setFilter(brightnessFilter)
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }

        })

        binding.buttonCancel.setOnClickListener {
            // No bitmap is saved here; editOff then closes whichever tool was open.
            viewModel.cancel()
            editOff()
        }

        binding.buttonOk.setOnClickListener {
            ok()
        }

        viewModel.isPurchase().observe(viewLifecycleOwner) { isPurchase ->
            if (isPurchase) {
                // isInvisible keeps the button's space in the layout, whereas openAccess uses
                // isGone, which removes it.
                binding.buttonPremium.isInvisible = true
            } else {
                binding.buttonPremium.isVisible = true
            }
        }

    }

    override fun onResume() {
        super.onResume()
        viewModel.getPurchase()
        viewModel.setOfferPlace(CYCLE)
        viewModel.logEvent("go_to_screen")
        viewModel.onResume()
    }

    private fun editCheck() {
        // hideTools is called only when a tool is open, so the empty state needs no handling.
        if (openTool != "") {
            hideTools()
        }
    }

    private fun hideTools() {
        // There is no else branch, so "" or any unmatched value hides nothing, but openTool is
        // still cleared.
        when (openTool) {
            EDIT_BRIGHTNESS -> hideBrightnessTools()
            EDIT_CROP -> hideCropTools()
            EDIT_ROTATE -> hideRotateTools()
            EDIT_CONTRAST -> hideContrastTools()
        }
        openTool = ""
    }

    private fun closeEditFragment(reset: Boolean) {
        if (reset) {
            viewModel.resetEdit()
        } else {
            // Writes the edited bitmap to the shared model before leaving, so the screen that
            // comes back sees it.
            sharedViewModel.setImage(viewModel.imageEdit.value!!)
        }
        activity?.onBackPressed()
    }

    //Crop
    private fun showCropTools() {
        // editOn runs first, then openTool is set, so a later ok() or hideTools knows that crop is
        // open. editModeCrop copies the current bitmap into cropImageView.
        editOn()
        openTool = EDIT_CROP
        editModeCrop(true)
        binding.cropTools.isVisible = true
        // The icon goes in the top slot (left, top, right, bottom), and 0 means no drawable. Each
        // show/hide pair swaps the "_on" icon and the active text color.
        binding.buttonCrop.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_crop_on,
            0,
            0
        )
        binding.buttonCrop.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.button_active
            )
        )
    }

    private fun hideCropTools() {
        // The crop ratio and the button highlights are left as they are, so reopening crop shows
        // the last chosen mode.
        editModeCrop(false)
        binding.cropTools.isGone = true
        binding.buttonCrop.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_crop,
            0,
            0
        )
        binding.buttonCrop.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    /**
     * Every button is dimmed to 0.6 and then only the chosen one is raised to 1. If the mode
     * matches no branch, all stay dimmed and the crop mode does not change.
     */
    private fun setCrop(mode: String) {
        binding.cropOriginal.alpha = 0.6F
        binding.cropCustom.alpha = 0.6F
        binding.crop11.alpha = 0.6F
        binding.crop43.alpha = 0.6F
        binding.crop34.alpha = 0.6F
        binding.crop32.alpha = 0.6F
        binding.crop23.alpha = 0.6F
        binding.crop169.alpha = 0.6F
        binding.crop916.alpha = 0.6F

        when (mode) {

            CROP_MODE_FIT -> {
                setCropMode(CropImageView.CropMode.FIT_IMAGE)
                binding.cropOriginal.alpha = 1F
            }

            CROP_MODE_CUSTOM -> {
                setCropMode(CropImageView.CropMode.FREE)
                binding.cropCustom.alpha = 1F
            }

            CROP_MODE_1_1 -> {
                setCropMode(CropImageView.CropMode.SQUARE)
                binding.crop11.alpha = 1F
            }

            CROP_MODE_4_3 -> {
                setCropMode(CropImageView.CropMode.RATIO_4_3)
                binding.crop43.alpha = 1F
            }

            CROP_MODE_3_4 -> {
                setCropMode(CropImageView.CropMode.RATIO_3_4)
                binding.crop34.alpha = 1F
            }

            CROP_MODE_3_2 -> {
                // These two ratios are set with setCustomRatio(width, height) instead of a
                // CropMode constant.
                setCropMode(3, 2)
                binding.crop32.alpha = 1F
            }

            CROP_MODE_2_3 -> {
                setCropMode(2, 3)
                binding.crop23.alpha = 1F
            }

            CROP_MODE_16_9 -> {
                setCropMode(CropImageView.CropMode.RATIO_16_9)
                binding.crop169.alpha = 1F
            }

            CROP_MODE_9_16 -> {
                setCropMode(CropImageView.CropMode.RATIO_9_16)
                binding.crop916.alpha = 1F
            }
        }
    }

    //Rotate
    private fun showRotateTools() {
        // Unlike the other tools, rotate keeps the plain image view on screen, because
        // rotateBitmap updates imageEdit and its observer redraws it.
        editOn()
        openTool = EDIT_ROTATE
        binding.rotateTools.isVisible = true
        binding.buttonRotate.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_rotate_on,
            0,
            0
        )
        binding.buttonRotate.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.button_active
            )
        )

    }

    private fun hideRotateTools() {
        binding.rotateTools.isGone = true
        binding.buttonRotate.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_rotate,
            0,
            0
        )
        binding.buttonRotate.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    //Contrast
    private fun showContrastTools() {
        editOn()
        openTool = EDIT_CONTRAST
        binding.contrastTools.isVisible = true
        binding.buttonContrast.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_contrast_on,
            0,
            0
        )
        binding.buttonContrast.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.button_active
            )
        )
        editModeContrast(true)
    }

    private fun hideContrastTools() {
        // The observer is removed and the surface hidden first. setProgress(50) then resets the
        // bar for the next opening; if the progress actually changes, onProgressChanged sets the
        // neutral 1.0 on the existing gpuImage.
        editModeContrast(false)
        binding.contrastSeekBar.setProgress(50)
        binding.contrastTools.isGone = true
        binding.buttonContrast.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_contrast,
            0,
            0
        )
        binding.buttonContrast.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    private fun setImageContrastPreview(image: Bitmap) {
        // This local GPUImage shadows the field and has no surface, so it renders off screen. One
        // filter object is reused: the first bitmap is taken before the value changes, so each
        // thumbnail keeps its own contrast.
        val gpuImage = GPUImage(context)
        gpuImage.setImage(image)
        val previewFilter = GPUImageContrastFilter()
        previewFilter.setContrast(0.5F)
        gpuImage.setFilter(previewFilter)
        var filteredImage: Bitmap = gpuImage.bitmapWithFilterApplied
        binding.contrastMin.setImageBitmap(filteredImage)


        previewFilter.setContrast(1.5F)
        gpuImage.setFilter(previewFilter)
        filteredImage = gpuImage.bitmapWithFilterApplied
        binding.contrastMax.setImageBitmap(filteredImage)
    }

    //Brightness
    private fun showBrightnessTools() {
        editOn()
        openTool = EDIT_BRIGHTNESS
        binding.brightnessTools.isVisible = true
        binding.buttonBrightness.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_brightness_on,
            0,
            0
        )
        binding.buttonBrightness.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.button_active
            )
        )

        editModeBrightness(true)
    }

    private fun hideBrightnessTools() {
        editModeBrightness(false)
        // The same reset as for contrast: progress 50 maps to brightness 0 through the listener.
        binding.brightnessSeekBar.setProgress(50)
        binding.brightnessTools.isGone = true
        binding.buttonBrightness.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_brightness,
            0,
            0
        )
        binding.buttonBrightness.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    private fun setImageBrightnessPreview(image: Bitmap) {
        // Renders the -0.5 and 0.5 thumbnails off screen, taking each bitmap before the filter
        // value changes.
        val gpuImage = GPUImage(context)
        gpuImage.setImage(image)
        val previewFilter = GPUImageBrightnessFilter()
        previewFilter.setBrightness(-0.5F)
        gpuImage.setFilter(previewFilter)
        var filteredImage: Bitmap = gpuImage.bitmapWithFilterApplied
        binding.brightnessMin.setImageBitmap(filteredImage)

        previewFilter.setBrightness(0.5F)
        gpuImage.setFilter(previewFilter)
        filteredImage = gpuImage.bitmapWithFilterApplied
        binding.brightnessMax.setImageBitmap(filteredImage)
    }

    /**
     * Scales so that the shorter side becomes 32 dp and the aspect ratio is kept. For example,
     * 4000x3000 gives a divider of 3000/32 = 93.75, so 42.67 x 32 dp; at density 2.0 that is 85 x
     * 64 px after truncation. A bitmap whose shorter side is under 32 dp is scaled up.
     */
    private fun getSmallImage(image: Bitmap): Bitmap {
        val divider = 32
        val dividerImageSize: Float =
            image.width.coerceAtMost(image.height).toFloat() / divider.toFloat()
        val width = (image.width.toFloat() / dividerImageSize)
        val height = (image.height.toFloat() / dividerImageSize)
        return Bitmap.createScaledBitmap(
            image,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, width, resources.displayMetrics
            ).toInt(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, height, resources.displayMetrics
            ).toInt(),
            false
        )
    }

    /**
     * Turning crop on loads the current bitmap into cropImageView. Turning it off only swaps
     * visibility, and the plain view shows imageEdit again.
     */
    private fun editModeCrop(mode: Boolean) {
        if (mode) {
            binding.imageEdit.isGone = true
            binding.cropImageView.isVisible = true
            binding.cropImageView.setImageBitmap(viewModel.imageEdit.value)
        } else {
            binding.cropImageView.isGone = true
            binding.imageEdit.isVisible = true
        }
    }

    private fun setCropMode(mode: CropImageView.CropMode) {
        binding.cropImageView.setCropMode(mode)
    }

    private fun setCropMode(width: Int, height: Int) {
        binding.cropImageView.setCustomRatio(width, height)
    }

    /**
     * The neutral contrast is set before observing, so the first frame drawn on the surface is
     * unfiltered.
     */
    private fun editModeContrast(mode: Boolean) {
        if (mode) {
            binding.surfaceView.isVisible = true
            contrastFilter.setContrast(1.0f)
            gpuImage.setFilter(contrastFilter)
            // The full-size image is fed to gpuImage, so the bitmap taken in ok() is full
            // resolution.
            viewModel.imageEdit.observe(viewLifecycleOwner, gpuImageObserver)
            binding.imageEdit.isGone = true
        } else {
            binding.imageEdit.isVisible = true
            // The observer set in onViewCreated shows imageEdit again.
            viewModel.imageEdit.removeObserver(gpuImageObserver)
            binding.surfaceView.isGone = true
        }
    }

    private fun editModeBrightness(mode: Boolean) {
        if (mode) {
            binding.surfaceView.isVisible = true
            // Brightness 0.0 is neutral, so the surface first shows the bitmap unchanged.
            brightnessFilter.setBrightness(0.0f)
            gpuImage.setFilter(brightnessFilter)
            viewModel.imageEdit.observe(viewLifecycleOwner, gpuImageObserver)
            binding.imageEdit.isGone = true
        } else {
            binding.imageEdit.isVisible = true
            // The observer set in onViewCreated shows imageEdit again.
            viewModel.imageEdit.removeObserver(gpuImageObserver)
            binding.surfaceView.isGone = true
        }
    }

    /**
     * The toolbar is hidden while a tool is open, so the only ways out are Cancel and OK.
     */
    private fun editOn() {
        binding.cancelOk.isVisible = true
        binding.demarcationLine.isVisible = true
        binding.toolbar.isGone = true

        viewModel.editOn()
    }

    /**
     * Closes the tool after the bars have swapped back; hideTools is what clears openTool.
     */
    private fun editOff() {
        binding.cancelOk.isGone = true
        binding.demarcationLine.isGone = true
        binding.toolbar.isVisible = true
        hideTools()
    }

    /**
     * The source depends on openTool. Brightness and contrast take gpuImage's full-size filtered
     * bitmap, crop takes cropImageView.croppedBitmap, and rotate or no open tool takes
     * imageEdit.value, which may be null.
     */
    private fun ok() {
        val imageEdit: Bitmap?

        when (openTool) {
            EDIT_BRIGHTNESS -> imageEdit = gpuImage.bitmapWithFilterApplied
            EDIT_CONTRAST -> imageEdit = gpuImage.bitmapWithFilterApplied
            EDIT_CROP -> imageEdit = binding.cropImageView.croppedBitmap
            else -> imageEdit = viewModel.imageEdit.value
        }

        viewModel.save(imageEdit)
        // Must follow save. editOff hides the tools and clears openTool.
        editOff()
    }

    private fun openAccess() {
        // Removes the premium button from the layout; closeAccess shows it again.
        binding.buttonPremium.isGone = true
    }

    private fun closeAccess() {
        binding.buttonPremium.isVisible = true
    }
}
