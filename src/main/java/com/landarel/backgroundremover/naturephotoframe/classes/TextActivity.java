package com.landarel.backgroundremover.naturephotoframe.classes;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.landarel.backgroundremover.naturephotoframe.R;

/**
 * Takes one line of text. The editors read the text, colour, shadow and typeface from the static
 * ed_Text_Activity after this screen returns RESULT_OK.
 */
public class TextActivity extends AppCompatActivity {

    /**
     * Replaced on each onCreate. Editors read it in onActivityResult, after this screen has
     * finished.
     */
    public static EditText ed_Text_Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ed_Text_Activity = findViewById(R.id.ed_Text_Activity);

        // Back leaves the result at RESULT_CANCELED, so the editors add no text.
        findViewById(R.id.iv_text_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_text_done).setOnClickListener(v -> {
            // Empty text gives no result; the screen stays open.
            if (ed_Text_Activity.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, R.string.scr_text_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // The text is not put in the result Intent. Callers read ed_Text_Activity.
            setResult(Activity.RESULT_OK);
            finish();
        });
    }
}
