/*
 * Shows the profile screen: the bottom bar with the profile item checked, the user's handle, a
 * "Points: <points>" line and a gallery view that opens GalleryActivity. Both texts come from
 * Common.us, which must already hold the user record, because onCreate reads it at once;
 * MainActivity's listener fills it. The texts are read only in onCreate, so a later change shows
 * only when the screen is created again. For points "20" the line reads "Points: 20".
 */
package com.blogspot.pribenix.picstar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class ProfileActivity extends AppCompatActivity {

    /**
     * Mirrors MainActivity's listener: home and competition start their screen and finish this
     * one, and profile returns true without doing anything.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {

                case R.id.navigation_home:
                    startActivity(new Intent(ProfileActivity.this,MainActivity.class));
                    finish();
                    return true;
                case R.id.navigation_competition:
                    startActivity(new Intent(ProfileActivity.this,CompetitionActivity.class));
                    finish();
                    return true;
                case R.id.navigation_profile:
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigation.getMenu().findItem(R.id.navigation_profile).setChecked(true);

        ((TextView) findViewById(R.id.handle)).setText(Common.us.getHandle());
        ((TextView) findViewById(R.id.points)).setText("Points: " + Common.us.getPoints());

        // Unlike the tab items, this does not finish the activity, so going back from the gallery
        // returns here.
        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this,GalleryActivity.class));
            }
        });
    }
}
