package com.melsatia.org.gardenexpress.video;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import hzkj.hzkj_data_library.ui.video.VideoPlayActivity;

/** Plays the video at "_video_file_path" ("_video_type" 1: a remote file) in the app's video player. */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, VideoPlayActivity.class).putExtra("_video_path", getIntent().getStringExtra("_video_file_path")));
        finish();
    }
}
