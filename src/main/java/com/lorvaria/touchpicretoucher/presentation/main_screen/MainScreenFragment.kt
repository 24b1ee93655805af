/*
 * Drives the main screen: a four-column grid of device images, a camera shortcut and a premium
 * button, all fed by MainScreenViewModel LiveData. Storage read and write permission gates the
 * grid. A false status requests both permissions and shows the no-access views. A granted status,
 * whether checked in onResume or returned by the permission dialog, shows the grid and has the
 * view model load image URIs. Picking a grid item or returning from the camera decodes the image
 * into sharedViewModel and navigates to the edit screen, and the camera path depends on getNewFile
 * storing its target file before launch.
 */
package com.lorvaria.touchpicretoucher.presentation.main_screen

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.lorvaria.touchpicretoucher.R
import com.lorvaria.touchpicretoucher.core.BaseFragment
import com.lorvaria.touchpicretoucher.databinding.FragmentMainScreenBinding
import com.lorvaria.touchpicretoucher.utils.getViewModelFactory
import com.renbetra.ecosystem.utils.EVENT_PREMIUM
import com.renbetra.ecosystem.utils.PREMIUM_PLACE
import java.io.File

class MainScreenFragment:
    BaseFragment<FragmentMainScreenBinding>(FragmentMainScreenBinding::inflate) {

    private val viewModel: MainScreenViewModel by viewModels {
        getViewModelFactory(this)
    }
    private var adapter: MainScreenAdapter? = null

    /**
     * Both launchers are registered as property initializers, so registration happens while the
     * fragment is constructed, before it starts, as the Activity Result API requires.
     */
    private val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onActivityResult(result)
    }

    /**
     * Read and write storage are always requested together, and the resulting
     * permission-to-granted map goes to onRequestPermissionsResult.
     */
    private val permissionResult = registerForActivityResult(ActivityResultContracts
        .RequestMultiplePermissions()) { permissionResults ->
        onRequestPermissionsResult(permissionResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       super.onViewCreated(view,savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigate(R.id.action_mainScreenFragment_to_settingsFragment)
        }

        binding.buttonPremium.setOnClickListener{

            viewModel.setOfferPlace(PREMIUM_PLACE)
            viewModel.logEvent(EVENT_PREMIUM)
        }

        binding.imageNewPhoto.setOnClickListener {
            openCamera(viewModel.getNewFile())
        }


        // Uses the same quarter-of-background width that is passed to the adapter when it is first
        // built.
        binding.gridPhoto.columnWidth = getColumnWidth()

        // The position indexes the adapter's current photoList, and the click is ignored if no
        // adapter exists yet. The bitmap is stored before navigating so the edit screen finds it
        // already set.
        binding.gridPhoto.setOnItemClickListener { _, _, position, _ ->
            adapter?.photoList?.get(position)?.let {
                val imageStream = requireContext().contentResolver?.openInputStream(it)
                sharedViewModel.setImage(BitmapFactory.decodeStream(imageStream))
                imageStream?.close()
                startEditFragment()
            }
        }

        binding.textGoToSettings.setOnClickListener {
            isPermission(false)
        }

        // A false status both launches the permission request and hides the grid. True does
        // nothing here, because showing the grid happens in onResume or after a granted permission
        // result.
        viewModel.isPermission().observe(viewLifecycleOwner) {newStatus: Boolean ->
            isPermission(newStatus)
        }

        // The first emission creates the adapter, and later emissions replace its list in place
        // and notify it, so the grid keeps one adapter instance.
        viewModel.getPhotoList().observe(viewLifecycleOwner) { list: List<Uri> ->
            if (adapter == null) {
                adapter = MainScreenAdapter(requireContext(), list, getColumnWidth())
            } else {
                adapter?.photoList = list
                adapter?.notifyDataSetChanged()
            }
            if (adapter != null) {
                binding.gridPhoto.adapter = adapter
            }
        }
        viewModel.isPurchase().observe(viewLifecycleOwner) { status ->
            when(status) {
                true -> binding.buttonPremium.visibility = View.INVISIBLE
                false -> binding.buttonPremium.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reads the current value directly instead of waiting for the observer, and a null value
        // skips it. While permission is granted, every resume reloads the image list.
        viewModel.isPermission().value?.let { showPhoto(it) }
        viewModel.saveUseTime()
        if (adapter != null) binding.gridPhoto.adapter = adapter


        viewModel.logEvent("go_to_screen")
        viewModel.getPurchase()
    }

    private fun isPermission(newStatus: Boolean) {

        when (newStatus) {
            true -> Unit
            false -> {
                requestPermissions()
                hidePhotoList()
            }
        }
    }

    private fun showPhoto(newStatus: Boolean) {

        when (newStatus) {
            true -> {
                showPhotoList()
                viewModel.permitsObtained()
            }
            false -> Unit
        }
    }


    /**
     * The grid is shown only if the map is non-empty and every entry is true. For example, {READ:
     * true, WRITE: false} leaves the no-access views showing, and an empty map is ignored.
     */
    private fun onRequestPermissionsResult(results: Map<String,Boolean>) {
        var allGranted = true
        for (entry in results.entries) {
            if (!entry.value) allGranted = false
        }
        if (results.isNotEmpty() && allGranted) showPhoto(allGranted)
    }

    private fun openCamera(newPhoto: File) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The authority is the package name plus ".provider". It must match a declared
        // FileProvider whose paths cover the file, otherwise getUriForFile throws.
        val photoUri = FileProvider.getUriForFile(
            requireContext(),
            getContext()?.applicationContext?.packageName + ".provider", newPhoto
        )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        cameraLauncher.launch(intent)
    }

    /**
     * Only RESULT_OK is handled, and the image is read from the file remembered by getNewFile, not
     * from the result intent, because EXTRA_OUTPUT tells the camera where to write.
     */
    private fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val newPhoto = viewModel.getNewPhotoFile()

            if (newPhoto != null) {
                val photoUri = Uri.fromFile(newPhoto)
                val imageStream = requireContext().contentResolver?.openInputStream(photoUri)
                sharedViewModel.setImage(BitmapFactory.decodeStream(imageStream))
                imageStream?.close()
                 startEditFragment()
            }
        } else return
    }

    private fun startEditFragment() {
        findNavController().navigate(R.id.action_mainScreenFragment_to_editFragment)

    }

    private fun showPhotoList() {
        binding.gridPhoto.visibility = View.VISIBLE
        binding.textSelectPhoto.visibility = View.VISIBLE
        binding.textNoAccess.visibility = View.GONE
        binding.imageNoAccess.visibility = View.GONE
        binding.textGoToSettings.visibility = View.GONE
    }

    private fun hidePhotoList() {
        binding.gridPhoto.visibility = View.GONE
        binding.textSelectPhoto.visibility = View.GONE
        binding.textNoAccess.visibility = View.VISIBLE
        binding.imageNoAccess.visibility = View.VISIBLE
        binding.textGoToSettings.visibility = View.VISIBLE
    }

    /**
     * Measuring with UNSPECIFIED specs gives the background's own desired width, independent of
     * layout state. For example, a measured width of 1080 px yields 270 px columns.
     */
    private fun getColumnWidth(): Int {
        binding.backgroundMain.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return binding.backgroundMain.measuredWidth / 4
    }

    private fun requestPermissions() {
        permissionResult.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }
}
