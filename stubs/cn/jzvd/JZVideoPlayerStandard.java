/*
 * Stand-in for the JiaoZi video player fork's JZVideoPlayerStandard: a view that plays one URL or
 * path with a VideoView. thumbImageView is the thumb shown until playback starts, aH the cover
 * under the video; a tap on the play button starts, a tap on the picture pauses or resumes, "全屏"
 * opens the same video full screen (telling the fork's listener JZVideoPlayerManager.b of the data
 * in the view's tag). One player plays at a time (JZVideoPlayer keeps it).
 */
package cn.jzvd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * Extends FrameLayout and plays through a VideoView, unlike JiaoZi's player, which extends
 * JZVideoPlayer and drives its own media player. It has none of JiaoZi's seek bar, time labels or
 * bottom progress, so a user can only start, pause, resume or go full screen. setUp ignores its
 * screen argument, which JiaoZi uses to pick the screen mode. Full screen here is a separate
 * player in a full-screen Dialog, and closing it hands the position back to the small player.
 */
public class JZVideoPlayerStandard extends FrameLayout implements View.OnClickListener {
    private static final int STATE_NORMAL = 0, STATE_PREPARING = 1, STATE_PLAYING = 2, STATE_PAUSED = 3;

    /** thumbImageView */
    public ImageView thumbImageView;
    /** the cover under the video */
    public ImageView aH;
    private final VideoView videoView;
    private final ImageView startButton;
    private final ProgressBar loading;
    private final TextView fullscreenButton;
    private String url;
    private int state = STATE_NORMAL;
    private int seekOnStart;
    private int listPosition;
    private JZVideoPlayerManager.b fullScreenListener;
    private Dialog fullscreenDialog;

    public JZVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        aH = new ImageView(context);
        aH.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(aH, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new VideoView(context);
        videoView.setVisibility(GONE);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullscreenButton = new TextView(context);
        fullscreenButton.setText("全屏");
        fullscreenButton.setTextColor(Color.WHITE);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        fullscreenButton.setPadding(pad, pad, pad, pad);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        setOnClickListener(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (seekOnStart > 0) {
                    videoView.seekTo(seekOnStart);
                    seekOnStart = 0;
                }
                if (state == STATE_PREPARING) {
                    setState(STATE_PLAYING);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /** The video to play; screen is the fork's screen/position number. */
    public void setUp(String url, int screen) {
        if (TextUtils.equals(url, this.url) && state != STATE_NORMAL) {
            return;
        }
        if (state != STATE_NORMAL) {
            release();
        }
        this.url = url;
    }

    public void setCurrentListPolistion(int position) {
        listPosition = position;
    }

    public void setUpdateFullSreenView(JZVideoPlayerManager.b listener) {
        fullScreenListener = listener;
    }

    public static void goOnPlayOnPause() {
        JZVideoPlayer.goOnPlayOnPause();
    }

    public static boolean backPress() {
        return JZVideoPlayer.backPress();
    }

    @Override
    public void onClick(View v) {
        if (v == fullscreenButton) {
            if (fullscreenDialog == null && !TextUtils.isEmpty(url)) {
                enterFullscreen();
            }
        } else if (state == STATE_NORMAL) {
            start(0);
        } else if (state == STATE_PLAYING) {
            videoView.pause();
            setState(STATE_PAUSED);
        } else if (state == STATE_PAUSED) {
            videoView.start();
            setState(STATE_PLAYING);
        }
    }

    private void start(int position) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (JZVideoPlayer.current != this) {
            JZVideoPlayer.releaseAllVideos();
            JZVideoPlayer.current = this;
        }
        seekOnStart = position;
        videoView.setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        setState(STATE_PREPARING);
    }

    void pause() {
        if (state == STATE_PLAYING || state == STATE_PREPARING) {
            videoView.pause();
            setState(STATE_PAUSED);
        }
    }

    /** Stops playback and shows the thumb again; a full-screen copy closes. */
    void release() {
        if (JZVideoPlayer.current == this) {
            JZVideoPlayer.current = null;
        }
        videoView.stopPlayback();
        videoView.setVisibility(GONE);
        setState(STATE_NORMAL);
        if (fullscreenDialog != null) {
            Dialog dialog = fullscreenDialog;
            fullscreenDialog = null;
            dialog.dismiss();
        }
    }

    /** Leaves full screen if this is a full-screen copy; true if it was. */
    boolean quitFullscreen() {
        if (fullscreenDialog == null) {
            return false;
        }
        fullscreenDialog.dismiss();
        return true;
    }

    private void setState(int newState) {
        state = newState;
        thumbImageView.setVisibility(newState == STATE_NORMAL ? VISIBLE : GONE);
        startButton.setVisibility(newState == STATE_NORMAL || newState == STATE_PAUSED ? VISIBLE : GONE);
        loading.setVisibility(newState == STATE_PREPARING ? VISIBLE : GONE);
    }

    private void enterFullscreen() {
        final int position = state == STATE_NORMAL ? 0 : videoView.getCurrentPosition();
        if (state != STATE_NORMAL) {
            release();
        }
        final JZVideoPlayerStandard full = new JZVideoPlayerStandard(getContext());
        full.setUp(url, 2);
        full.listPosition = listPosition;
        full.setTag(getTag());
        full.thumbImageView.setImageDrawable(thumbImageView.getDrawable());
        full.aH.setImageDrawable(aH.getDrawable());
        full.fullscreenButton.setVisibility(GONE);
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(full);
        full.fullscreenDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (full.fullscreenDialog == null) {
                    return;
                }
                // closed by the user: the small player goes on from the same place
                full.fullscreenDialog = null;
                int at = full.state == STATE_NORMAL ? 0 : full.videoView.getCurrentPosition();
                boolean wasPlaying = full.state != STATE_NORMAL;
                full.release();
                if (wasPlaying) {
                    start(at);
                }
            }
        });
        if (fullScreenListener != null) {
            fullScreenListener.a(getTag());
        }
        dialog.show();
        full.start(position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (JZVideoPlayer.current == this && fullscreenDialog == null) {
            release();
        }
    }
}
