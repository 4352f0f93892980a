/*
 * Shows a chooser with camera, gallery, cancel and an optional remove button, launches the chosen
 * source and turns its result into files. CameraClickListener and GalleryClickListener start the
 * activities with request codes 0 and 1000 and share state through photoUri, photoFile and
 * pickMultiple. onActivityResult matches those codes, corrects image rotation and passes the files
 * to the static listeners. Those listeners and photoFile are static, so every instance shares them
 * and they stay set after a dialog closes.
 */
package com.jaldelia.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.nguyenhoanglam.imagepicker.model.Image;
import com.jaldelia.R;
import com.jaldelia.core.FileUtils;
import com.jaldelia.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Offers camera capture, gallery picking and an optional remove action. Results go out through the
 * static listeners, and dismiss() runs after every activity result.
 */
public class SelectImageDialog extends DialogFragment {
    /**
     * Receives the gallery result as a list of files, and is called only when that list is
     * non-empty.
     */
    public interface OnImagesSelectedListener {
        public void onImagesSelected(List<File> files);
    }
    /**
     * Receives the camera result as one saved file.
     */
    public interface OnImageSelectedListener {
        public void onImageSelected(File file);
    }

    /**
     * Static, so setting it replaces the listener for every dialog instance until it is set again.
     */
    private static SelectImageDialog.OnImagesSelectedListener imagesListener;
    private static SelectImageDialog.OnImageSelectedListener imageListener;
    /**
     * Set by CameraClickListener before the camera starts, and read by decodeSampledBitmap and
     * rotateBitmap after it returns.
     */
    Uri photoUri;
    static File photoFile;
    /**
     * Read by GalleryClickListener to choose the picker mode.
     */
    boolean pickMultiple;
    private View.OnClickListener removeClickListener;

    public SelectImageDialog() {
        this.setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.select_image_dialog, null);

        builder.setView(view);
        builder.setCancelable(true);


        Button cameraButton = (Button) view.findViewById(R.id.cameraButton);
        Button libraryButton = (Button) view.findViewById(R.id.photoLibraryButton);
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        Button removeButton = (Button) view.findViewById(R.id.removeButton);
        // The remove button shows only when setRemoveClickListener ran before the dialog was
        // created.
        if (removeClickListener != null) {
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(removeClickListener);
        } else {
            removeButton.setVisibility(View.GONE);
        }

        cameraButton.setOnClickListener(new CameraClickListener(this));
        libraryButton.setOnClickListener(new GalleryClickListener(this));
        cancelButton.setOnClickListener(new DismissClickListener(this));

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Images picked from the gallery
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && null != data) {
            ArrayList<Image> selectedImages = data.getParcelableArrayListExtra("selectedImages");
            File file;
            List<File> files = new ArrayList<>();
            for (Image image : selectedImages) {
                file = new File(image.a());
                int rotation = ImageLoader.getRotation(file.getAbsolutePath());
                // An image with a non-zero rotation is written rotated to a new jpg file and that
                // copy is reported. Other images are reported as the original file.
                if(rotation!=0){
                    file = FileUtils.createFile(getContext(),true, "jpg");
                    ImageLoader.rotateImage(new File(image.a()), file,rotation);
                }
                files.add(file);
            }

            // Nothing is reported when the list is empty or no listener is set.
            if (imagesListener != null && files.size() != 0) {
                imagesListener.onImagesSelected(files);
            }
        }

        // Photo taken with the camera
        if (requestCode == 0) {
            File file = null;
            getActivity();
            // The camera branch runs for any result code under request 0, but it decodes only on
            // RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                // Decodes a reduced bitmap from photoUri, turns it upright by its EXIF tag, then
                // saves it through ImageLoader.
                Bitmap bitmap = decodeSampledBitmap();
                bitmap = rotateBitmap(bitmap);
                String path = ImageLoader.saveBitmap(getActivity(),bitmap);
                file = new File(path);

                if (imageListener != null && file != null) {
                    imageListener.onImageSelected(file);
                }
            }
        }

        // Every result closes the dialog, whether it was handled, cancelled or came under another
        // request code.
        dismiss();
    }

    /**
     * Has to be called before the gallery result arrives, and the listener stays set after the
     * dialog closes.
     */
    public static void setImagesListener(SelectImageDialog.OnImagesSelectedListener listener) {
        imagesListener = listener;
    }

    public static void setImageListener(SelectImageDialog.OnImageSelectedListener listener) {
        imageListener = listener;
    }

    public void setPickMultiple(boolean value) {
        pickMultiple = value;
    }

    /**
     * Has to be called before the dialog is created, since onCreateDialog reads it once.
     */
    public void setRemoveClickListener(View.OnClickListener listener) {
        removeClickListener = listener;
    }


    /**
     * Builds a file Uri for the camera to write into. A null from createOutputFile makes
     * Uri.fromFile throw, and CameraClickListener catches that.
     */
    public Uri getPhotoUri(int picType){
        File f = createOutputFile(picType);
        return Uri.fromFile(f);
    }

    /**
     * Creates the Jaldelia folder under public Pictures when needed. Returns null if the folder
     * can't be made or picType isn't 1.
     */
    private static File createOutputFile(int picType){
        File mediaFile=null;
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Jaldelia");;

        if (! storageDir.exists()) {
            if (! storageDir.mkdirs()) {
                Log.d("Jaldelia", "Oops! Failed create "
                        + "Jaldelia" + " directory");
                return null;
            }
        }

        // Create a media file name
        if (picType == 1){
            // The name has no varying part, so each capture writes to the same IMG_.jpg in the
            // Jaldelia folder.
            mediaFile = new File(storageDir.getPath() + File.separator + "IMG_"  + ".jpg");

        }
        return mediaFile;
    }

    private Bitmap decodeSampledBitmap(){
        Bitmap bitmap = null;
        try {
            // Read the image bounds only
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoUri.getPath(), options);

            int width = options.outWidth;
            int height = options.outHeight;
            int inSampleSize = 1;
            // Halves while both halves stay at least 250. For 4000x3000 it goes to 2000x1500, then
            // 1000x750, then 500x375, and stops because 375/2 is under 250, so inSampleSize is 8.
            // Unreadable bounds come back as -1, so the sample stays 1.
            while(width / 2 >= 250 && height / 2 >= 250){
                width /= 2;
                height /= 2;
                inSampleSize *= 2;
            }

            // Decode bitmap with inSampleSize set
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            // Returns null when the file can't be decoded or an exception is caught.
            bitmap = BitmapFactory.decodeFile(photoUri.getPath(), options);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap rotateBitmap(Bitmap bitmap){
        try {
            ExifInterface ei = null;
            ei = new ExifInterface(photoUri.getPath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            // Only the three pure rotations map to degrees. Normal, missing and mirrored
            // orientations leave it at 0.
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

            if (degree != 0){
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // Setting pre rotate
                Matrix mtx = new Matrix();
                // preRotate turns the image about its origin and createBitmap moves the result
                // back into view, so a 90-degree turn swaps width and height.
                mtx.preRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            }
            // Always returns a mutable ARGB_8888 copy, even when no rotation was needed.
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }
        // Reached on any exception, including a null bitmap from the decode step, and returns the
        // bitmap variable as it stands at that point.
        return bitmap;
    }
}
