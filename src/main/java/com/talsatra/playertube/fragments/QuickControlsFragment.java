/*
 * Inflates the quick controls, keeps that view in a static field and registers with the hosting
 * MainActivity for playback events. On each metadata change it asks the service for the current
 * title and shows it. Refresh and playlist events do nothing here.
 */
package com.talsatra.playertube.fragments;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsatra.playertube.PlayerServiceHelper;
import com.talsatra.playertube.R;
import com.talsatra.playertube.activities.MainActivity;
import com.talsatra.playertube.listeners.PlaybackListener;

/**
 * The sliding panel's quick controls: shows the current track's name.
 */
public class QuickControlsFragment extends Fragment implements PlaybackListener {
    /**
     * Static, so other code can reach the latest inflated view; each onCreateView replaces it.
     */
    public static View quickControlsView;

    private TextView trackName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        quickControlsView = inflater.inflate(R.layout.fragment_quick_controls, container, false);
        trackName = quickControlsView.findViewById(R.id.track_name);
        ((MainActivity) getActivity()).addListener(this);
        return quickControlsView;
    }

    @Override
    public void onMetaChanged() {
        // Before a service is connected there is no title to ask for.
        if (PlayerServiceHelper.service == null) return;
        try {
            String name = PlayerServiceHelper.service.getTrackName();
            // A null title, as for a track with no MediaStore row, keeps the last name on screen.
            if (name != null) trackName.setText(name);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPlaylistChanged() {
    }
}
