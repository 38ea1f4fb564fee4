package com.ixtavio.android.children.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public final class ScreenshotUtils {
    
    /**
     * The dp sizes are converted to pixels so the screenshot lands in the same place on the
     * template at any density, e.g. 582 dp is 1164 px at density 2.
     */
    public static Bitmap captureShareImage(View context_view){
        DisplayMetrics metrics = context_view.getResources().getDisplayMetrics();
        float screenshotW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,582,metrics);
        float screenshotH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,345,metrics);
        float placeholderX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,28,metrics);
        float placeholderY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,264,metrics);


        Bitmap screenshot = ScreenshotUtils.captureView(context_view);
        Bitmap template_bitmap = BitmapFactory.decodeResource(context_view.getResources(), R.drawable.sharing_template);
        // A resource-decoded bitmap is immutable, and Canvas needs a mutable one.
        Bitmap share_image = template_bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas =new Canvas(share_image);
        Bitmap scaledScreenshot = Bitmap.createScaledBitmap(screenshot,Math.round(screenshotW),Math.round(screenshotH), true);



        canvas.drawBitmap(scaledScreenshot, placeholderX, placeholderY, null);


        return share_image;
    }

    /**
     *
     * @param view
     * The view by which to capture the screenshot
     * @return Bitmap
     * Return the screenshot as a Bitmap
     */
    public static Bitmap captureView(View view)  {
        // The root view is used so the whole window is captured. The bitmap is made while the
        // cache is still enabled, before it is switched off.
        View rootView = view.getRootView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        return bmp;
    }


    /**
     * Save a screenshot as a JPEG file at the given path
     * @param path
     * The path
     * @param bitmap
     * The Bitmap object by which to get the image to write
     * @return
     * A file object, representing the recently written file.
     */
    public static File saveScreenshot(String path,Bitmap bitmap){
        Date date = new Date();
        // getYear counts from 1900 and getMonth from 0, so the stamp holds those raw values.
        String sDate = String.format("%2d",date.getYear())
                + String.format("%02d",date.getMonth())
                + String.format("%02d",date.getDate())
                + String.format("%02d",date.getHours())
                + String.format("%02d",date.getMinutes())
                + String.format("%02d",date.getSeconds());

        // path must end with a separator, because the file name is appended to it directly.
        new File(path).mkdirs();

        File file = new File(path + "screenshot" + sDate + ".jpg");

        // On a write error the failure is only logged, and the File is still returned.
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            // Save the screenshot to the file system

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        }
        catch (FileNotFoundException e) {
            Log.e("SystemUtils", e.getMessage(), e);
        }
        catch (IOException e) {
            Log.e("SystemUtils", e.getMessage(), e);
        }

        Log.i("SystemUtils", file.getName()+" bien enregistre");
        return file;
    }

}
