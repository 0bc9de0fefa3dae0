// Stand-in for the com.zt.player library's BaseIjkVideoView (an ijkplayer video view). A player is a
// device: nothing is decoded. The view keeps its path and plays it out as states: a start opens the
// source (prepared when there is a path, an error when there is none); the device's end of stream and
// errors come in through notifyCompletion/notifyError. Each is reported to the listeners.
package com.zt.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BaseIjkVideoView extends FrameLayout implements IMediaPlayer {
    /** The app's setting: whether videos may play over mobile data. */
    public static boolean is4GVideoPlay;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    protected int playState = STATE_IDLE;
    private String videoPath;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable openSource = new Runnable() {
        @Override
        public void run() {
            if (playState != STATE_PREPARING) {
                return;
            }
            if (TextUtils.isEmpty(videoPath)) {
                notifyError(MEDIA_ERROR_UNKNOWN, 0);
                return;
            }
            setPlayState(STATE_PLAYING);
            if (preparedListener != null) {
                preparedListener.onPrepared(BaseIjkVideoView.this);
            }
        }
    };

    public BaseIjkVideoView(Context context) {
        super(context);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    @Override
    public String getDataSource() {
        return videoPath;
    }

    public void setmOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /** The start/pause button: starts from idle, an error or the end; pauses or resumes playback. */
    public void handleStartBtnClick() {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        } else if (playState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
        } else if (playState != STATE_PREPARING) {
            setPlayState(STATE_PREPARING);
            handler.post(openSource);
        }
    }

    /** The device reached the end of the stream. */
    public void notifyCompletion() {
        if (playState != STATE_PLAYING && playState != STATE_PAUSED) {
            return;
        }
        setPlayState(STATE_COMPLETE);
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    /** The device failed to open or play the source. */
    public void notifyError(int what, int extra) {
        setPlayState(STATE_ERROR);
        if (errorListener != null) {
            errorListener.onError(this, what, extra);
        }
    }

    /** Releases the player; a later start opens the source again. */
    public void onDestroy() {
        handler.removeCallbacks(openSource);
        setPlayState(STATE_IDLE);
    }

    public int getPlayState() {
        return playState;
    }

    protected void setPlayState(int state) {
        playState = state;
        changeUIWithState(state);
    }

    protected void changeUIWithState(int playState) {
    }
}
