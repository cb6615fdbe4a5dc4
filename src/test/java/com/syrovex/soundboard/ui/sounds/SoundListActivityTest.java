package com.syrovex.soundboard.ui.sounds;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.gcm.NotificationObject;
import com.syrovex.soundboard.model.Sound;
import com.syrovex.soundboard.ui.playstore.PlayStoreAppListActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's jobs, from the launched sound screen. */
@RunWith(RobolectricTestRunner.class)
public class SoundListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Sound[] sounds;
    private ShadowMediaPlayer player;
    private SoundListActivity activity;

    @Before public void launch() {
        sounds = new Gson().fromJson(new InputStreamReader(
                app.getResources().openRawResource(R.raw.sound_list)), Sound[].class);
        for (Sound sound : sounds) {
            ShadowMediaPlayer.addMediaInfo(dataSource(sound), new ShadowMediaPlayer.MediaInfo(400, 0));
        }
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        activity = Robolectric.buildActivity(SoundListActivity_.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    /** The README's start command runs this, and it prints what the screen shows. */
    @Test public void launchShowsEachTitleInThreeSquareColumnsAndABanner() {
        assertEquals(SoundListActivity_.class.getName(), app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        RecyclerView grid = activity.recyclerViewLayout.getRecyclerView();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(sounds.length, grid.getChildCount());
        StringBuilder screen = new StringBuilder("[" + text(activity.getWindow().getDecorView(),
                R.id.rightButton) + "]");
        for (int i = 0; i < sounds.length; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(sounds[i].getTitle(), text(cell, R.id.tvSoundName));
            assertEquals(cell.getWidth(), cell.getHeight(), 1);
            screen.append(cell.getLeft() == 0 ? "\n" : " | ").append(text(cell, R.id.tvSoundName));
        }
        System.out.println(screen);
        assertTrue(((ViewGroup) activity.findViewById(R.id.adContainer)).getChildAt(0) instanceof AdView);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void pullReadsTheListAgain() {
        // The spinner calls the listener when its animation ends, which only drawn frames run.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        launch();
        int[] changes = {0};
        activity.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                changes[0]++;
            }
        });
        for (int y = 0; y <= 400; y += 50) {
            activity.recyclerViewLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 0
                    ? MotionEvent.ACTION_DOWN : y < 400 ? MotionEvent.ACTION_MOVE
                    : MotionEvent.ACTION_UP, 100, y, 0));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowView.setUseRealViewAnimations(false);
        ShadowView.setUseRealDrawTraversals(false);
        assertEquals(1, changes[0]);
    }

    @Test public void tapPlaysThatSound() {
        for (int i = 0; i < 2; i++) {
            button(i, R.id.cbPlayButtonAndMenu).performClick();
            assertEquals(dataSource(sounds[i]), player.getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        }
    }

    @Test public void everyFifteenthTapPreparesAnInterstitial() {
        // The count lives across screens, so the test first taps up to the next interstitial.
        while (ShadowLog.getLogsForTag("Ads").isEmpty()) {
            button(0, R.id.cbPlayButtonAndMenu).performClick();
        }
        ShadowLog.clear();
        for (int i = 1; i < 15; i++) {
            button(0, R.id.cbPlayButtonAndMenu).performClick();
        }
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        button(0, R.id.cbPlayButtonAndMenu).performClick();
        assertEquals("no ad to fill interstitial ca-app-pub-0000000000000000/0000000000",
                ShadowLog.getLogsForTag("Ads").get(0).msg);
    }

    @Test public void longPressAndMenuOpenTheDialogWithTintedRows() {
        String[] rows = {"Share", "Set as call tone", "Set as notification tone", "Set as alarm tone"};
        button(0, R.id.cbMenu).performClick();
        ListView fromMenu = latestDialog().getListView();
        View play = button(0, R.id.cbPlayButtonAndMenu);
        for (int action = MotionEvent.ACTION_DOWN; action <= MotionEvent.ACTION_UP; action++) {
            play.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertSame(null, player);
        ListView list = latestDialog().getListView();
        assertEquals("Choose", title());
        assertTrue(fromMenu != list && fromMenu.getAdapter() == list.getAdapter());
        for (int i = 0; i < rows.length; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(rows[i], row.getText().toString());
            assertEquals(new PorterDuffColorFilter(app.getColor(R.color.colorAccent),
                    PorterDuff.Mode.SRC_IN), row.getCompoundDrawables()[0].getColorFilter());
        }
    }

    @Test public void shareWithPermissionsSendsTheSoundsAudio() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        choose(0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND, chooser.getAction() + send.getAction());
        assertArrayEquals(app.getResources().openRawResource(R.raw.low_beep).readAllBytes(),
                app.getContentResolver().openInputStream(
                        send.getParcelableExtra(Intent.EXTRA_STREAM)).readAllBytes());
    }

    @Test public void deniedShareReopensTheDialogAndDeniedForGoodShowsPermissionError() {
        AlertDialog dialog = choose(0);
        deny(true);
        assertTrue(dialog != latestDialog() && latestDialog().isShowing());
        assertEquals("Choose", title());
        choose(0);
        deny(false);
        assertEquals("Permission Error", title());
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.syrovex.soundboard", settings.getDataString());
    }

    @Test public void eachToneRowSetsOnlyItsOwnDefaultAndWithoutTheGrantOpensWriteSettings() {
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION,
                RingtoneManager.TYPE_ALARM};
        Uri[] defaults = new Uri[3];
        for (int row = 1; row <= 3; row++) {
            choose(row);
            for (int i = 0; i < 3; i++) {
                defaults[i] = RingtoneManager.getActualDefaultRingtoneUri(app, types[i]);
                assertEquals(i < row, defaults[i] != null);
            }
        }
        assertEquals(3, new HashSet<>(Arrays.asList(defaults)).size());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        choose(2);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals("package:com.syrovex.soundboard", request.intent.getDataString());
        assertEquals(200, request.requestCode);
        assertEquals(defaults[1], RingtoneManager.getActualDefaultRingtoneUri(app, types[1]));
    }

    @Test public void rightButtonOpensMoreAppsWhoseRowOpensItsStorePage() {
        activity.findViewById(R.id.rightButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayStoreAppListActivity_.class.getName(), intent.getComponent().getClassName());
        ListView apps = Robolectric.buildActivity(PlayStoreAppListActivity_.class, intent).setup()
                .get().findViewById(R.id.appList);
        assertEquals("Soundboard", apps.getAdapter().getItem(0));
        apps.performItemClick(null, 0, 0);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.syrovex.soundboard", store.getDataString());
    }

    @Test public void notificationExtraWithATypeIsDispatchedAtLaunchAndOnNewIntent() {
        activity = Robolectric.buildActivity(SoundListActivity_.class,
                notification("{'type':'news','fromForeground':true}")).setup().get();
        activity.onNewIntent(notification("{'type':'offer'}"));
        activity.onNewIntent(notification("{'fromForeground':true}"));
        NotificationObject withoutType = activity.notificationObject;
        activity.onNewIntent(new Intent());
        assertSame(withoutType, activity.notificationObject);
        List<ShadowLog.LogItem> dumps = ShadowLog.getLogsForTag("notification");
        assertEquals(2, dumps.size());
        assertTrue(dumps.get(0).msg.contains("\"news\"") && dumps.get(1).msg.contains("\"offer\""));
        assertEquals(1, ShadowLog.getLogsForTag("SoundListActivity").stream()
                .filter(log -> log.msg.equals("notificationDispatch: for alert")).count());
    }

    private Intent notification(String json) {
        return new Intent(app, SoundListActivity_.class).putExtra("notificationObject",
                Parcels.wrap(new Gson().fromJson(json, NotificationObject.class)));
    }

    private View button(int cell, int id) {
        return activity.recyclerViewLayout.getRecyclerView().getChildAt(cell).findViewById(id);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title() {
        return text(latestDialog().getWindow().getDecorView(),
                android.support.v7.appcompat.R.id.alertTitle);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the dialog with a long press on the first sound and taps the given row. */
    private AlertDialog choose(int row) {
        button(0, R.id.cbPlayButtonAndMenu).performLongClick();
        AlertDialog dialog = latestDialog();
        dialog.getListView().performItemClick(null, row, row);
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    /** Answers the storage request with a denial, for good unless the system may ask again. */
    private void deny(boolean mayAskAgain) {
        String[] permissions = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            shadowOf(app.getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, mayAskAgain);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{-1, -1}));
    }

    private DataSource dataSource(Sound sound) {
        return DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + app.getResources().getIdentifier(sound.getSound(), "raw", app.getPackageName()));
    }
}
