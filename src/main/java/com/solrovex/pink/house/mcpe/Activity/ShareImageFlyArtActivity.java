/*
 * Reads a file path from the launching intent and previews the file as a bitmap. On share, it
 * passes the file to other apps as a content URI from FileProvider.
 */
package com.solrovex.pink.house.mcpe.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.solrovex.pink.house.mcpe.R;

import java.io.File;

/**
 * Shows the saved poster (the file path in extra "uri") and shares it as an image.
 */
public class ShareImageFlyArtActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        // The extra is required; without it new File(null) throws.
        File file = new File(getIntent().getStringExtra("uri"));
        ((ImageView) findViewById(R.id.ivPoster)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        findViewById(R.id.tvShare).setOnClickListener(v -> {
            // The authority must match a provider declared for this package with a path that
            // covers the file, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            Intent share = new Intent(Intent.ACTION_SEND)
                    .setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, getString(R.string.share)));
        });
    }
}
