package soni.beauty.cameraplus.selfie.expert.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

public class ChildViewData {

    /**
     * A collage cell: its margins and size in pixels, and its image. A Bitmap isn't Serializable,
     * so the image is kept as a PNG file under the cache folder.
     */
    public static class IMAGEBean implements Serializable {
        /**
         * Fixed so that saved beans still read back after compatible field changes.
         */
        private static final long serialVersionUID = 1L;
        private int X;
        private int Y;
        private int WIDTH;
        private int HEIGHT;
        private String bitmapPath;

        public int getX() {
            return X;
        }

        public void setX(int x) {
            X = x;
        }

        public int getY() {
            return Y;
        }

        public void setY(int y) {
            Y = y;
        }

        public int getWIDTH() {
            return WIDTH;
        }

        public void setWIDTH(int width) {
            WIDTH = width;
        }

        public int getHEIGHT() {
            return HEIGHT;
        }

        public void setHEIGHT(int height) {
            HEIGHT = height;
        }

        public void setBitmap(Context context, Bitmap bitmap) {
            try {
                // The temp file is made once and rewritten after that, so a bean keeps one path
                // however often its image changes.
                if (bitmapPath == null) {
                    bitmapPath = File.createTempFile("cell", ".png", context.getCacheDir()).getPath();
                }
                FileOutputStream out = new FileOutputStream(bitmapPath);
                // PNG is lossless, so the quality value is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (Exception e) {
                // A failed write is only printed; the caller isn't told.
                e.printStackTrace();
            }
        }

        /**
         * Returns null when the bean holds no image.
         */
        public Bitmap getBitmap(Context context) {
            return bitmapPath == null ? null : BitmapFactory.decodeFile(bitmapPath);
        }
    }
}
