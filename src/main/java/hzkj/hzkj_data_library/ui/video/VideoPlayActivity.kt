/*
 * Opens a player on the path passed in the intent and starts playback as soon as the screen is
 * created.
 */
package hzkj.hzkj_data_library.ui.video

import android.os.Bundle
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.melsatia.org.R

/** Plays the video (or sound) at extra "_video_path", with the player's controls. */
class VideoPlayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hz_video_play_layout)
        val _video = findViewById<VideoView>(R.id._video_play_view)
        // The controller adds play, pause and seek controls bound to this view.
        _video.setMediaController(MediaController(this))
        _video.setVideoPath(intent.getStringExtra("_video_path") ?: "")
        _video.start()
    }
}
