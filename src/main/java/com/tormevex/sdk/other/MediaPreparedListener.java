package com.tormevex.sdk.other;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.tormevex.sdk.video.MediaView;

public class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaView mediaView;

    public MediaPreparedListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        int duration = this.mediaView.videoPlayView.getDuration();
        MediaView.videoAd.setVideoDuration(duration);
        this.mediaView.progressBar.setVisibility(View.GONE);
        // Total seconds padded to two digits, e.g. 7000 ms shows "07". Later countdown updates are
        // not padded.
        String durationText = String.format("%02d", new Object[]{duration / 1000});
        this.mediaView.countdownButton.setText(durationText);
        this.mediaView.videoPlayView.start();
        this.mediaView.handler.sendEmptyMessage(0);
        this.mediaView.videoPlayView.setVisibility(View.VISIBLE);
        int videoPosition = MediaView.videoAd.getVideoPosition();
        // Resumes from the stored position; 0 starts from the beginning.
        this.mediaView.videoPlayView.seekTo(videoPosition);
        if (!MediaView.videoAd.isMute()) {
            // Flags 0 set its volume to 0 without showing any volume UI.
            this.mediaView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }

        MediaView.VideoListener listener = this.mediaView.listener;
        if (listener != null) {
            listener.onStart(this.mediaView, MediaView.videoAd);
        }

        // 获取屏幕尺寸信息
        WindowManager wm = (WindowManager) this.mediaView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // 获取视频原始尺寸
        int videoWidth = this.mediaView.videoPlayView.getVideoWidth();
        int videoHeight = this.mediaView.videoPlayView.getVideoHeight();

        // 计算放大后的尺寸
        int maxScreenLen = Math.max(screenWidth,screenHeight);
        // Keeps the video's aspect ratio at a width equal to the screen's longer side, e.g.
        // 640x360 on 1920 gives 1080. A width of 0 means the size is not known yet, so the view
        // keeps its size.
        if (videoWidth != 0) {
            int scaledHeight = videoHeight * maxScreenLen / videoWidth;

            // 更新视频视图尺寸
            this.mediaView.videoPlayView.setVideoScale(maxScreenLen,scaledHeight);
        }
    }
}
