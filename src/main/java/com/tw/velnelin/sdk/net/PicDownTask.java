/*
 * Downloads one image from the first URL given to execute and decodes it into a Bitmap on a
 * background thread. On the main thread it then hides the loading view, shows the image and passes
 * the result to the callback. onPreExecute shows the loading view before the download starts, so
 * both visibility changes happen on the main thread.
 */
package com.tw.velnelin.sdk.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.tw.velnelin.sdk.callback.TwCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片并显示到 ImageView；loadingView 在下载期间显示，callback 收到图片(失败为 null)，两者都可为 null
 */
public class PicDownTask extends AsyncTask<String, Integer, Bitmap> {

    private View loadingView;
    private ImageView imageView;
    private TwCallback callback;

    public PicDownTask(View loadingView, ImageView imageView, TwCallback callback) {
        this.loadingView = loadingView;
        this.imageView = imageView;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Five seconds to connect and fifteen to read, so a slow server leads to null instead
            // of an endless wait.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            // A 4xx or 5xx response makes getInputStream throw, which the catch turns into null.
            InputStream in = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, so content that is not an image
            // also ends as null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // connection stays null when the URL is malformed, so disconnect is skipped.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // On failure the ImageView keeps its previous image, and only the callback learns of the
        // null.
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (callback != null) {
            callback.responseData(bitmap);
        }
    }
}
