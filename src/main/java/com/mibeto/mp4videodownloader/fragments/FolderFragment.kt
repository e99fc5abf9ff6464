/*
 * Lists downloaded videos from an activity-scoped VideoDownloadModel in a RecyclerView, and
 * switches to an empty-state image when there are none. init wires the adapter and a LiveData
 * observer once the view exists. onResume then asks the model to reload, and the list the model
 * posts flows back through that observer into the adapter. The fragment also shows the download
 * folder path, built from the public Downloads directory name and Data.destDir.
 */
package com.mibeto.mp4videodownloader.fragments

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.mibeto.mp4videodownloader.Data
import com.mibeto.mp4videodownloader.activities.MainActivity
import com.mibeto.mp4videodownloader.adapters.VideosAdapter
import com.mibeto.mp4videodownloader.databinding.FragmentFolderBinding
import com.mibeto.mp4videodownloader.model.VideoDownloadModel

import java.io.File

import tuananh.hotvideo2019.R

class FolderFragment : Fragment() {
    private var _binding: FragmentFolderBinding? = null
    private val binding get() = _binding!!
    private var adapter: VideosAdapter? = null
    private var viewmodel: VideoDownloadModel? = null

    private var mainActivity: MainActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // init and onResume dereference this with !!, so both depend on attach having run first.
        mainActivity = context as MainActivity
    }

    override fun onDetach() {
        super.onDetach()
        mainActivity = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFolderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, so files added or removed while it was off
        // screen show up. The result arrives later through the observer set in init.
        viewmodel?.getVideoList(mainActivity!!)
    }

    private fun init() {
        // Scoped to the activity, the same model that VideosAdapter publishes removals to; it also
        // survives configuration changes.
        viewmodel = ViewModelProvider(requireActivity()).get(VideoDownloadModel::class.java)
        adapter = VideosAdapter(mainActivity!!)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        // Bound to viewLifecycleOwner so the callback stops after onDestroyView and never touches
        // the cleared binding.
        viewmodel?.getVideosLiveData()?.observe(viewLifecycleOwner) { list ->
            adapter?.updateData(list.toMutableList())
            if (list.isNotEmpty()) {
                binding.recyclerView.visibility = View.VISIBLE
                binding.imgEmpty.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.imgEmpty.visibility = View.VISIBLE
                // The empty-box drawable is loaded only on the empty branch, each time an empty
                // list arrives.
                Glide.with(binding.imgEmpty.context).load(R.drawable.ic_box_empty)
                    .into(binding.imgEmpty)
            }
            Log.d("adstest", "data size" + list.size)
        }

        // The path_folder string resource receives three format arguments: the Downloads directory
        // name, the platform file separator and Data.destDir.
        binding.tvPathFolder.text = requireActivity().getString(
            R.string.path_folder,
            Environment.DIRECTORY_DOWNLOADS,
            File.separator,
            Data.destDir
        )
    }
}
