package com.TordaRo.AEGEE_Leon.ImageCrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import com.TordaRo.AEGEE_Leon.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops an image file. Extras: "image-path" (the file), "aspectX" and "aspectY" (the crop's
 * shape). Save returns RESULT_OK with "image-path" set to a JPEG of the crop in the cache
 * directory; Cancel or Back returns RESULT_CANCELED.
 */
public class CropImage extends Activity implements View.OnClickListener {

    /** Longest side of the image as loaded; larger files are decoded at a sample size. */
    private static final int MAX_SIDE = 1024;

    /** While true CropImageView ignores touches. */
    boolean busy;
    /** True while the user must tap one of several regions; this screen makes only one. */
    boolean waitingToPick;
    CropRegion selectedRegion;

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);

        Bundle extras = getIntent().getExtras();
        bitmap = decodeScaled(extras.getString("image-path"));
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ImageHolder.setImage(bitmap);

        CropImageView imageView = (CropImageView) findViewById(R.id.crop_image_view);
        imageView.setImageBitmap(bitmap);
        selectedRegion = makeRegion(imageView, extras.getInt("aspectX", 1), extras.getInt("aspectY", 1));
        imageView.addCropRegion(selectedRegion);

        findViewById(R.id.crop_save).setOnClickListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        ImageHolder.setImage(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.crop_save:
                save();
                break;
            case R.id.crop_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the file at a power-of-two sample size that brings its longest side to MAX_SIDE or
     * below.
     */
    private Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The largest region of the given shape that fits in 80% of the image, centred.
     */
    private CropRegion makeRegion(CropImageView imageView, int aspectX, int aspectY) {
        float aspect = aspectX / (float) aspectY;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float cropWidth = width * 0.8F;
        float cropHeight = cropWidth / aspect;
        if (cropHeight > height * 0.8F) {
            cropHeight = height * 0.8F;
            cropWidth = cropHeight * aspect;
        }
        float left = (width - cropWidth) / 2;
        float top = (height - cropHeight) / 2;
        CropRegion region = new CropRegion(imageView, new Rect(0, 0, width, height),
                new RectF(left, top, left + cropWidth, top + cropHeight), aspect);
        region.setSelected(true);
        return region;
    }

    /**
     * Writes the selected region of the loaded bitmap as a JPEG and returns its path.
     */
    private void save() {
        busy = true;
        Rect crop = new Rect();
        selectedRegion.displayRect.round(crop);
        crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());

        File file = new File(getCacheDir(), "cropped-image.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            Intent result = new Intent();
            result.putExtra("image-path", file.getAbsolutePath());
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
