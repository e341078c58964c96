/*
 * Builds the video list once, at creation, from VideoScanner's result and shows each entry's path.
 * It keeps the scanned list so that a tap can pass the matching VideoInfo itself to the player
 * screen under key_data_videos. After the layout is set, it hands the sliding layout to the panel
 * listener and starts the task that places the quick controls.
 */
package com.talsatra.playertube.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talsatra.playertube.R;
import com.talsatra.playertube.videoplayer.VideoInfo;
import com.talsatra.playertube.videoplayer.VideoPlayerActivity;
import com.talsatra.playertube.videoplayer.VideoScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the device's videos by file name, with the quick controls in the sliding
 * panel. A tap plays the video.
 */
public class HomeActivity extends MainActivity {

    private List<VideoInfo> videos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        videos = new VideoScanner(this).loadVideos();
        List<String> names = new ArrayList<>();
        // Positions in names match positions in videos one for one, which the click handler relies
        // on.
        for (VideoInfo video : videos) names.add(video.getPath());
        ListView list = findViewById(R.id.video_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes videos directly, so the adapter's items must stay in the same
                // order as that list.
                startActivity(new Intent(HomeActivity.this, VideoPlayerActivity.class)
                        .putExtra("key_data_videos", videos.get(position)));
            }
        });

        // Both steps come after setContentView, because they look up views in that layout.
        attachPanelListener(findViewById(R.id.sliding_layout));
        new FragmentLoadTask().execute();
    }
}
