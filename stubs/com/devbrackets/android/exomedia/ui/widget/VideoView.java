package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.a.a_2;
import com.devbrackets.android.exomedia.a.b_2;
import com.devbrackets.android.exomedia.a.c;
import com.devbrackets.android.exomedia.a.d;
import com.devbrackets.android.exomedia.a.e;

/**
 * Stand-in for ExoMedia's VideoView, handing playback on to android.widget.VideoView: c() playing,
 * d() start, e() pause, f() reset, a() stop, a(int) seek. The video starts once it is prepared.
 */
public class VideoView extends android.widget.VideoView {
    private MediaPlayer player;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean c() {
        return isPlaying();
    }

    public void d() {
        start();
    }

    public void e() {
        pause();
    }

    public void f() {
        stopPlayback();
    }

    public void a() {
        stopPlayback();
    }

    public void a(int positionMs) {
        seekTo(positionMs);
    }

    public void setOnPreparedListener(final d listener) {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                player = mediaPlayer;
                // ExoMedia's VideoView begins playback only when start() is called; this stub
                // starts it on prepare, even if the app's callback does not.
                start();
                listener.c();
            }
        });
    }

    public void setOnCompletionListener(final b_2 listener) {
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                listener.b();
            }
        });
    }

    public void setOnErrorListener(final c listener) {
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return listener.a(new Exception("Media player error " + what + ", " + extra));
            }
        });
    }

    /** Needs the prepared player, so it is set from the prepared callback. */
    public void setOnBufferUpdateListener(final a_2 listener) {
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                listener.a(percent);
            }
        });
    }

    /** Needs the prepared player, so it is set from the prepared callback. */
    public void setOnSeekCompletionListener(final e listener) {
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                listener.a();
            }
        });
    }
}
