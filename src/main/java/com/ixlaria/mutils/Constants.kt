/*
 * Folder name shared by the save path and the saved-to toast.
 */
package com.ixlaria.mutils

object Constants {
    // folder under Downloads that saved videos go to
    const val VIDEO_AUDIO_PATH = "Mp4VideoDownloader"
}
