package com.landarel.backgroundremover.naturephotoframe.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.landarel.backgroundremover.naturephotoframe.R;

import java.io.File;

/**
 * Shows the saved picture named by the "uri" extra (a file path or a content URI string), with a
 * share button and a home button.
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
        findViewById(R.id.btn_save_share).setOnClickListener(v -> share());
        findViewById(R.id.btn_save_home).setOnClickListener(v -> {
            Intent home = new Intent(this, MainActivity.class);
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(home);
            finish();
        });
    }

    private boolean isContentUri() {
        return uri != null && uri.startsWith("content://");
    }

    private void share() {
        Uri stream = null;
        try {
            if (isContentUri()) {
                stream = Uri.parse(uri);
            } else if (uri != null && new File(uri).exists()) {
                // A file:// Uri may not leave the app, so files go through the FileProvider.
                stream = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(uri));
            }
        } catch (IllegalArgumentException e) {
            stream = null;
        }
        if (stream == null) {
            Toast.makeText(this, R.string.scr_share_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, stream);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.scr_share_with)));
    }
}
