/*
 * Fetches run one at a time on a single background thread, and LOADING keeps a second request for
 * the same path from being queued while one is pending. Listeners are called on that thread, not
 * the main one. A download is written to a .part file and then renamed, so a failed one leaves no
 * file and the next load tries again. A picture that is not kept original is decoded at a
 * power-of-two sample: a 2000-pixel side gives 4, which yields 500.
 */
package com.talletia.jos.tech.android.platformtools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talletia.jos.tech.android.appmsg.ReaaderAppGetPicStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the picture loader of the public-account plug-in library (a closed library of the
 * messaging SDK, which can't be had). load answers the picture kept on the device at once; one that
 * is not there yet is fetched from its URL on a background thread, saved, and handed to every
 * listener added (screens add themselves while shown), and load answers null meanwhile.
 */
public final class LoadBitmapUtil
{
    /** Longest side of a picture that is not kept original. */
    private static final int ROW_SIZE = 480;
    private static final List<IAfterDownload> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Set<String> LOADING = new HashSet<>();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private LoadBitmapUtil()
    {
    }

    public static void add(IAfterDownload listener)
    {
        if (listener != null && !LISTENERS.contains(listener))
        {
            LISTENERS.add(listener);
        }
    }

    public static void remove(IAfterDownload listener)
    {
        LISTENERS.remove(listener);
    }

    public static Bitmap load(final ReaaderAppGetPicStrategy strategy)
    {
        final String path = strategy == null ? null : strategy.getPath();
        if (path == null)
        {
            return null;
        }
        if (new File(path).length() > 0)
        {
            return decode(path, strategy.isOriginal());
        }
        synchronized (LOADING)
        {
            if (!LOADING.add(path))
            {
                return null;
            }
        }
        EXECUTOR.execute(new Runnable()
        {
            @Override
            public void run()
            {
                Bitmap bitmap = fetch(strategy.getUrl(), path) ? decode(path, strategy.isOriginal()) : null;
                synchronized (LOADING)
                {
                    LOADING.remove(path);
                }
                if (bitmap != null)
                {
                    for (IAfterDownload listener : LISTENERS)
                    {
                        listener.notifyRefresh(path, bitmap);
                    }
                }
            }
        });
        return null;
    }

    private static boolean fetch(String url, String path)
    {
        File file = new File(path);
        File part = new File(path + ".part");
        HttpURLConnection conn = null;
        try
        {
            if (file.getParentFile() != null)
            {
                file.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part))
            {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0)
                {
                    out.write(buf, 0, n);
                }
            }
            return part.renameTo(file);
        }
        catch (Exception e)
        {
            part.delete();
            return false;
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    private static Bitmap decode(String path, boolean original)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (!original)
        {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= ROW_SIZE)
            {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
