package com.altara.genshangtraveler.business;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.altara.genshangtraveler.listener.OnNetLinListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 语音通知: fetches a voice file once into the cache directory and plays it. Only one voice plays
 * at a time in the whole app.
 */
public class CloudVoiceBiz {

    private static final OkHttpClient client = new OkHttpClient();
    private static MediaPlayer mediaPlayer;
    private static AnimationDrawable animation;

    /**
     * Downloads the file at videoUrl into the cache directory, unless it is there already, and
     * passes its file name to netSuccess. Both callbacks run on the main thread.
     */
    public void callNetCloudSendVoice(final Activity activity, String videoUrl, final OnNetLinListener onNetLinListener) {
        if (TextUtils.isEmpty(videoUrl)) {
            onNetLinListener.netFailed();
            return;
        }
        // The name comes from the whole URL, so each URL is fetched only once.
        final String fileName = "voice_" + Integer.toHexString(videoUrl.hashCode());
        final File file = new File(activity.getCacheDir(), fileName);
        if (file.exists()) {
            onNetLinListener.netSuccess(fileName);
            return;
        }
        Request request;
        try {
            request = new Request.Builder().url(videoUrl).build();
        } catch (IllegalArgumentException e) {
            onNetLinListener.netFailed();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> onNetLinListener.netFailed());
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                File tmp = null;
                try {
                    if (response.isSuccessful()) {
                        // Written to a temporary file first, so a broken download is never taken
                        // for a cached one.
                        tmp = File.createTempFile(fileName, null, activity.getCacheDir());
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(tmp);
                        try {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                        ok = tmp.renameTo(file);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                    if (!ok && tmp != null) {
                        tmp.delete();
                    }
                }
                if (ok) {
                    activity.runOnUiThread(() -> onNetLinListener.netSuccess(fileName));
                } else {
                    activity.runOnUiThread(() -> onNetLinListener.netFailed());
                }
            }
        });
    }

    /**
     * Plays a file fetched by callNetCloudSendVoice. The AnimationDrawable set as the background of
     * voiceImg runs while it plays. A new play stops the one before.
     */
    public void playVoice(Activity activity, String voiceName, ImageView voiceImg) {
        stopVoice();
        if (voiceImg.getBackground() instanceof AnimationDrawable) {
            animation = (AnimationDrawable) voiceImg.getBackground();
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(new File(activity.getCacheDir(), voiceName).getPath());
            player.setOnCompletionListener(mp -> {
                if (mp == mediaPlayer) {
                    stopVoice();
                }
            });
            player.prepare();
            player.start();
            if (animation != null) {
                animation.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopVoice();
            Toast.makeText(activity, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    // Releases the player and leaves the animation on its still frame, like the adapters' stop().
    private static void stopVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (animation != null) {
            animation.stop();
            animation.selectDrawable(2);
            animation = null;
        }
    }
}
