/*
 * Shows the image held by the shared view model and lets the user save and share it, or open the
 * edit and erase screens. The share button saves at once without a watermark when the view model's
 * purchase status is true. Otherwise it highlights itself and shows a prompt. In that prompt, No
 * saves with a watermark and Yes opens the premium offer. Each save sets the view model's saved
 * URI, whose observer opens the system share chooser. Purchase status is copied in onResume, so
 * the share buttons act on the value held when the screen last resumed.
 */
package com.lorvaria.touchpicretoucher.presentation.selected_photo

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.lorvaria.touchpicretoucher.R
import com.lorvaria.touchpicretoucher.core.BaseFragment
import com.lorvaria.touchpicretoucher.databinding.FragmentSelectedPhotoBinding
import com.lorvaria.touchpicretoucher.utils.getViewModelFactory
import com.lorvaria.touchpicretoucher.utils.constants.SELECT_IMAGE
import com.renbetra.ecosystem.utils.CYCLE
import com.renbetra.ecosystem.utils.EVENT_PREMIUM
import com.renbetra.ecosystem.utils.PREMIUM_PLACE
import com.renbetra.ecosystem.utils.WATERMARK

class SelectedPhotoFragment : BaseFragment<FragmentSelectedPhotoBinding>(FragmentSelectedPhotoBinding::inflate) {

    /**
     * Parsed from the SELECT_IMAGE string argument in onCreate; it stays null when there are no
     * arguments or no such key.
     */
    private var imageOriginal: Uri? = null

    private val viewModel by viewModels<SelectedPhotoViewModel> { getViewModelFactory(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            val image = bundle.getString(SELECT_IMAGE)
            imageOriginal = image?.let { Uri.parse(image) }

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new image is also handed to the view model, because saves read the bitmap from
        // there and not from the ImageView.
        sharedViewModel.image.observe(viewLifecycleOwner) {
            viewModel.setImageBitmap(it)
            binding.imageEdit.setImageBitmap(it)
        }

        viewModel.imageSavedUri.observe(viewLifecycleOwner) {
            if (it != null) {
                // LiveData re-delivers its last value when the view is recreated; comparing with
                // the last handled URI, kept by the view model as long as it lives, keeps the same
                // save from opening the share chooser twice.
                if (it != viewModel.savedImageUri){
                    viewModel.savedImageUri = it
                    sendImageEdit(it)
                }
            }
        }

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.buttonPremium.setOnClickListener {
            viewModel.setOfferPlace(PREMIUM_PLACE)
            viewModel.logEvent(EVENT_PREMIUM)
        }

        // When purchased, the image is saved and the save is counted with no prompt; otherwise
        // only the prompt is shown and nothing is saved until Yes or No is pressed.
        binding.buttonShare.setOnClickListener {
            if (viewModel.purchaseStatus){
                viewModel.saveImageWithOutWatermark(requireContext())
                viewModel.imageSaved()
            } else{
                buttonShareClickedOn()
            }
        }

        // Saves with the watermark, counts the save, and resets the share button and prompt.
        binding.buttonNo.setOnClickListener {
            viewModel.saveImageWithWatermark(requireContext())
            viewModel.imageSaved()
            buttonShareClickedOff()
        }

        // Without a purchase nothing is saved here; the offer place is set to WATERMARK and the
        // premium event is logged. The prompt is hidden in both cases.
        binding.buttonYes.setOnClickListener {
            if (viewModel.purchaseStatus){
                viewModel.saveImageWithOutWatermark(requireContext())
                viewModel.imageSaved()
            } else{
                viewModel.setOfferPlace(WATERMARK)
                viewModel.logEvent(EVENT_PREMIUM)
            }
            buttonShareClickedOff()
        }

        binding.buttonEdit.setOnClickListener {
            findNavController().navigate(R.id.action_selectedPhotoFragment_to_editFragment)
        }

        binding.buttonErase.setOnClickListener {
            findNavController().navigate(R.id.action_selectedPhotoFragment_to_eraseFragment)
        }

        // INVISIBLE rather than GONE, so the premium button keeps its layout space while hidden.
        viewModel.isPurchase().observe(viewLifecycleOwner){
            binding.buttonPremium.visibility = if (it) View.INVISIBLE else View.VISIBLE
        }

    }

    /**
     * The view model's onResume copies the current purchase value before getPurchase asks again,
     * so purchaseStatus holds the value seen at resume time. The offer place is reset to CYCLE on
     * every resume, replacing PREMIUM_PLACE or WATERMARK set by the buttons.
     */
    override fun onResume() {
        super.onResume()
        viewModel.saveUseTime()
        viewModel.onResume()
        viewModel.getPurchase()
        viewModel.setOfferPlace(CYCLE)
        viewModel.logEvent("go_to_screen")
    }

    /**
     * Puts the share button in its active look and shows the prompt; buttonShareClickedOff undoes
     * the same three changes.
     */
    private fun buttonShareClickedOn(){
        binding.buttonShare.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_on, 0, 0)
        binding.buttonShare.setTextColor(ContextCompat.getColor(requireContext(), R.color.button_active))
        binding.shareMsg.visibility = View.VISIBLE
    }

    private fun buttonShareClickedOff(){
        binding.buttonShare.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share, 0, 0)
        binding.buttonShare.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        binding.shareMsg.visibility = View.GONE
    }

    /**
     * The chooser gets no title, and the receiving app reads the image from EXTRA_STREAM. The
     * toast uses the application context, so it can outlive this fragment.
     */
    private fun sendImageEdit(image: Uri) {
        Toast.makeText(activity?.applicationContext, getString(R.string.image_saved), Toast.LENGTH_LONG).show()
        val sharingIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, image)
            type = "image/*"
        }
        startActivity(Intent.createChooser(sharingIntent, null))
    }

    private fun openAccess(){
        binding.buttonPremium.visibility = View.GONE
    }

    private fun closeAccess(){
        binding.buttonPremium.visibility = View.VISIBLE
    }

    /**
     * Purchase state is requested on both onStart and onResume.
     */
    override fun onStart() {
        super.onStart()
        viewModel.getPurchase()
    }

}
