/*
 * Runs an erase screen where the user applies one of three tools (brush, blur or mosaic) to the
 * image held by the shared view model, then keeps or discards the result. Each shared image is
 * pushed into EraseViewModel, whose imageEdit LiveData feeds the plain preview and, while a tool
 * is open, that tool's own view. openTool records the single open tool: switching tools or
 * pressing OK saves that tool's bitmap through saveImage before hiding it, while Cancel hides it
 * without saving. Blur and mosaic opens are counted on the view model, and without a purchase they
 * lead to the offer once the count reaches BRUSH_USE_COUNT. Leaving through the toolbar either
 * resets the edit or writes imageEdit back to the shared view model.
 */
package com.lorvaria.touchpicretoucher.presentation.selected_photo.erase

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.lorvaria.touchpicretoucher.R
import com.lorvaria.touchpicretoucher.core.BaseFragment
import com.lorvaria.touchpicretoucher.databinding.FragmentEraseBinding
import com.lorvaria.touchpicretoucher.utils.getViewModelFactory
import com.lorvaria.touchpicretoucher.utils.constants.BRUSH_USE_COUNT
import com.lorvaria.touchpicretoucher.utils.constants.ERASE_BLUR
import com.lorvaria.touchpicretoucher.utils.constants.ERASE_BRUSH
import com.lorvaria.touchpicretoucher.utils.constants.ERASE_MOSAIC
import com.renbetra.ecosystem.utils.BLUR
import com.renbetra.ecosystem.utils.CYCLE
import com.renbetra.ecosystem.utils.EVENT_BRUSH
import com.renbetra.ecosystem.utils.EVENT_PREMIUM
import com.renbetra.ecosystem.utils.PIXEL
import com.renbetra.ecosystem.utils.PREMIUM_PLACE

class EraseFragment : BaseFragment<FragmentEraseBinding>(FragmentEraseBinding::inflate) {
    private val viewModel: EraseViewModel by viewModels { getViewModelFactory(this) }
    /**
     * An empty string means no tool is open; otherwise it holds ERASE_BRUSH, ERASE_BLUR or
     * ERASE_MOSAIC, which decides the view saveImage reads from and the hide method hideTools
     * calls.
     */
    private var openTool = ""
    /**
     * Mirrors isPurchase; it stays false until that LiveData first delivers, so the use limit
     * applies until then.
     */
    private var purchase = false

    // One observer per tool view: observing again with the same one adds nothing, and it is
    // removed when the tool closes.
    private val brushObserver = Observer<Bitmap> {
        binding.imageBrush.setImage(it)
        Log.d("666", "showBrushTools: change")
    }
    /**
     * Blur and mosaic share this observer and view; openTool is read each time a bitmap arrives,
     * so the view is told which effect to apply.
     */
    private val blurMosaicObserver =
        Observer<Bitmap> { binding.imageBlurMosaic.setImage(it, openTool) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedViewModel.image.observe(viewLifecycleOwner) { viewModel.setImage(it) }


        // This view shows only while no tool is open; each show method hides it and shows the
        // tool's view instead.
        viewModel.imageEdit.observe(viewLifecycleOwner) { binding.imageEdit.setImageBitmap(it) }

        // The navigation icon discards the edits, and any menu item keeps them.
        binding.toolbar.setNavigationOnClickListener { closeEditFragment(cancelChanges = true) }

        binding.toolbar.setOnMenuItemClickListener {
            closeEditFragment(cancelChanges = false)
            return@setOnMenuItemClickListener true
        }

        binding.buttonPremium.setOnClickListener {
            viewModel.setOfferPlace(PREMIUM_PLACE)
            viewModel.logEvent(EVENT_PREMIUM)

        }


        // Tapping the brush while it is already open does nothing; otherwise any open tool is
        // saved and closed first.
        binding.buttonBrush.setOnClickListener {
            if (openTool != ERASE_BRUSH) {
                editCheck()
                showBrushTools()
                setBrushSeekBarListener()
            }
        }

        // Lifting the finger shows the loader, and the brush view's loaderBrush emission hides it
        // again; the event is still passed to the view's own onTouchEvent so drawing keeps
        // working.
        binding.imageBrush.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                binding.loaderBrush.visibility = View.VISIBLE
            }
            return@setOnTouchListener v.onTouchEvent(event)
        }

        binding.imageBrush.loaderBrush.observe(viewLifecycleOwner) {
            binding.loaderBrush.visibility = View.GONE
        }

        // Without a purchase, blur and mosaic can each be opened twice before the offer is shown
        binding.buttonBlur.setOnClickListener {
            // A count at or above BRUSH_USE_COUNT blocks the open; the count rises only when the
            // tool actually opens, never on the offer path or on a tap of the tool that is already
            // open.
            if (!purchase && viewModel.blurUseCount >= BRUSH_USE_COUNT) {
                viewModel.setOfferPlace(BLUR)
                viewModel.logEvent(EVENT_BRUSH)

            } else if (openTool != ERASE_BLUR) {
                editCheck()
                showBlurTools()
                setBlurMosaicSeekBarListener()
                viewModel.blurUseCount++
            }
        }


        binding.buttonMosaic.setOnClickListener {
            if (!purchase && viewModel.mosaicUseCount >= BRUSH_USE_COUNT) {
                viewModel.setOfferPlace(PIXEL)
                viewModel.logEvent(EVENT_BRUSH)

            } else if (openTool != ERASE_MOSAIC) {
                editCheck()
                showMosaicTools()
                setBlurMosaicSeekBarListener()
                viewModel.mosaicUseCount++
            }
        }

        // Returning true consumes the whole gesture, so this listener also receives UP or CANCEL
        // and hides the original again; while the button is held, imageOriginal covers the edited
        // image.
        binding.buttonCompare.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.imageCompare.visibility = View.VISIBLE
                    viewModel.imageOriginal?.let { binding.imageCompare.setImageBitmap(it) }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.imageCompare.visibility = View.GONE
                }

                else -> {}
            }
            return@setOnTouchListener true
        }


        // editOff hides the tools without calling saveImage, so the open tool's strokes are not
        // saved.
        binding.buttonCancel.setOnClickListener {
            viewModel.cancel()
            editOff()
        }


        binding.buttonOk.setOnClickListener {
            ok()
        }

        // INVISIBLE rather than GONE keeps the premium button's space in the layout.
        viewModel.isPurchase().observe(viewLifecycleOwner) {
            purchase = it
            binding.buttonPremium.visibility = if (it) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume sets the offer place back to CYCLE and logs the screen; getPurchase also
        // runs in onStart, so coming back from the stopped state calls it twice.
        viewModel.setOfferPlace(CYCLE)
        viewModel.logEvent("go_to_screen")
        viewModel.onResume()
        viewModel.getPurchase()
    }

    override fun onStart() {
        super.onStart()
        viewModel.getPurchase()
    }

    /**
     * Saving has to come before hiding, because hideTools clears openTool, and saveImage uses
     * openTool to pick the view.
     */
    private fun editCheck() {
        if (openTool != "") {
            saveImage()
            hideTools()
        }
    }

    private fun hideTools() {
        when (openTool) {
            ERASE_BRUSH -> hideBrushTools()
            ERASE_BLUR -> hideBlurTools()
            ERASE_MOSAIC -> hideMosaicTools()
        }
        openTool = ""
    }


    private fun closeEditFragment(cancelChanges: Boolean) {
        // The toolbar is hidden while a tool is open, so this runs only with no tool open, and
        // imageEdit then already holds every saved stroke.
        if (cancelChanges) viewModel.resetEdit() else sharedViewModel.setImage(viewModel.imageEdit.value)
        activity?.onBackPressed()
    }

    private fun showBrushTools() {
        editOn()
        openTool = ERASE_BRUSH
        binding.brushTools.visibility = View.VISIBLE
        binding.buttonBrush.setImageResource(R.drawable.ic_brush_on)
        binding.imageBrush.isVisible = true
        binding.imageEdit.isVisible = false
        // LiveData hands the current value to a new observer, so the brush view gets the latest
        // edit as soon as it opens.
        viewModel.imageEdit.observe(viewLifecycleOwner, brushObserver)
    }

    private fun hideBrushTools() {
        // Setting progress to 50 calls the listener that is still attached, so the closing tool's
        // diameter is reset too.
        binding.brushSeekBar.progress = 50
        viewModel.imageEdit.removeObserver(brushObserver)
        binding.brushTools.visibility = View.GONE
        binding.buttonBrush.setImageResource(R.drawable.ic_brush)
        binding.imageBrush.isVisible = false
        binding.imageEdit.isVisible = true
    }

    /**
     * Each call replaces the seek bar's only listener, so the shared bar drives just the open
     * tool; progress becomes the diameter as it is, e.g. 50 gives 50f.
     */
    private fun setBrushSeekBarListener() {
        binding.brushSeekBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    binding.imageBrush.setBrushDiameter(progress.toFloat())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    binding.imageBrush.startChangingBrushDiameter()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    binding.imageBrush.stopChangingBrushDiameter()
                }
            }
        )
    }

    /**
     * Blur and mosaic differ only in openTool and the button icon; both draw on imageBlurMosaic.
     */
    private fun showBlurTools() {
        editOn()
        openTool = ERASE_BLUR
        binding.imageEdit.isVisible = false
        binding.imageBlurMosaic.isVisible = true
        viewModel.imageEdit.observe(viewLifecycleOwner, blurMosaicObserver)
        binding.brushTools.visibility = View.VISIBLE
        binding.buttonBlur.setImageResource(R.drawable.ic_blur_on)
    }

    private fun hideBlurTools() {
        viewModel.imageEdit.removeObserver(blurMosaicObserver)
        binding.imageEdit.isVisible = true
        binding.imageBlurMosaic.isVisible = false
        binding.brushSeekBar.progress = 50
        binding.brushTools.visibility = View.GONE
        binding.buttonBlur.setImageResource(R.drawable.ic_blur)
    }

    /**
     * Same steps as showBlurTools; openTool is set to ERASE_MOSAIC before the observer attaches,
     * so the first delivered bitmap is shown with mosaic.
     */
    private fun showMosaicTools() {
        editOn()
        openTool = ERASE_MOSAIC
        binding.imageEdit.isVisible = false
        binding.imageBlurMosaic.isVisible = true
        viewModel.imageEdit.observe(viewLifecycleOwner, blurMosaicObserver)
        binding.brushTools.visibility = View.VISIBLE
        binding.buttonMosaic.setImageResource(R.drawable.ic_mosaic_on)
    }

    private fun hideMosaicTools() {
        viewModel.imageEdit.removeObserver(blurMosaicObserver)

        binding.imageEdit.isVisible = true
        binding.imageBlurMosaic.isVisible = false
        binding.brushSeekBar.progress = 50
        binding.brushTools.visibility = View.GONE
        binding.buttonMosaic.setImageResource(R.drawable.ic_mosaic)
    }

    /**
     * Replaces the brush listener when blur or mosaic opens, so seek bar moves resize
     * imageBlurMosaic instead of imageBrush.
     */
    private fun setBlurMosaicSeekBarListener() {
        binding.brushSeekBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    binding.imageBlurMosaic.setBlurMosaicDiameter(progress.toFloat())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    binding.imageBlurMosaic.startChangingBrushDiameter()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    binding.imageBlurMosaic.stopChangingBrushDiameter()
                }
            }
        )
    }

    /**
     * Hiding the toolbar blocks leaving the screen while a tool is open; viewModel.editOn runs on
     * every tool open, including when switching tools.
     */
    private fun editOn() {
        binding.cancelOk.visibility = View.VISIBLE
        binding.demarcationLine.visibility = View.VISIBLE
        binding.toolbar.visibility = View.GONE
        viewModel.editOn()
    }

    /**
     * hideTools also runs here, so openTool is cleared and the tool's observer removed along with
     * the edit controls.
     */
    private fun editOff() {
        binding.cancelOk.visibility = View.GONE
        binding.demarcationLine.visibility = View.GONE
        binding.toolbar.visibility = View.VISIBLE
        hideTools()
    }

    /**
     * Saves first, because editOff runs hideTools, which clears openTool.
     */
    private fun ok() {
        saveImage()
        editOff()
    }

    /**
     * Picks the bitmap from whichever view is active for openTool, so it must run before hideTools
     * clears openTool; with no tool open it saves the current imageEdit value unchanged.
     */
    private fun saveImage() {
        val image = when (openTool) {
            ERASE_BRUSH -> binding.imageBrush.getImage()
            ERASE_BLUR, ERASE_MOSAIC -> binding.imageBlurMosaic.getImage()
            else -> viewModel.imageEdit.value
        }

        viewModel.save(image)
    }


    private fun openAccess() {
        binding.buttonPremium.isVisible = false
    }

    private fun closeAccess() {
        binding.buttonPremium.isVisible = true

    }

}
