/*
 * Builds the results screen from the intent. For each match, in list order, it adds an image view
 * and then a text line to the results layout, so two matches yield four children.
 */
package com.zenvinix.celeblikeme;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each CelebrityResult of the "matches" extra: its face image, name and confidence.
 */
public class ShowResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_result);
        LinearLayout results = findViewById(R.id.results);
        // Requires the extra to be present, because the loop below iterates the list without a
        // null check.
        ArrayList<CelebrityResult> matches = (ArrayList<CelebrityResult>) getIntent().getSerializableExtra("matches");
        for (CelebrityResult match : matches) {
            ImageView face = new ImageView(this);
            // The whole byte array is decoded; bytes that BitmapFactory cannot read give a null
            // bitmap, which leaves the view empty.
            face.setImageBitmap(BitmapFactory.decodeByteArray(match.getImage(), 0, match.getImage().length));
            // Each face takes the full width and a fixed height of 400 pixels.
            results.addView(face, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            TextView text = new TextView(this);
            // The confidence is printed as stored, followed by a percent sign, so 88 gives "<name>
            // 88%".
            text.setText(match.getName() + " " + match.getConfidence() + "%");
            results.addView(text);
        }
    }
}
