/*
 * Shows a scan's decoded text and an optional picture, both taken from intent extras; the back
 * button finishes the screen.
 */
package org.lmw.tools.qr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garterex.toafrica.R;

/**
 * Shows the outcome of a code scan: the decoded text (extra "scan_res"; links in it can be
 * tapped) and, when the extra "scan_pic" names a picture file, that picture.
 */
public class ResultActivity extends AppCompatActivity {

    public static final String EXTRA_SCAN_RESULT = "scan_res";
    public static final String EXTRA_SCAN_PICTURE = "scan_pic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_result_activity);

        ((TextView) findViewById(R.id.tv_title_name)).setText(R.string.qr_result_title);
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String result = getIntent().getStringExtra(EXTRA_SCAN_RESULT);
        TextView tvResult = (TextView) findViewById(R.id.tv_scan_result);
        // Null or empty text shows the empty-result string, and no links are added.
        if (TextUtils.isEmpty(result)) {
            tvResult.setText(R.string.qr_result_empty);
        } else {
            tvResult.setText(result);
            // Linkify runs after setText because it marks links in the text the view already
            // holds; web addresses, mail addresses and phone numbers become tappable.
            Linkify.addLinks(tvResult, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        }

        ImageView ivPicture = (ImageView) findViewById(R.id.iv_scan_pic);
        String picture = getIntent().getStringExtra(EXTRA_SCAN_PICTURE);
        // decodeFile returns null for a missing or unreadable file, which hides the picture just
        // as a missing path does.
        Bitmap bitmap = TextUtils.isEmpty(picture) ? null : BitmapFactory.decodeFile(picture);
        if (bitmap != null) {
            ivPicture.setImageBitmap(bitmap);
            ivPicture.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so no empty space is kept for the picture.
            ivPicture.setVisibility(View.GONE);
        }
    }
}
