/*
 * Full-screen player screen. onCreate picks one source from the intent: a parcelled VideoInfo, a
 * VIEW intent's data link resolved through MediaStore, or a plain stream string. It hands that
 * source to the bound VideoView and wires the touch, seekbar and banner handling. Three Handler
 * runnables share the UI thread: one refreshes the position text and seekbar each second, one
 * hides the swipe info after 2000 ms, and one hides the controls and system bars after 5000 ms.
 * Gesture callbacks set seeking and seekOffsetMs, the touch listener applies the offset when the
 * finger lifts, and back presses and the toolbar both go through onBackPressed.
 */
package com.talsatra.playertube.videoplayer;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.talsatra.playertube.R;
import com.talsatra.playertube.ads.BannerAds;
import com.talsatra.playertube.ads.SecondInterstitial;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Video player activity
 */

public class VideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnInfoListener,
        com.devbrackets.android.exomedia.a.a_2, com.devbrackets.android.exomedia.a.b_2,
        com.devbrackets.android.exomedia.a.c, com.devbrackets.android.exomedia.a.d,
        com.devbrackets.android.exomedia.a.e, GestureHandler.GestureListener{
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.touch_view)
    View mTouchView;
    @BindView(R.id.progress)
    CircularProgressBar mProgress;
    @BindView(R.id.previous)
    ImageView mPrevious;
    @BindView(R.id.play)
    ImageView mPlay;
    @BindView(R.id.next)
    ImageView mNext;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.seekbar)
    SeekBar mSeekbar;
    @BindView(R.id.current)
    TextView mCurrent;
    @BindView(R.id.total)
    TextView mTotal;
    @BindView(R.id.subtitles)
    ImageButton mSubtitles;
    @BindView(R.id.info_swipe)
    TextView mInfoSwipe;
    @BindView(R.id.center)
    View mCenter;
    @BindView(R.id.bottom)
    View mBottom;
    @BindView(R.id.time_seek_to)
    TextView mTimeSeekTo;
    @BindView(R.id.time_seek)
    TextView mTimeSeek;
    /**
     * Built once in onCreate from the API level; below JELLY_BEAN_MR1 neither branch runs, so it
     * stays 0 and setSystemUiVisibility(0) asks for no hiding.
     */
    private int systemUiFlags;
    /**
     * Set after the first positive answer in the back dialog, so later confirms finish instead of
     * showing the interstitial; onCreate resets it to false.
     */
    private boolean adShown = false;

    /**
     * Written only in c(), so it is 0 until then; the seekbar, progress and seek-text math all
     * depend on it.
     */
    private long durationMs;
    /**
     * Last position polled by progressUpdater while the view's c() is true; the activity's c()
     * seeks back to it when it is above zero.
     */
    private long positionMs;
    /**
     * Offset in ms from the latest onSeekChanged; on ACTION_UP it is added to the position at lift
     * time, not the position when the drag began.
     */
    private long seekOffsetMs = 0;
    /**
     * True from onSeekStart until the finger lifts; while it is true, progressUpdater also
     * refreshes the seek preview text each second.
     */
    private boolean seeking = false;

    /**
     * The empty defaults are replaced in readIntent only when no VideoInfo is passed, and a
     * missing extra then makes these null.
     */
    private String streamUri = "";
    private String streamName = "";
    private String fallbackTitle = "";

    /**
     * When non-null, this takes precedence over the intent action and the stream extras in both
     * onCreate and updateTitle.
     */
    private VideoInfo videoItem;

    private String action;

    /**
     * Created on the thread that builds the activity, which is the main thread, so the runnables
     * posted here may touch views.
     */
    private Handler progressHandler = new Handler();
    /**
     * Reposts itself every 1000 ms whether or not c() is true, so it runs until cancelScheduled
     * removes it; onResume and c() post it again.
     */
    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            // Position, text and seekbar change only while the view's c() is true; the repost
            // below happens either way.
            if (mVideoView != null && mVideoView.c()) {
                positionMs = mVideoView.getCurrentPosition();
                mCurrent.setText(formatTime(positionMs));
                // Example: positionMs 30000 of durationMs 120000 gives 100 * 0.25 = 25. Before
                // durationMs is set, both values are 0 and 0f / 0 is NaN, which casts to 0.
                int progress = (int) (100f * ((float) positionMs / durationMs));
                mSeekbar.setProgress(progress);
                // While a drag is active the preview is recomputed against the new position, so
                // the shown target keeps moving with playback.
                if (seeking) updateSeekText(seekOffsetMs);
            }
            progressHandler.postDelayed(this, 1000);
        }
    };

    private Handler hideInfoHandler = new Handler();
    /**
     * Hides the swipe info and both seek-time labels together; scheduleInfoHide posts it when the
     * finger lifts.
     */
    private Runnable hideInfoRunnable = new Runnable() {

        @Override
        public void run() {
            mInfoSwipe.setVisibility(View.GONE);
            mTimeSeek.setVisibility(View.GONE);
            mTimeSeekTo.setVisibility(View.GONE);
        }
    };

    private Handler controlsHandler = new Handler();
    /**
     * Posted for 5000 ms by showControls and at the end of a seekbar drag; it hides the controls
     * and the system bars together.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
            hideSystemUi();
        }
    };

    private GestureHandler gestures;


    /**
     * A parcelled VideoInfo wins, and the uri and name extras are read only when it is absent;
     * with a VideoInfo, streamUri and streamName keep their empty defaults.
     */
    private void readIntent() {
        Intent intent = getIntent();
        videoItem = intent.getParcelableExtra("key_data_videos");
        if (videoItem == null) {
            streamUri = intent.getStringExtra("key_data_uri");
            streamName = intent.getStringExtra("key_data_name");
        }
    }

    /**
     * Branches on the view's c(): when true it shows the play icon, calls e() and reveals the ad
     * overlay with a fresh banner; otherwise it shows the pause icon and calls d(). The close_ads
     * button set up in onCreate is the other path that hides view_ads.
     */
    @OnClick(R.id.play)
    void clickPlay() {
        if (mVideoView.c()) {
            mPlay.setImageResource(R.drawable.ic_play_arrow_white_48dp);
            mVideoView.e();
            findViewById(R.id.view_ads).setVisibility(View.VISIBLE);
            BannerAds.showBanner(findViewById(R.id.ll_ads_container_exit));
        } else {
            mPlay.setImageResource(R.drawable.ic_pause_white_72dp);
            mVideoView.d();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // KITKAT and above get sticky immersive mode with layout-hide-navigation; API levels 17
        // and 18 get plain fullscreen plus hidden navigation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            systemUiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            systemUiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            systemUiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            systemUiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            systemUiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            systemUiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            systemUiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            systemUiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        // Keeps the display awake as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // IMMERSIVE_STICKY exists only from KITKAT, so on older levels the controls follow system
        // bar changes through this listener instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Only exactly fullscreen plus hidden navigation hides the controls;
                            // every other visibility shows them.
                            if (visibility == (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION))
                                hideControls();
                            else showControls();
                        }
                    });
        }
        setContentView(R.layout.video_player_activity);
        // Binding must come before the setup calls below, because each of them dereferences bound
        // views.
        ButterKnife.bind(this);
        readIntent();
        action = getIntent().getAction();
        hideCenterView();
        setupVideoListeners();
        setupTouch();
        setupSeekbar();
        adShown = false;
        // Source order: a VideoInfo, then a VIEW intent, then the stream string. getTitle is
        // parsed as the link because VideoScanner stores file.getPath() through setTitle.
        if (videoItem != null) {
            mVideoView.setVideoURI(Uri.parse(videoItem.getTitle()));
        } else if (Intent.ACTION_VIEW.equals(action)) {
            // The VIEW source is set 350 ms later on a new Handler: f() is called on the view
            // first, then the data link is turned into a file path by getPathFromUri, or kept as
            // given when MediaStore has no DATA row.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mVideoView.f();
                    Uri uri = getIntent().getData();
                    String sUri = getPathFromUri(uri, VideoPlayerActivity.this);
                    mVideoView
                            .setVideoURI(Uri.parse(sUri));
                }
            }, 350);
        } else if (streamUri != null) {
            // Reached only when there is neither a VideoInfo nor a VIEW action; a missing
            // key_data_uri extra leaves streamUri null, and then no source is set.
            mVideoView.setVideoURI(Uri.parse(streamUri));
        }
        // Runs after the source is chosen; updateTitle reads the same videoItem and action that
        // chose it.
        setupToolbar();
        BannerAds.showBanner(findViewById(R.id.ll_ads_container_exit));
        // Closing the ad overlay also resumes playback: the pause icon is swapped in and d() is
        // called.
        findViewById(R.id.close_ads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.view_ads).setVisibility(View.GONE);
                mPlay.setImageResource(R.drawable.ic_pause_white_72dp);
                mVideoView.d();
            }
        });
        // Both overrides call super and then d(); a(int) also hides the ad overlay.
        BannerAds.setAdListener(new com.google.android.gms.ads.a_2() {
            @Override
            public void c() {
                super.c();
                mVideoView.d();
            }

            @Override
            public void a(int i) {
                super.a(i);
                findViewById(R.id.view_ads).setVisibility(View.GONE);
                mVideoView.d();
            }
        });
    }

    /**
     * Reads the MediaStore DATA column of the first row only; managedQuery ties the cursor's
     * lifetime to this activity. A link with no row or no path there is returned as it is.
     */
    public String getPathFromUri(Uri uri, Activity activity) {
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        if (cursor == null || !cursor.moveToFirst()) return uri.toString();
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no DATA
        // column.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        String path = cursor.getString(column_index);
        return path != null ? path : uri.toString();
    }

    /**
     * The center controls start hidden; showControls reveals them and hideControls hides them
     * again.
     */
    private void hideCenterView() {
        mCenter.setVisibility(View.GONE);
    }

    private void setupToolbar() {
        updateTitle();
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A tap anywhere on the toolbar, not only on the up arrow, goes through onBackPressed.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Follows the same source order as onCreate. For a VideoInfo, getPath holds the file name
     * because VideoScanner stores it there. For a VIEW intent only the text after the last '/' is
     * shown, so a/b/clip.mp4 gives clip.mp4.
     */
    private void updateTitle() {
        if (videoItem != null)
            mToolbar.setTitle(videoItem.getPath());
        else if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = getIntent().getData();
            String sUri = getPathFromUri(uri, VideoPlayerActivity.this);
            String[] parts = sUri.split("/");
            mToolbar.setTitle(parts[parts.length - 1]);
        } else mToolbar.setTitle(streamName);
    }

    /**
     * Completion, prepared and error callbacks all land on this activity's interface methods; the
     * buffer and seek-completion listeners are added later, in c().
     */
    private void setupVideoListeners() {
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
    }

    private void setupTouch() {
        gestures = new GestureHandler(this, this);
        mTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean gestureDetected = true;
                // On lift, a pending seek is applied as the offset plus the current position, so
                // an offset of -15000 at 60000 ms seeks to 45000. The info labels are then
                // scheduled to hide and the gesture state is reset, and the lift event still goes
                // on to the detector below.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (seeking) {
                        mVideoView.a((int) (seekOffsetMs + mVideoView.getCurrentPosition()));
                        seeking = false;
                    }
                    scheduleInfoHide();
                    gestures.reset();
                }
                // From JELLY_BEAN_MR2 the GestureHandler decides whether the event is consumed;
                // below that level every event hides the controls and bars and is reported as
                // consumed, because gestureDetected stays true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    gestureDetected = gestures.onTouchEvent(motionEvent);
                } else {
                    hideControls();
                    hideSystemUi();
                }
                return gestureDetected;
            }
        });
    }

    private void setupSeekbar() {
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progressUpdater's setProgress also calls this method, but
                // with fromUser false. Example: durationMs 200000 at progress 40 gives 80000,
                // computed in long before the int cast. The spinner stays visible until c() or a()
                // hides it.
                if (fromUser) {
                    int seek = (int) (durationMs * progress / 100);
                    mProgress.setVisibility(View.VISIBLE);
                    mPlay.setImageResource(R.drawable.ic_play_arrow_white_48dp);
                    mVideoView.a(seek);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stopping the auto-hide keeps the controls visible during a drag; it is armed
                // again for 5000 ms when the drag ends.
                controlsHandler.removeCallbacks(hideControlsRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controlsHandler.postDelayed(hideControlsRunnable, 5000);
            }
        });
    }

    /**
     * Each lift posts another copy of the runnable, and every copy only sets the same views to
     * GONE.
     */
    private void scheduleInfoHide() {
        hideInfoHandler.postDelayed(hideInfoRunnable, 2000);
    }

    @Override
    public void onBackPressed() {
        // When the view's c() is true, e() is called and a non-cancelable dialog offers to finish
        // or resume; otherwise the interstitial is shown if it is loaded, and the activity
        // finishes if it is not.
        if (mVideoView.c()) {
            mVideoView.e();
            try {
                new MaterialDialog.Builder(this)
                        .cancelable(false)
                        .backgroundColor(Color.BLACK)
                        .contentColor(Color.WHITE)
                        .content(R.string.alert_cancel_when_playing)
                        .positiveText(R.string.finish_play)
                        .negativeText(R.string.cancel)
                        .negativeColor(ContextCompat.getColor(this,R.color.colorAccent))
                        .positiveColor(ContextCompat.getColor(this,R.color.colorAccent))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Negative keeps the session: d() only, with no ad and no cancel
                                // of the scheduled runnables.
                                mVideoView.d();
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                mVideoView.a();
                                cancelScheduled();
                                // adShown keeps repeated confirms from showing the interstitial
                                // again; the non-c() branch below has no such check. Without an
                                // interstitial to show, the player finishes at once.
                                if (!adShown&&SecondInterstitial.isAdLoaded())
                                SecondInterstitial.showIfLoaded();
                                else finish();
                                adShown = true;
                            }
                        })
                        .show();
            } catch (Exception e) {
                // Any exception while building the dialog is printed and not rethrown.
                e.printStackTrace();
            }
        } else if (SecondInterstitial.isAdLoaded())
            SecondInterstitial.showIfLoaded();
        else finish();
        // Installed on every back press, after the branch above; in the dialog path it is in place
        // before the user picks an answer, and either callback finishes the activity.
        SecondInterstitial.setAdListener(new com.google.android.gms.ads.a_2() {
            @Override
            public void c() {
                super.c();
                finish();
            }

            @Override
            public void a(int i) {
                super.a(i);
                finish();
            }
        });

    }

    /**
     * Starts the polling loop; c() removes and posts it again, so only one copy runs after
     * preparation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        progressHandler.post(progressUpdater);
    }

    @Override
    protected void onPause() {
        // All three handlers are cleared so no runnable touches views while paused; onResume
        // restarts the progress loop.
        mVideoView.e();
        mPlay.setImageResource(R.drawable.ic_play_arrow_white_48dp);
        cancelScheduled();
        super.onPause();
    }

    @Override
    public void b() {
    }

    @Override
    public boolean a(Exception e) {
        return false;
    }

    /**
     * Registers the buffer and seek-completion listeners, caches the duration used by the seekbar
     * and the seek text, shows the pause icon and hides the spinner.
     */
    @Override
    public void c() {
        mVideoView.setOnBufferUpdateListener(this);
        mVideoView.setOnSeekCompletionListener(this);
        durationMs = mVideoView.getDuration();
        mTotal.setText(formatTime(durationMs));
        mPlay.setImageResource(R.drawable.ic_pause_white_72dp);
        mProgress.setVisibility(View.GONE);

        // Removed first, so the loop onResume posted does not run twice.
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.post(progressUpdater);

        // positionMs is written only by progressUpdater while the view's c() is true, so it stays
        // 0 until playback has been polled at least once.
        if (positionMs > 0) {
            mVideoView.a((int) positionMs);
        }
    }

    /**
     * The up arrow goes to onBackPressed, and the item is still passed on to the superclass
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Minutes are not folded into hours, and each part is padded with a zero below 10. Examples:
     * 65000 ms gives 01:05, 754000 ms gives 12:34, and 3725000 ms gives 62:05.
     */
    private String formatTime(long ms) {
        int minutes = (int) ((ms / 1000) / 60);
        int seconds = (int) ((ms / 1000) - minutes * 60);

        String m = "" + minutes;
        String s = "" + seconds;
        if (minutes < 10 && seconds < 10) m = "0" + minutes;
        if (minutes < 10 && seconds < 10) s = "0" + seconds;
        if (minutes < 10 && seconds >= 10) m = "0" + minutes;
        if (minutes >= 10 && seconds < 10) s = "0" + seconds;
        return m + ":" + s;
    }

    /**
     * Cancels any pending hide and fades the toolbar and bottom bar to alpha 1, making each
     * visible when its fade starts. It shows the center view at once and then arms a fresh 5000 ms
     * hide.
     */
    private void showControls() {
        controlsHandler.removeCallbacks(hideControlsRunnable);
        mToolbar.animate().alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) { /*ignore*/ }

            @Override
            public void onAnimationCancel(Animator animation) { /*ignore*/ }

            @Override
            public void onAnimationRepeat(Animator animation) { /*ignore*/ }
        });
        mBottom.animate().alpha(1).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {/*ignore*/ }

            @Override
            public void onAnimationCancel(Animator animation) {/*ignore*/ }

            @Override
            public void onAnimationRepeat(Animator animation) {/*ignore*/ }
        });
        mCenter.setVisibility(View.VISIBLE);
        controlsHandler.postDelayed(hideControlsRunnable, 5000);
    }

    /**
     * Clears the three flags whatever is already applied.
     */
    private void showSystemUi() {
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        visibility &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
        visibility &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        visibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // On KITKAT and above, IMMERSIVE_STICKY is kept set even while the bars are shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * Each bar is marked GONE only when its fade ends; the null checks cover an end callback that
     * arrives after the bound fields were cleared.
     */
    private void hideControls() {
        mToolbar.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { /*ignore*/ }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mToolbar != null)
                    mToolbar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) { /*ignore*/ }

            @Override
            public void onAnimationRepeat(Animator animation) { /*ignore*/ }
        });
        mBottom.animate().alpha(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { /*ignore*/ }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mBottom != null)
                    mBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) { /*ignore*/ }

            @Override
            public void onAnimationRepeat(Animator animation) { /*ignore*/ }
        });
        mCenter.setVisibility(View.GONE);
    }

    /**
     * Unlike showSystemUi, the flags are built from scratch here, so any other bit set on the
     * decor view is replaced.
     */
    private void hideSystemUi() {
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * amount is shown as given next to the volume icon; hideInfoRunnable hides it after the finger
     * lifts.
     */
    @Override
    public void onVolumeChanged(int amount) {
        mInfoSwipe.setVisibility(View.VISIBLE);
        mInfoSwipe.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_volume_up_white_96dp), null, null, null);
        mInfoSwipe.setText("" + amount);
    }

    /**
     * Same label as volume, with the brightness icon; it is hidden by the same delayed runnable.
     */
    @Override
    public void onBrightnessChanged(int amount) {
        mInfoSwipe.setVisibility(View.VISIBLE);
        mInfoSwipe.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_brightness_high_white_96dp), null, null, null);
        mInfoSwipe.setText("" + amount);
    }

    /**
     * Only sets the flag; the seek itself happens on ACTION_UP in setupTouch.
     */
    @Override
    public void onSeekStart() {
        seeking = true;
    }

    /**
     * change replaces seekOffsetMs rather than adding to it, so the latest gesture value is the
     * one applied on lift.
     */
    @Override
    public void onSeekChanged(long movement_x, int change) {
        mTimeSeek.setVisibility(View.VISIBLE);
        seekOffsetMs = change;
        updateSeekText(change);
    }

    @Override
    public void onTap() {
        // Only an alpha of exactly 1 counts as shown, so a tap during a fade in either direction
        // shows the system UI and the controls.
        if (mBottom.getAlpha() == 1) {
            controlsHandler.removeCallbacks(hideControlsRunnable);
            hideControls();
            hideSystemUi();
        } else {
            showSystemUi();
            showControls();
        }
    }

    /**
     * Shows the offset and the resulting time, clamped above at durationMs. Example: position
     * 60000 with change -15000 gives -00 : 15(00 : 45); position 100000 with change 30000 and
     * duration 120000 gives +00 : 30(02 : 00). A negative result keeps its minus sign, because
     * only '+' is stripped.
     */
    private void updateSeekText(long change) {
        int currentTime = (int) mVideoView.getCurrentPosition();
        if (currentTime >= 0) {
            long newTime = currentTime + change;
            if (newTime > durationMs) newTime = durationMs;
            mTimeSeek.setText(formatSeekOffset(change) + "(" + formatSeekOffset(newTime).replace("+", "") + ")");
        }
    }

    /**
     * Builds the sign, then zero-padded minutes and seconds of the absolute value, with minutes
     * not folded into hours; -75000 gives -01 : 15.
     */
    private String formatSeekOffset(long num) {
        boolean neg = num < 0;
        int s = (int) (Math.abs(num) / 1000) % 60;
        int m = (int) (Math.abs(num) / 1000) / 60;
        String seconds = s < 10 ? "0" + s : s + "";
        String minutes = m < 10 ? "0" + m : m + "";
        return (neg ? "-" : "+") + minutes + " : " + seconds;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    /**
     * percent is written straight into the secondary progress, on the same 0 to 100 scale that
     * progressUpdater uses.
     */
    @Override
    public void a(int percent) {
        mSeekbar.setSecondaryProgress(percent);
    }

    /**
     * Hides the spinner and sets the pause icon, and calls d() only when the view's c() is false.
     */
    @Override
    public void a() {
        mProgress.setVisibility(View.GONE);
        mPlay.setImageResource(R.drawable.ic_pause_white_72dp);
        if (!mVideoView.c())
            mVideoView.d();
    }

    /**
     * Called from onPause and from the dialog's positive answer; it removes only the pending posts
     * of the three runnables.
     */
    private void cancelScheduled() {
        progressHandler.removeCallbacks(progressUpdater);
        controlsHandler.removeCallbacks(hideControlsRunnable);
        hideInfoHandler.removeCallbacks(hideInfoRunnable);
    }

}
