/*
 * A video player view for a goods header, built entirely in code. It stacks a VideoView under a
 * thumbnail image, with a centred spinner, a play button above an error label, a thin seek bar
 * along the bottom edge, a remaining-time label and a mute toggle. Clicks on the whole view, on
 * the button and on the volume icon all reach onClick, which branches on the ids set in initViews.
 * Progress is refreshed by posting progressUpdater on handler, and the VideoView callbacks start
 * or cancel those posts and switch the button icon. The mute state is read from and written to the
 * app's system config, so it carries over to the next player.
 */
package vip.tetao.coupons.ui.goods.details.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import smo.edian.libs.base.log.AppLog;
import smo.edian.libs.base.util.SystemUtils;

import vip.tetao.coupons.App;
import vip.tetao.coupons.R;

/**
 * 视频播放器
 */
public class HeaderVideoView extends RelativeLayout implements MediaPlayer.OnErrorListener, View.OnClickListener, VideoView.MediaControlListener {

    protected VideoView videoView;
    protected ProgressBar loadingBar;
    protected SimpleDraweeView thumbnail;
    protected ImageView playButton;
    protected ImageView volumeButton;
    protected TextView timeText;
    protected SeekBar seekBar;
    protected TextView errorText;
    /**
     * Compared in updateProgress with the new progress: an equal value shows the spinner, and a
     * different one hides both the spinner and the thumbnail. Every start of playback resets it to
     * 0.
     */
    protected int lastProgress;

    /**
     * Handler() binds to the looper of the thread that builds the view, so the posted tasks run on
     * that thread.
     */
    Handler handler;
    Runnable progressUpdater;
    private Runnable hideControlsTask;

    /**
     * All three constructors set up the same state and call initViews, so a change here has to be
     * made in each of them.
     */
    public HeaderVideoView(Context context) {
        super(context);
        this.lastProgress = 0;
        this.handler = new Handler();
        this.progressUpdater = new ProgressUpdateTask(this);
        this.hideControlsTask = new HideControlsTask(this);
        initViews(context);
    }

    /**
     * This refreshes the time label and the seek bar and returns the progress in thousandths of
     * the duration, or 1000 when there is no video view. Before the video is prepared the duration
     * is 0 and the progress is 0.
     */
    final int updateProgress() {
        if (this.videoView == null) {
            return 1000;
        } else {
            int position = videoView.getCurrentPosition();
            int duration = videoView.getDuration();
            int bufferPercentage = videoView.getBufferPercentage();
            // The label counts down: 30 s into a 120 s video it reads 01:30.
            timeText.setText(formatTime(duration - position));
            // The seek bar's max is 1000. For example, at 30 s of a 120 s video, 30000*1000/120000
            // = 250. The product is taken in long, so long videos do not overflow.
            int progress = duration > 0 ? (int) (position * 1000L / duration) : 0;
            seekBar.setProgress(progress);
            // The buffer percentage (0 to 100) is scaled to the bar's max of 1000, so 45% gives
            // 450.
            seekBar.setSecondaryProgress(bufferPercentage * 10);
            // Right after a start, both values are 0, so the spinner stays visible until the
            // position moves.
            if (lastProgress == progress) {
                loadingBar.setVisibility(VISIBLE);
            } else {
                if (thumbnail.getVisibility() != View.GONE) {
                    thumbnail.setVisibility(View.GONE);
                }
                loadingBar.setVisibility(View.GONE);
            }

            return progress;
        }
    }

    public void stopPlayback() {
        this.videoView.stopPlayback();
    }

    /**
     * The thumbnail and spinner are shown again here and hidden by updateProgress once the
     * position moves.
     */
    public void startPlayback() {
        this.videoView.start();
        loadingBar.setVisibility(VISIBLE);
        thumbnail.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        this.lastProgress = 0;
        // Removing the callback before posting leaves at most one pending progressUpdater post
        // from this call.
        this.handler.removeCallbacks(this.progressUpdater);
        this.handler.post(this.progressUpdater);
    }

    public void releasePlayer() {
        if (this.videoView != null) {
            this.videoView.release();
        }
    }

    public SimpleDraweeView getThumbnail() {
        return thumbnail;
    }

    @Override
    public void onClick(View src) {
        switch (src.getId()) {
            case R.id.tv_volume: {
                // The new mute state goes to the system config, which initViews reads when it
                // builds the next player.
                boolean muted = !this.videoView.getMuteStatus();
                this.videoView.setMute(muted);
                this.volumeButton.setImageResource(muted ?
                        R.mipmap.ic_player_bottom_volume_off : R.mipmap.ic_player_bottom_volume);
                App.get().getSystemConfig().setMute(muted);
                break;
            }
            // Tap on the player surface. While the button is showing, a tap hides it during
            // playback and does nothing when paused. While it is hidden, the button appears with a
            // pause or play icon, and during playback it is hidden again after 2.8 s, replacing
            // any earlier scheduled hide.
            case R.id.view: {
                boolean isPlaying = this.videoView.isPlaying();
                if (playButton.getVisibility() == View.VISIBLE) {
                    if (isPlaying) {
                        playButton.setVisibility(View.GONE);
                    }
                    break;
                } else {
                    playButton.setImageResource(isPlaying ? R.drawable.jc_click_pause_selector : R.drawable.jc_click_play_selector);
                    playButton.setVisibility(View.VISIBLE);
                    if (isPlaying) {
                        handler.removeCallbacks(hideControlsTask);
                        handler.postDelayed(hideControlsTask, 2800L);
                    }
                }
                break;
            }
            case R.id.btn:
                // A pending hide is cancelled so that the button does not vanish right after being
                // pressed.
                handler.removeCallbacks(hideControlsTask);
                // When playing, the video pauses and the button stays visible with the play icon.
                // Otherwise the button and error text are hidden, playback starts, and progress
                // updates restart from lastProgress 0.
                if (this.videoView.isPlaying()) {
                    this.loadingBar.setVisibility(GONE);
                    this.videoView.pause();
                    this.playButton.setImageResource(R.drawable.jc_click_play_selector);
                } else {
                    playButton.setVisibility(GONE);
                    errorText.setVisibility(GONE);
                    this.videoView.start();
                    lastProgress = 0;
                    this.handler.removeCallbacks(this.progressUpdater);
                    this.handler.post(this.progressUpdater);
                }
                break;
        }

    }

    public void reset() {

    }

    @Override
    public void onComplete() {
        AppLog.logError(this, "视频播放完成...");
        // Updates stop and the play button stays visible, so a tap on it calls start again.
        this.handler.removeCallbacks(this.progressUpdater);
        this.playButton.setImageResource(R.drawable.jc_click_play_selector);
        this.playButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A visible spinner at detach, meaning loading or stalled, releases the player; otherwise
        // the player is kept.
        if (loadingBar.getVisibility() == VISIBLE) {
            releasePlayer();
        }
        if (!this.videoView.isPrepared()) {
            thumbnail.setVisibility(View.VISIBLE);
        }
        super.onDetachedFromWindow();

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Updates stop, and the error label shows the what and extra codes next to the error icon.
        this.handler.removeCallbacks(this.progressUpdater);
        this.errorText.setText("请重试！播放出错(" + what + "," + extra + ")");
        this.playButton.setImageResource(R.drawable.jc_click_error_selector);
        this.playButton.setVisibility(View.VISIBLE);
        this.loadingBar.setVisibility(GONE);
        this.errorText.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public void onPause() {
        AppLog.logError(this, "onPause...");
        this.handler.removeCallbacks(this.progressUpdater);
        this.playButton.setImageResource(R.drawable.jc_click_play_selector);
        this.playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        AppLog.logError(this, "onStart...");
        this.playButton.setVisibility(View.GONE);
        this.handler.removeCallbacks(this.progressUpdater);
        // Any earlier post is dropped, and updates resume after 500 ms.
        this.handler.postDelayed(this.progressUpdater, 500L);
    }

    @Override
    public void onStop() {
        // Returns to the idle look: thumbnail and play icon shown, spinner hidden, no updates
        // pending.
        playButton.setImageResource(R.drawable.jc_click_play_selector);
        playButton.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(GONE);
        thumbnail.setVisibility(VISIBLE);
        handler.removeCallbacks(progressUpdater);
    }

    /**
     * 设置视频路径
     */
    public void setVideoPath(String url) {
        videoView.setVideoPath(url);
    }

    /*
     * 设置缩略图
     */
    public void setVideoThumbnail(String url) {
        // A null or empty URL leaves the current thumbnail unchanged.
        if (TextUtils.isEmpty(url)) return;
        thumbnail.setImageURI(Uri.parse(url));
    }

    private String formatTime(int time) {
        // For example, 65000 ms gives 65 % 60 = 5 seconds and 1 minute, shown as 01:05.
        int seconds = time / 1000 % 60;
        // Whole minutes within the hour; for example, 3725000 ms gives 1:02:05.
        int minutes = time / 60000 % 60;
        int hours = time / 3600000;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }


    public HeaderVideoView(Context context, AttributeSet attr) {
        super(context, attr);
        this.lastProgress = 0;
        this.handler = new Handler();
        this.progressUpdater = new ProgressUpdateTask(this);
        this.hideControlsTask = new HideControlsTask(this);
        this.initViews(context);
    }

    public HeaderVideoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.lastProgress = 0;
        this.handler = new Handler();
        this.progressUpdater = new ProgressUpdateTask(this);
        this.hideControlsTask = new HideControlsTask(this);
        this.initViews(context);
    }

    private void initViews(Context context) {
        this.videoView = new VideoView(context);
        this.thumbnail = new SimpleDraweeView(context);
        this.loadingBar = new ProgressBar(context);
        this.playButton = new ImageView(context);
        this.volumeButton = new ImageView(context);
        this.timeText = new TextView(context);
        this.seekBar = new SeekBar(context);
        this.errorText = new TextView(context);
        //id
        this.setId(R.id.view);
        playButton.setId(R.id.btn);
        timeText.setId(R.id.time);
        volumeButton.setId(R.id.tv_volume);
        this.errorText.setTextColor(Color.DKGRAY);
        errorText.setTextSize(13f);
        timeText.setTextColor(context.getResources().getColor(R.color.white));
        timeText.setTextSize(12F);
        timeText.setText("00:00");
        errorText.setText("");
        seekBar.setMax(1000);
        // With no thumb and no padding, the bar is a plain line padding/8 tall (16 dp / 8 = 2 dp)
        // on the bottom edge.
        seekBar.setThumb(null);
        seekBar.setPadding(0,0,0,0);
        this.videoView.setMute(App.get().getSystemConfig().isMute());
        this.volumeButton.setImageResource(App.get().getSystemConfig().isMute() ? R.mipmap.ic_player_bottom_volume_off : R.mipmap.ic_player_bottom_volume);
        int padding = SystemUtils.dpToPx(context, 16f);
        this.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        this.videoView.setMediaControlListener(this);
        this.videoView.setOnErrorListener(this);
        this.volumeButton.setOnClickListener(this);
        //视频层
        RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(this.videoView, videoViewParams);
        // The thumbnail is added after the video, so it is drawn over the video until hidden.
        this.addView(this.thumbnail, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //加载
        RelativeLayout.LayoutParams loadingBarParams = new RelativeLayout.LayoutParams(padding * 2, padding * 2);
        loadingBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(this.loadingBar, loadingBarParams);
        LinearLayout controlLayout = new LinearLayout(context);
        controlLayout.setOrientation(LinearLayout.VERTICAL);
        // The play button is 3.8 × 16 dp = 60.8 dp square, truncated to whole pixels.
        int playButtonSize = (int) (3.8 * padding);
        LinearLayout.LayoutParams playButtonLp = new LinearLayout.LayoutParams(playButtonSize, playButtonSize);
        playButtonLp.gravity = Gravity.CENTER;
        controlLayout.addView(this.playButton, playButtonLp);
        controlLayout.addView(this.errorText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams clParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        clParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(controlLayout, clParams);
        //seekBar
        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, padding / 8);
        seekBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(this.seekBar, seekBarParams);
        //时间
        RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        labelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.timeText.setPadding(0, padding / 3, padding, (int) (0.8 * padding));
        this.addView(this.timeText, labelLp);
        // volume
        RelativeLayout.LayoutParams volumeBtnLp = new RelativeLayout.LayoutParams(padding * 2, (int) (0.571 * (padding * 2)));
        volumeBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        volumeBtnLp.addRule(RelativeLayout.ABOVE, R.id.time);
        volumeBtnLp.rightMargin = padding;
        this.addView(this.volumeButton, volumeBtnLp);
    }

    public void resumePlayback() {
        videoView.resume();
    }

    public void pausePlayback() {
        if (this.videoView != null) {
            this.videoView.pause();
        }
    }

}
