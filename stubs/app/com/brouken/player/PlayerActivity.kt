// Stand-in for the outside video player app's PlayerActivity: plays the intent's video in a
// VideoView with the platform's media controls.
package com.brouken.player

import android.app.Activity
import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView

class PlayerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoView = VideoView(this)
        setContentView(videoView)
        videoView.setMediaController(MediaController(this))
        videoView.setVideoURI(intent.data)
        videoView.start()
    }
}
