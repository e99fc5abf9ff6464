package com.mibeto.mp4videodownloader

import com.ixlaria.mutils.Constants

/**
 * Single source of the download folder name that the MediaStore path filters in Utils are built
 * from.
 */
class Data {
    companion object{
        // folder name under Downloads where the videos are stored
        val destDir: String = Constants.VIDEO_AUDIO_PATH
    }

}
