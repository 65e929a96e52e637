/*
 * Robolectric tests that drive the app's screens end to end against the seeded in-memory database
 * and the fixed signed-in user "localuser", whose record starts at 20 points. Each test opens
 * activities with open(), lets queued database deliveries run with idle(), reads list rows
 * top-down with rows(), and checks which screen was started with next(). Every write lands in the
 * one shared database instance, so seedData resets it before each test. The helpers at the bottom
 * open a contest, pick a photo and submit an entry.
 */
package com.blogspot.pribenix.picstar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// NATIVE graphics decode the picked photo
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    /**
     * Clears FirebaseDatabase's private static instance by reflection, so the next getInstance
     * reloads the seed tree; without this, an entry submitted in one test would still be listed in
     * the next.
     */
    @Before
    public void seedData() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The seed lists two categories, Green then Blue in key order, and the user at 20 points;
     * tapping the second row must store its key contest2 and start ContestActivity.
     */
    @Test
    public void startLoadsTheUserListsContestsAndOpensTheTappedOne() throws Exception {
        MainActivity main = open(MainActivity.class);
        assertEquals(Arrays.asList("Green", "Blue"), rows(main, R.id.category_list));
        // Common.us is filled by MainActivity's value listener by the time rows() has idled.
        assertEquals("20", Common.us.getPoints());

        // Child 1 is the second row on screen, because this list lays its rows out top-down.
        main.<RecyclerView>findViewById(R.id.category_list).getChildAt(1).performClick();
        assertEquals("contest2", Common.categoryId);
        assertEquals(ContestActivity.class, next(main));
    }

    @Test
    public void bottomNavigationAndProfileShowTheUserAndOpenTheirScreens() throws Exception {
        MainActivity main = open(MainActivity.class);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertTrue(navigation.getMenu().findItem(R.id.navigation_home).isChecked());
        // setSelectedItemId runs the selection listener just as a tap would.
        navigation.setSelectedItemId(R.id.navigation_profile);
        assertEquals(ProfileActivity.class, next(main));

        // Runs pending deliveries so Common.us is filled before ProfileActivity reads it in
        // onCreate.
        idle();
        ProfileActivity profile = open(ProfileActivity.class);
        navigation = profile.findViewById(R.id.navigation);
        assertTrue(navigation.getMenu().findItem(R.id.navigation_profile).isChecked());
        assertEquals("localuser", profile.<TextView>findViewById(R.id.handle).getText().toString());
        assertEquals("Points: 20", profile.<TextView>findViewById(R.id.points).getText().toString());
        // Each getNextStartedActivity call pops one intent, so next() sees GalleryActivity here
        // and CompetitionActivity after the tab change.
        profile.findViewById(R.id.gallery).performClick();
        assertEquals(GalleryActivity.class, next(profile));
        navigation.setSelectedItemId(R.id.navigation_competition);
        assertEquals(CompetitionActivity.class, next(profile));
    }

    @Test
    public void competitionListsResultsAndTheRankingHighestScoreFirst() {
        CompetitionActivity activity = open(CompetitionActivity.class);
        assertEquals(Arrays.asList("Spring: winner tree", "Summer: winner sea"), rows(activity, R.id.category_list));
        // rows() sorts by screen position, so this checks that 25 is drawn above 15, not merely
        // the adapter order.
        assertEquals(Arrays.asList("ben  25", "anna  15"), rows(activity, R.id.ranking_list));
    }

    /**
     * The terms text and the visible submit button belong to the contest that the first home row
     * opens; writing "expired" to appdata/tc1 must hide the button.
     */
    @Test
    public void contestShowsTheTermsAndHidesSubmitWhenExpired() {
        ContestActivity contest = openContest();
        idle();
        assertEquals("Each entry earns 10 points.", contest.<TextView>findViewById(R.id.t2).getText().toString());
        assertEquals(View.VISIBLE, contest.findViewById(R.id.SubmitBtn).getVisibility());

        // The write reaches listeners only at the next idle(), because notifications are posted to
        // the main thread.
        FirebaseDatabase.getInstance().getReference("appdata/tc1").setValue("expired");
        idle();
        assertEquals(View.INVISIBLE, contest.findViewById(R.id.SubmitBtn).getVisibility());
    }

    @Test
    public void submitPlaysTheAdUploadsScoresAndListsTheEntryInContestAndGallery() throws Exception {
        ContestActivity contest = openContest();
        pickPhoto(contest);
        // A BitmapDrawable in the upload view shows that the picked PNG was decoded and displayed.
        assertTrue(contest.<ImageView>findViewById(R.id.upload).getDrawable() instanceof BitmapDrawable);
        submit(contest, "Sunset");
        // A successful submit finishes the screen and adds 10 points, taking the user from 20 to
        // 30, the amount the terms text states.
        assertTrue(contest.isFinishing());
        assertEquals("30", Common.us.getPoints());
        // The uploaded photo is expected at this file, and its file URI must be the image URL the
        // entry carries.
        File stored = new File(System.getProperty("java.io.tmpdir"), "storage/Contest_post_images/photo.png");
        ContestActivity again = open(ContestActivity.class);
        assertEquals(Arrays.asList("Sunset"), rows(again, R.id.category_list1));
        assertEquals(Uri.fromFile(stored).toString(), again.adapter.getItem(0).getImageUrl());
        // Kept as a controller so the gallery can be destroyed below.
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class).setup();
        assertEquals(Arrays.asList("Sunset"), rows(gallery.get(), R.id.category_list1));
        // The clear is delivered only at idle(), after destroy, so an adapter that stopped
        // listening in onDestroy still counts its one entry.
        FirebaseDatabase.getInstance().getReference("myPhotos").setValue(null);
        gallery.destroy();
        idle();
        assertEquals(1, gallery.get().adapter.getItemCount());
        CompetitionActivity competition = open(CompetitionActivity.class);
        // The new 30 points put localuser above ben (25) and anna (15).
        assertEquals(Arrays.asList("localuser  30", "ben  25", "anna  15"), rows(competition, R.id.ranking_list));
    }

    @Test
    public void refusedOrFailedSubmitWritesNothingAndCanBeRetried() throws Exception {
        ContestActivity contest = openContest();
        pickPhoto(contest);
        // An empty caption is refused with this toast.
        submit(contest, "");
        assertEquals("fill up the contents image/caption not present", ShadowToast.getTextOfLatestToast());

        // Deleting the picked file makes the upload fail, the second refusal path.
        new File(contest.getCacheDir(), "photo.png").delete();
        submit(contest, "Sunset");
        assertEquals("Unsuccesfull image upload", ShadowToast.getTextOfLatestToast());
        // After the failure the dialog is closed, the points stay at 20 and no entry is listed, so
        // a retry starts from a clean state.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("20", Common.us.getPoints());
        assertEquals(0, contest.adapter.getItemCount());
    }

    @Test
    public void screensOpenTheNoInternetScreenWithoutMobileOrWifi() throws Exception {
        // Network info of null for both mobile and Wi-Fi is the no-connection case.
        ShadowConnectivityManager connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // ContestActivity is opened directly here, so the contest key a home tap would store is
        // set by hand.
        Common.categoryId = "contest1";
        for (Class<? extends Activity> screen : Arrays.asList(CompetitionActivity.class, ContestActivity.class, GalleryActivity.class)) {
            // Each of the three screens must start MultipActivity when it is created offline.
            assertEquals(MultipActivity.class, next(open(screen)));
        }
    }

    /**
     * Opens ContestActivity the way a user would: tap the first home row, which stores its key in
     * Common.categoryId, then build the activity from the intent that MainActivity started.
     */
    private static ContestActivity openContest() {
        MainActivity main = open(MainActivity.class);
        // Called for its idle and layout, so the row exists before getChildAt(0); the returned
        // texts are not needed.
        rows(main, R.id.category_list);
        main.<RecyclerView>findViewById(R.id.category_list).getChildAt(0).performClick();
        return Robolectric.buildActivity(ContestActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps the upload view, checks that it asks for any image through ACTION_GET_CONTENT, then
     * writes a 40x30 PNG to the cache directory and hands back its file URI as the picker's
     * RESULT_OK result.
     */
    private static void pickPhoto(ContestActivity contest) throws Exception {
        contest.findViewById(R.id.upload).performClick();
        Intent picker = shadowOf(contest).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        File photo = new File(contest.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(contest).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /**
     * Types the caption, taps submit and idles so the posted work has run before the caller
     * asserts.
     */
    private static void submit(ContestActivity contest, String caption) {
        contest.<EditText>findViewById(R.id.Caption).setText(caption);
        contest.findViewById(R.id.SubmitBtn).performClick();
        idle();
    }

    /**
     * setup() takes the activity through create, start and resume until it is visible.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Pops the next intent the activity started, so each call sees a later start; returns null
     * when none is left.
     */
    private static Class<?> next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    // row texts, top down
    private static List<String> rows(Activity activity, int listId) {
        // Idles first so pending deliveries have filled the list before its children are read.
        idle();
        RecyclerView list = activity.findViewById(listId);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add(list.getChildAt(i));
        }
        // Children are sorted by their top edge because child order need not match screen order,
        // as in the reversed ranking list; only rows that have been laid out are seen.
        views.sort((a, b) -> a.getTop() - b.getTop());
        // Every row layout is read through category_name, the id that CategoryViewHolder looks up.
        return views.stream().map(v -> v.<TextView>findViewById(R.id.category_name).getText().toString()).collect(Collectors.toList());
    }
}
