/*
 * Displays the activity_multip layout. The other screens open it whenever neither mobile nor Wi-Fi
 * reports a connected state.
 */
package com.blogspot.pribenix.picstar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MultipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multip);
    }
}
