/*
 * Full-screen VideoView player with a seek bar, play/pause and orientation buttons, and a title
 * bar and controller that fade out after a few seconds. The activity itself is the Runnable that
 * refreshes the seek bar and time labels once a second; posting it to mSeekBar or removing it
 * starts and stops that loop. Each video's position is kept in SharePrefrenceUtil: onPause saves
 * it and onCreate seeks back to it. A Handler-driven countdown drops by one each second and hides
 * the controls at zero, and mIsCount records whether one is running so taps do not start another.
 */
package com.cn.solnetro.android.teacher.ui.sub;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.util.SystemUtils;
import com.cn.solnetro.android.teacher.util.application.date.SharePrefrenceUtil;
import com.nineoldandroids.view.ViewHelper;

/**
 * 视频播放
 */

public class VideoPlayActivity extends Activity implements OnSeekBarChangeListener, Runnable, OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Tags countdown messages so onCountDownFinish can remove the pending ones by this value.
     */
    private static final int MSG_COUNTDOWN = 0x01;

    protected RelativeLayout mRLayoutTitle;
    protected TextView mTextViewTitle;
    protected ImageView mViewBack;
    private FrameLayout mFLayoutMain;
    private VideoView mVideoView;
    private SeekBar mSeekBar;
    private ImageView mBtnPlay;
    private ImageView mBtnSize;
    private View mViewLoad;
    private TextView mTextTimeNow;
    private TextView mTextTimeTotal;
    private LinearLayout mLLayoutController;

    private String mVideoPath;
    /**
     * Starts true, so the first size-button tap requests portrait; the button flips it, and
     * onConfigurationChanged sets it from the reported orientation.
     */
    private boolean mIsLandscape = true;
    /**
     * Set in onResume when a countdown starts and cleared in onCountDownFinish; the tap handlers
     * read it before starting a new countdown.
     */
    private boolean mIsCount;
    private String mTitle;
    private SharePrefrenceUtil tool;
    private int video_id;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // Each message carries the remaining seconds in arg1, and rescheduling with one less forms
        // the chain. For example, startCountDown(6) queues messages for 6, 5, 4, 3, 2 and 1 one
        // second apart, and the call with 0 hides the controls about six seconds after the start.
        @Override
        public void handleMessage(Message msg) {
            // 继续倒计时
            startCountDown(msg.arg1 - 1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_videoplay);
        // Must run before the seekTo below, because it sets tool and video_id, which the progress
        // key uses.
        initViewTitle();
        mLLayoutController = (LinearLayout) findViewById(R.id.controller_layout);
        mLLayoutController.setOnClickListener(this);
        mFLayoutMain = (FrameLayout) findViewById(R.id.main_view);
        mFLayoutMain.setOnClickListener(this);
        mVideoPath = getIntent().getStringExtra("video_url");
        mVideoView = (VideoView) findViewById(R.id.vv);
        mSeekBar = (SeekBar) findViewById(R.id.sb);
        mBtnPlay = (ImageView) findViewById(R.id.btnPlay);
        mBtnSize = (ImageView) findViewById(R.id.btnSize);
        mViewLoad = findViewById(R.id.pb);
        mTextTimeNow = (TextView) findViewById(R.id.time_now);
        mTextTimeTotal = (TextView) findViewById(R.id.time_total);
        mTextTimeNow.setOnClickListener(this);
        mTextTimeTotal.setOnClickListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setVideoPath(mVideoPath);
        // VideoView holds both this start and the seek below until the stream is prepared.
        mVideoView.start();
        // The key joins the id and the path. With id 0 and path p, the key is
        // "jys_video_progress_0p".
        mVideoView.seekTo(tool.getInt("jys_video_progress_" + video_id + mVideoPath));// 每个视频各记各的进度
        mSeekBar.setOnSeekBarChangeListener(this);
        // First tick of the refresh loop; onPrepared posts it again once the stream is ready.
        mSeekBar.postDelayed(this, 1000);
        mBtnPlay.setOnClickListener(this);
        mBtnPlay.setImageResource(R.drawable.selector_player_pause);
        mBtnSize.setOnClickListener(this);
    }

    /**
     * 开始倒计时
     * @param time 倒计时时间
     */
    private void startCountDown(int time) {
        // Any value of 0 or below skips the delay and hides the controls at once.
        if (time > 0) {
            // 设置显示时间
            Message msg = new Message();
            msg.what = MSG_COUNTDOWN;
            msg.arg1 = time;
            mHandler.sendMessageDelayed(msg, 1000);
        } else {
            // 倒计时完毕
            onCountDownFinish();
        }
    }

    /**
     * 倒计时完毕
     */
    public void onCountDownFinish() {
        // Drops any queued countdown message, so no step of the chain runs after the controls are
        // hidden.
        mHandler.removeMessages(MSG_COUNTDOWN);
        disappearView(mRLayoutTitle);
        disappearView(mLLayoutController);
        mIsCount = false;
    }

    /**
     * 初始化标题栏
     */
    private void initViewTitle() {
         // tool is created here rather than in onCreate, and everything after initViewTitle relies
         // on it.
         tool= SharePrefrenceUtil.instance(this);
        mTitle = getIntent().getStringExtra("video_name");
        video_id = getIntent().getIntExtra("video_id", 0);
        mRLayoutTitle = (RelativeLayout) findViewById(R.id.player_title);
        // The title view is inflated without a parent and added with full-size params so it fills
        // the bar. The back icon is then layered at the left with small dip margins.
        mTextViewTitle = (TextView) LayoutInflater.from(this).inflate(R.layout.player_title, null);
        mTextViewTitle.setText(mTitle);
        mRLayoutTitle.addView(mTextViewTitle, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = SystemUtils.dipToPixel(this, 6);
        lp.topMargin = SystemUtils.dipToPixel(this, 11);
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.backgroundisback);
        mRLayoutTitle.addView(back, lp);
        mViewBack = back;
        mViewBack.setOnClickListener(this);
        mRLayoutTitle.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 播放控制界面倒计时开始
        startCountDown(6);
        mIsCount = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the loop too keeps run from firing on a view whose playback has been stopped.
        this.mVideoView.stopPlayback();
        mSeekBar.removeCallbacks(this);
    }

    /**
     * Nothing starts when path is null or empty. The launched activity gets no video_id, so
     * getIntExtra yields 0 and progress is keyed by 0 plus the path.
     */
    public static void launch(Activity activity, String path, String title) {
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("video_url", path);
            intent.putExtra("video_name", title);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
        mBtnPlay.setImageResource(R.drawable.selector_player_play);
        mSeekBar.removeCallbacks(this);
        // Saved after pausing, so the stored position matches the frame left on screen; onCreate
        // reads it back under the same key.
        tool.setInt("jys_video_progress_" + video_id + mVideoPath, mVideoView.getCurrentPosition());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the video. Progress set by run arrives with fromUser false and is
        // ignored, so the video is not seeked on every tick.
        if (fromUser) {
            this.mVideoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the loop while dragging keeps run from moving the thumb under the finger;
        // onStopTrackingTouch restarts it.
        this.mSeekBar.removeCallbacks(this);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.mSeekBar.postDelayed(this, 1000);
    }

    /**
     * Converts milliseconds to mm:ss and drops hours. For example, 3725000 ms gives 3725 s, minute
     * 62 and second 5; 62 % 60 = 2, so the result is "02:05".
     */
    public static String toTime(int time) {
        time /= 1000;
        int minute = time / 60;
        int second = time % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }

    @Override
    public void run() {
        // Max is reset on every tick because the duration is only known once the stream is
        // prepared. Until then getDuration returns -1 and the labels are left unchanged.
        mSeekBar.setMax(mVideoView.getDuration());
        if (this.mVideoView.getDuration() != -1) {
            mTextTimeTotal.setText(toTime(mVideoView.getDuration()));
            mTextTimeNow.setText(toTime(mVideoView.getCurrentPosition()));
        }
        mSeekBar.setProgress(this.mVideoView.getCurrentPosition());
        // Reposting itself keeps the loop alive until a removeCallbacks call stops it.
        this.mSeekBar.postDelayed(this, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Play toggles playback and the refresh loop together, then shows the controls and starts
        // a countdown if none is flagged as running.
        if (id == R.id.btnPlay) {
            if (mVideoView.isPlaying()) {
                this.mVideoView.pause();
                mSeekBar.removeCallbacks(this);
                mBtnPlay.setImageResource(R.drawable.selector_player_play);
            } else {
                this.mVideoView.start();
                mSeekBar.postDelayed(this, 500);
                mBtnPlay.setImageResource(R.drawable.selector_player_pause);
            }
            appearView(mRLayoutTitle);
            appearView(mLLayoutController);
            if (!mIsCount) {
                // 播放控制界面倒计时开始
                startCountDown(6);
            }
        } else if (id == R.id.btnSize) {
            // Requests the orientation opposite to the flag and flips the flag at once, so the
            // next tap requests the other one.
            if (mIsLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mIsLandscape = false;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mIsLandscape = true;
            }
        } else if (v == mViewBack) {
            finish();
        } else if (v == mFLayoutMain || v == mRLayoutTitle || v == mLLayoutController || v == mTextTimeNow
                || v == mTextTimeTotal) {
            appearView(mRLayoutTitle);
            appearView(mLLayoutController);
            if (!mIsCount) {
                // 播放控制界面倒计时开始
                startCountDown(6);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mSeekBar.removeCallbacks(this);
        mSeekBar.setProgress(mSeekBar.getMax());
        mBtnPlay.setImageResource(R.drawable.selector_player_play);
        // Because of this rewind, the onPause that runs as the activity closes stores the position
        // after this seek.
        mVideoView.seekTo(0);// 看完了，下次从头播放
        finish();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // 在视频加载完成之后隐藏progressbar
        mViewLoad.setVisibility(View.GONE);
        // Starts the refresh loop now that duration and position can be read.
        mSeekBar.post(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // 在视频播放出错后隐藏progressbar
        mViewLoad.setVisibility(View.GONE);
        mSeekBar.removeCallbacks(this);
        // Returning false leaves the error unhandled, so VideoView goes on with its default error
        // handling.
        return false;
    }

    @SuppressLint("NewApi")
	public void disappearView(final View view) {
        // Only a fully opaque view is faded, so calls on a view that is already faded or mid-fade
        // do nothing.
        if (ViewHelper.getAlpha(view) == 1f) {

            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f);
            animator.addListener(new AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // INVISIBLE keeps the view's layout space but stops it drawing and taking taps
                    // until appearView restores it.
                    view.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
            animator.setDuration(800);
            animator.start();
        }
    }

    @SuppressLint("NewApi")
	public void appearView(final View view) {
        // Any alpha below 1 triggers a fade from 0 to 1 over 200 ms.
        if (ViewHelper.getAlpha(view) != 1f) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
            animator.addListener(new AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    // Undoes the INVISIBLE that disappearView set at the end of its fade.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
            animator.setDuration(200);
            animator.start();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both branches set the same icon; only the flag differs, which keeps mIsLandscape in step
        // when the user rotates the device directly.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsLandscape = true;
            mBtnSize.setImageResource(R.drawable.selector_play_full);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsLandscape = false;
            mBtnSize.setImageResource(R.drawable.selector_play_full);
        }
    }
}
