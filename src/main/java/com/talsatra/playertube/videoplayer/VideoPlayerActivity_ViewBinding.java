/*
 * Binds the views of VideoPlayerActivity: the constructor looks up each view id in source and
 * stores it in the matching field. The play view also gets a click listener that calls clickPlay.
 * ButterKnife's Utils lookups throw when an id is missing or has the wrong type, and the field
 * name appears in the message. unbind undoes the work: it drops the target, nulls every field and
 * detaches the play listener, so it must follow the constructor, and a second call hits the
 * already-null target.
 */
package com.talsatra.playertube.videoplayer;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.talsatra.playertube.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which copies it to a local and clears it before clearing the fields.
   */
  private VideoPlayerActivity target;

  /**
   * Kept so that unbind can remove the click listener set in the constructor.
   */
  private View playView;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.mTouchView = Utils.findRequiredView(source, R.id.touch_view, "field 'mTouchView'");
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", CircularProgressBar.class);
    target.mPrevious = Utils.findRequiredViewAsType(source, R.id.previous, "field 'mPrevious'", ImageView.class);
    View view;
    // One lookup serves both the field and the click binding; castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.play, "field 'mPlay' and method 'clickPlay'");
    target.mPlay = Utils.castView(view, R.id.play, "field 'mPlay'", ImageView.class);
    playView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread has run, so one burst of clicks calls clickPlay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPlay();
      }
    });
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekbar'", SeekBar.class);
    target.mCurrent = Utils.findRequiredViewAsType(source, R.id.current, "field 'mCurrent'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
    target.mSubtitles = Utils.findRequiredViewAsType(source, R.id.subtitles, "field 'mSubtitles'", ImageButton.class);
    target.mInfoSwipe = Utils.findRequiredViewAsType(source, R.id.info_swipe, "field 'mInfoSwipe'", TextView.class);
    target.mCenter = Utils.findRequiredView(source, R.id.center, "field 'mCenter'");
    target.mBottom = Utils.findRequiredView(source, R.id.bottom, "field 'mBottom'");
    target.mTimeSeekTo = Utils.findRequiredViewAsType(source, R.id.time_seek_to, "field 'mTimeSeekTo'", TextView.class);
    target.mTimeSeek = Utils.findRequiredViewAsType(source, R.id.time_seek, "field 'mTimeSeek'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    this.target = null;

    target.mVideoView = null;
    target.mTouchView = null;
    target.mProgress = null;
    target.mPrevious = null;
    target.mPlay = null;
    target.mNext = null;
    target.mToolbar = null;
    target.mSeekbar = null;
    target.mCurrent = null;
    target.mTotal = null;
    target.mSubtitles = null;
    target.mInfoSwipe = null;
    target.mCenter = null;
    target.mBottom = null;
    target.mTimeSeekTo = null;
    target.mTimeSeek = null;

    // The listener is removed through the saved reference, since the target's fields are already
    // null at this point.
    playView.setOnClickListener(null);
    playView = null;
  }
}
