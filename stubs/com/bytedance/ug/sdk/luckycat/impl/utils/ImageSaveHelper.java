// Stands in for the LuckyCat SDK core's image saver: decodes a base64 image and writes it to the app's pictures folder.
package com.bytedance.ug.sdk.luckycat.impl.utils;

import android.app.Activity;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSaveHelper {
    public interface ISaveImageCallback {
        void onResult(boolean isSuccess);
    }

    public static void saveImageToAlbum(Activity activity, String base64Code, boolean isCached, ISaveImageCallback callback) {
        boolean success = false;
        if (activity != null && base64Code != null) {
            String data = base64Code.contains(",") ? base64Code.substring(base64Code.indexOf(',') + 1) : base64Code;
            try {
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (bytes.length > 0 && dir != null && (dir.exists() || dir.mkdirs())) {
                    try (FileOutputStream out = new FileOutputStream(new File(dir, "luckycat_" + System.currentTimeMillis() + ".png"))) {
                        out.write(bytes);
                    }
                    success = true;
                }
            } catch (Exception ignored) {
            }
        }
        callback.onResult(success);
    }
}
