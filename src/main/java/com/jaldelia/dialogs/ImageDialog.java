package com.jaldelia.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jaldelia.R;
import com.jaldelia.core.ImageLoader;

/**
 * Full-screen image viewer. The URI must be set through setImageUri before the dialog is created,
 * because onCreateDialog reads it once.
 */
public class ImageDialog extends DialogFragment {

    private Uri imageUri;

    public ImageDialog() {
        // Setting the style in the constructor means it is in place before onCreateDialog builds
        // the frameless translucent window.
        this.setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.image_dialog, null);

        builder.setView(view);
        builder.setCancelable(true);


        // Taps anywhere on the layout go to ImageClickListener.
        view.setOnClickListener(new ImageClickListener(this));
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        ImageLoader.load(getActivity(),imageUri, R.drawable.circle_avatar,imageView);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * The URI is held only by this instance and is not written to saved state, so a recreated
     * dialog has a null URI.
     */
    public void setImageUri(Uri img){
        imageUri = img;
    }

    public void setImageUri(String url){
        imageUri = url != null ? Uri.parse(url) : null;
    }



}
