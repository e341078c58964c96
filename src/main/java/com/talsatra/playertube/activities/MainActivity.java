/*
 * Main screen that binds to the player service, relays playback broadcasts to registered
 * PlaybackListener objects, and tracks a cast session. onCreate binds the service and builds the
 * broadcast receiver; onStart and onStop register and unregister that receiver, and onResume and
 * onPause attach and detach the cast listener. Broadcasts and the service connection both end in
 * onMetaChanged, onRefresh or onPlaylistChanged, which pass the event to each entry of the
 * listeners list in the order added. It also ties the sliding panel to the quick-controls fade and
 * offers a task that installs the quick-controls fragment.
 */
package com.talsatra.playertube.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.cast.framework.d;
import com.google.android.gms.cast.framework.h;
import com.google.android.gms.cast.framework.i;
import com.google.android.gms.cast.framework.j;
import com.talsatra.playertube.ITimberService;
import com.talsatra.playertube.PlayerServiceHelper;
import com.talsatra.playertube.R;
import com.talsatra.playertube.cast.CastManager;
import com.talsatra.playertube.cast.SessionCallback;
import com.talsatra.playertube.fragments.QuickControlsFragment;
import com.talsatra.playertube.listeners.PlaybackListener;
import com.talsatra.playertube.slidinguppanel.SlidingUpPanelLayout;
import com.talsatra.playertube.utils.MusicUtils;
import com.talsatra.playertube.utils.Navigator;
import com.talsatra.playertube.utils.ThemeUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends com.afollestad.appthemeengine.b_2 implements ServiceConnection, PlaybackListener {

    /**
     * Handle returned by PlayerServiceHelper.bind; onDestroy unbinds it and sets it to null, so a
     * second pass through that cleanup skips the unbind.
     */
    private PlayerServiceHelper.PlayerConnection serviceBinding;

    /**
     * Built once in onCreate and reused on every onStart, so the same receiver is registered and
     * unregistered each time.
     */
    private PlaybackReceiver playbackReceiver;

    /**
     * Receivers of the events passed on by onMetaChanged, onRefresh and onPlaylistChanged;
     * addListener does not check for duplicates, so a listener added twice gets each event twice.
     */
    private final ArrayList<PlaybackListener> listeners = new ArrayList<>();

    private CastManager castManager;
    /**
     * Refreshed from castContext.b() on resume and by the session listener, set to null on pause
     * and in CastSessionListener.b(h, int); getCastSession returns it.
     */
    private d castSession;
    private i castContext;
    private final j castListener = new CastSessionListener();
    /**
     * Set to true in onCreate right after castContext is assigned, so the cast branches in
     * onResume, onPause and onCreateOptionsMenu run only once castContext exists.
     */
    public boolean castAvailable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity itself is the ServiceConnection, so the binder arrives in
        // onServiceConnected below.
        serviceBinding = PlayerServiceHelper.bind(this, this);
        playbackReceiver = new PlaybackReceiver(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        castContext = i.a(getApplicationContext());
        castAvailable = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // These five actions match the branches in PlaybackReceiver.onReceive, which checks them
        // in the same string form.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.player.playstatechanged");
        filter.addAction("com.example.player.metachanged");
        filter.addAction("com.example.player.refresh");
        filter.addAction("com.example.player.playlistchanged");
        filter.addAction("com.example.player.trackerror");
        registerReceiver(playbackReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        unregisterReceiver(playbackReceiver);
    }

    @Override
    public void onResume() {
        // Paired with onPause: the listener attached here is detached there, so cast callbacks
        // reach this activity only while it is resumed.
        if (castAvailable){
            castSession = castContext.b();
            castContext.a(castListener);
        }

        // The receiver is unregistered while the activity is stopped, so this call brings
        // listeners up to date with any track change missed in that time.
        onMetaChanged();

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (castAvailable){
            castContext.b(castListener);
            castSession = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Stored in a static field on PlayerServiceHelper, visible to the whole app;
        // onServiceDisconnected sets it back to null.
        PlayerServiceHelper.service = ITimberService.Stub.asInterface(service);

        // Listeners are notified again now that PlayerServiceHelper.service is set, since any
        // earlier onMetaChanged ran before the binding existed.
        onMetaChanged();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        PlayerServiceHelper.service = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (serviceBinding != null) {
            PlayerServiceHelper.unbind(serviceBinding);
            serviceBinding = null;
        }

        // onStop has normally unregistered the receiver already, and unregistering it a second
        // time throws IllegalArgumentException, which this catch absorbs.
        try {
            unregisterReceiver(playbackReceiver);
        } catch (final Throwable ignored) {
        }

        // Emptied last so that no listener is reached by an event after the activity is destroyed.
        listeners.clear();
    }

    @Override
    public void onMetaChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) listener.onMetaChanged();
        }
    }

    @Override
    public void onRefresh() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) listener.onRefresh();
        }
    }

    @Override
    public void onPlaylistChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null) listener.onPlaylistChanged();
        }
    }

    /**
     * Register a listener for playback events.
     */
    public void addListener(PlaybackListener listener) {
        // The activity already gets every event through its own overrides; if it were in the list,
        // onMetaChanged would call itself on each pass and recurse without end.
        if (listener == this) throw new UnsupportedOperationException("Override the method, don't add a listener");
        if (listener != null) listeners.add(listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both menu resources go into the same menu; the media route item from menu_cast is set up
        // only when castAvailable is true.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        getMenuInflater().inflate(R.menu.menu_cast, menu);
        if (castAvailable){
            com.google.android.gms.cast.framework.a_2.a(getApplicationContext(), menu, R.id.media_route_menu_item);
        }

        // When MusicUtils reports that no equalizer can be opened, the entry is removed, so
        // onOptionsItemSelected never receives action_equalizer in that case.
        if (!MusicUtils.canOpenEqualizer(this)) {
            menu.removeItem(R.id.action_equalizer);
        }

        // Called after all inflation and removal so it sees the final set of items, with the same
        // theme key that a() returns.
        com.afollestad.appthemeengine.a_2.a(this, a(), menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button acts like the back button.
                super.onBackPressed();
                return true;

            case R.id.action_shuffle:
                // The shuffle call is posted to run 80 ms after the tap, while the handler returns
                // true at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PlayerServiceHelper.shuffle(MainActivity.this);
                    }
                }, 80);
                return true;

            case R.id.action_equalizer:
                Navigator.openEqualizer(this);
                return true;

            case R.id.action_settings:
                Navigator.openSettings(this);
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String a() {
        return ThemeUtils.getThemeKey(this);
    }

    /**
     * Ties the quick-controls alpha to the slide offset v as 1 - v, so at v = 0.25 the view is at
     * 0.75; expanded sets 0 and collapsed sets 1. It reads QuickControlsFragment.quickControlsView
     * statically, so that view must exist before the panel moves.
     */
    public void attachPanelListener(SlidingUpPanelLayout panelLayout) {
        panelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                QuickControlsFragment.quickControlsView.setAlpha(1 - v);
            }

            @Override
            public void onPanelExpanded(View view) {
                QuickControlsFragment.quickControlsView.setAlpha(0);
            }

            @Override
            public void onPanelCollapsed(View view) {
                QuickControlsFragment.quickControlsView.setAlpha(1);
            }

            @Override
            public void onPanelAnchored(View view) {
            }

            @Override
            public void onPanelHidden(View view) {

            }
        });
    }

    /**
     * doInBackground passes its parameters on as a String array to loadQuickControls, and
     * onPostExecute hands the returned String to onLoaded, which does nothing unless a subclass
     * overrides it.
     */
    public class FragmentLoadTask extends AsyncTask {

        /**
         * Runs on the UI thread before {@link #doInBackground}.
         *
         * @see #onPostExecute
         * @see #doInBackground
         */
        @Override
        protected void onPreExecute() {
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected Object doInBackground(Object[] params) {
            // Arrays.copyOf with String[].class turns the Object[] params into a String[]; an
            // argument that is not a String makes it throw ArrayStoreException.
            return loadQuickControls(Arrays.copyOf(params, params.length, String[].class));
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p/>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param result The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(Object result) {
            onLoaded((String) result);
        }

        protected void onLoaded(String result) {

        }

        /**
         * Replaces whatever is in quickcontrols_container with a new QuickControlsFragment;
         * commitAllowingStateLoss keeps the commit from throwing when the activity state has
         * already been saved. The result is the fixed string "Executed".
         */
        protected String loadQuickControls(String... params) {
            QuickControlsFragment fragment = new QuickControlsFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.quickcontrols_container, fragment)
                    .commitAllowingStateLoss();
            return "Executed";

        }
    }

    /**
     * Static and holding only a weak reference, so a receiver that is still registered does not
     * keep a finished activity in memory; once the activity is collected, broadcasts are ignored.
     */
    private static final class PlaybackReceiver extends BroadcastReceiver {

        private final WeakReference<MainActivity> activityRef;

        public PlaybackReceiver(final MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            final MainActivity activity = activityRef.get();
            if (activity != null) {
                if (action.equals("com.example.player.metachanged")) {
                    activity.onMetaChanged();
                } else if (action.equals("com.example.player.playstatechanged")) {

                } else if (action.equals("com.example.player.refresh")) {
                    activity.onRefresh();
                } else if (action.equals("com.example.player.playlistchanged")) {
                    activity.onPlaylistChanged();
                } else if (action.equals("com.example.player.trackerror")) {

                    // The toast uses the activity as context and the trackname extra of the intent
                    // as the format argument of error_playing_track.
                    Toast.makeText(activity, context.getString(R.string.error_playing_track,
                            intent.getStringExtra("trackname")),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * a(h) and b(h, String) create and start a new CastManager through initCast, while b(h, int)
     * and d(h, int) stop the current one through releaseCast. The overrides taking a String or
     * boolean rebuild the options menu and re-read castSession from castContext.
     */
    private class CastSessionListener extends SessionCallback {
        @Override
        public void a(h session) {
            super.a(session);

            initCast();
        }

        @Override
        public void a(h session, String sessionId) {
            invalidateOptionsMenu();

            // Re-read before onCastSessionStarted runs, so getCastSession inside that hook returns
            // the session that castContext now reports.
            castSession = castContext.b();
            onCastSessionStarted();
        }

        @Override
        public void a(h session, boolean wasSuspended) {
            invalidateOptionsMenu();

            castSession = castContext.b();
        }

        @Override
        public void b(h session, int error) {
            // Cleared before onCastSessionEnded runs, so getCastSession returns null inside that
            // hook.
            castSession = null;
            onCastSessionEnded();
            releaseCast();
        }

        @Override
        public void b(h session, String sessionId) {
            super.b(session, sessionId);
            initCast();
        }

        @Override
        public void d(h session, int error) {
            super.d(session, error);
            releaseCast();
        }
    }

    /**
     * Empty hook for subclasses, called from CastSessionListener after castSession has been
     * refreshed.
     */
    public void onCastSessionStarted() {

    }

    public void onCastSessionEnded() {

    }

    public d getCastSession() {
        return castSession;
    }

    private void initCast(){
        castManager = new CastManager(this);
        // An IOException from start is printed and not rethrown. castManager stays assigned.
        try {
            castManager.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stops the manager and leaves it in the field; the null check covers a stop callback
     * that arrives before initCast has ever run.
     */
    private void releaseCast(){
        if (castManager != null){
            castManager.stop();
        }
    }
}
