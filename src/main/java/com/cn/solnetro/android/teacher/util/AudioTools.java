/*
 * Records microphone audio into a file named audioName under the directory savePath, both supplied
 * by the recorder constructor. startRecorder builds a new MediaRecorder through initRecorder and
 * starts it, stopRecorder stops and releases it, and deleteRecorder removes the file at the same
 * path. mRecorder is null after a failed start and after a stop, so a repeated stopRecorder call
 * returns at once.
 */
package com.cn.solnetro.android.teacher.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

public class AudioTools {

    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;

    private Context context;
    private String savePath;
    private String audioName;
    private String audioFile;
    public static final String LOG = "AudioTools";

    public AudioTools(Context context, MediaPlayer mPlayer, String audioFile) {
        this.context = context;
        this.mPlayer = mPlayer;
        this.audioFile = audioFile;
    }

    public AudioTools(Context context, MediaRecorder mRecorder, String savePath, String audioName) {
        this.context = context;
        this.mRecorder = mRecorder;
        this.savePath = savePath;
        this.audioName = audioName;
    }

    /**
     * 生成录音文件名：前缀 jsy_audio_ + 当前时间毫秒数 + .mp4
     */
    public static String setAudioName() {
        // The name depends only on the clock, so two calls in the same millisecond give the same
        // name; e.g. 1700000000000 ms yields jsy_audio_1700000000000.mp4.
        String audioName = "jsy_audio_" + Long.toString(System.currentTimeMillis()) + ".mp4";

        return audioName;
    }

    /**
     * 初始化录音
     */
    private void initRecorder() {
        // This replaces any recorder passed to the constructor. MediaRecorder needs this order:
        // audio source, then output format, then output file and encoder, all before prepare.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        if (FileTools.isValidSD(context)) {
            if (!FileTools.directoryIsExist(savePath)) {
                FileTools.createDirectory(savePath);
            }
        }
        else {
            Toast.makeText(context, "SD卡不可用", Toast.LENGTH_SHORT).show();
        }
        // deleteRecorder rebuilds this same path, so both rely on savePath and audioName staying
        // unchanged between recording and deleting.
        mRecorder.setOutputFile(savePath + "/" + audioName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    }

    /**
     * 启动录音
     */
    public void startRecorder() {
        initRecorder();
        try {
            mRecorder.prepare();
            mRecorder.start();
        }
        catch (IOException e) {
            Log.i(LOG, "录音失败");
            // The recorder is released and set to null so that stopRecorder skips one that never
            // started.
            mRecorder.release();
            mRecorder = null;
            e.printStackTrace();
        }
    }

    /**
     * 停止录音
     */
    public void stopRecorder() {
        if (mRecorder == null) {// 启动失败时已释放
            return;
        }
        try {
            mRecorder.stop();
        }
        catch (RuntimeException e) {// 刚开始就停止、没录到数据时 stop 也会抛出
            Log.i(LOG, "停止录音出错");
            e.printStackTrace();
        }
        finally {
            // This runs even when stop throws, so the native recorder is always freed; recording
            // again needs another startRecorder call.
            mRecorder.release();
            mRecorder = null;
        }

    }

    /**
     * 删除录音文件
     */
    public void deleteRecorder() {
        FileTools.deleteFile(savePath + "/" + audioName);
    }
}
