/*
 * Reads the "uri" extra once in onCreate and loads it into the single image view with Glide.
 * isContentUri decides whether the string is parsed as a Uri or opened as a File.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.landarel.backgroundremover.naturephotoframe.R;

import java.io.File;

/**
 * Shows the saved picture named by the "uri" extra (a file path or a content URI string).
 */
public class SaveActivity extends AppCompatActivity {

    private String uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        uri = getIntent().getStringExtra("uri");

        ImageView iv_saved_image = findViewById(R.id.iv_saved_image);
        if (isContentUri()) {
            Glide.with(this).load(Uri.parse(uri)).into(iv_saved_image);
        } else if (uri != null) {
            Glide.with(this).load(new File(uri)).into(iv_saved_image);
        }

        findViewById(R.id.iv_save_back).setOnClickListener(v -> onBackPressed());
    }

    private boolean isContentUri() {
        return uri != null && uri.startsWith("content://");
    }
}
