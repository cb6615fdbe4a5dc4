/*
 * Shows the sound catalogue as a three-column, swipe-to-refresh grid read from a raw JSON
 * resource, and handles the callbacks its grid cells send through SoundSelectionListener. A tap
 * plays the sound and counts towards an interstitial ad. A long press or a menu tap opens a choice
 * dialog. From it the sound is shared after a storage-permission check, or set as ringtone,
 * notification or alarm tone after a write-settings check on Android M and later. Intents carrying
 * a "notificationObject" extra are unwrapped and logged, both at creation and when a new intent
 * arrives.
 */
package com.syrovex.soundboard.ui.sounds;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bilgetech.widgets.RecyclerViewLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrovex.soundboard.R;
import com.syrovex.soundboard.base.BaseActivity;
import com.syrovex.soundboard.gcm.NotificationObject;
import com.syrovex.soundboard.helper.AdMobHelper;
import com.syrovex.soundboard.helper.DebuggingHelper;
import com.syrovex.soundboard.helper.Helper;
import com.syrovex.soundboard.helper.PermissionHelper;
import com.syrovex.soundboard.model.ButtonMenuActionEnum;
import com.syrovex.soundboard.model.ButtonMenuItem;
import com.syrovex.soundboard.model.Sound;
import com.syrovex.soundboard.ui.playstore.PlayStoreAppListActivity_;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.parceler.Parcels;

@EActivity(R.layout.activity_soundlist)
public class SoundListActivity extends BaseActivity implements SoundSelectionListener {
    private static final String TAG = SoundListActivity.class.getSimpleName();
    /**
     * Static, so the count of sound selections carries across instances of this activity in the
     * same process; it is reset to 0 each time it reaches 15.
     */
    private static int interstitialCount = 0;
    @Extra
    NotificationObject notificationObject;
    @Bean
    SoundListAdapter adapter;
    @ViewById RecyclerViewLayout recyclerViewLayout;
    /**
     * Replaced as a whole on every load, and the same list is handed to the adapter.
     */
    private ArrayList<Sound> soundList;
    private boolean isFromNotification;
    /**
     * Set to this in onCreate only while still null, and returned by getInstance.
     */
    private SoundListActivity instance;
    private PermissionHelper mPermissionHelper;
    private ArrayAdapter<ButtonMenuItem> buttonAdapter;
    /**
     * The dialog rows follow this order, and the dialog's click index is looked up in this same
     * array, so the adapter rows and the switch in onLongClicked stay matched only while both use
     * it.
     */
    final ButtonMenuItem[] items = {new ButtonMenuItem(ButtonMenuActionEnum.SHARE, "Share",
            R.drawable.ic_share),
            new ButtonMenuItem(ButtonMenuActionEnum.CALL, "Set as call tone", R.drawable.ic_phone),
            new ButtonMenuItem(ButtonMenuActionEnum.NOTIFICATION, "Set as notification tone",
                    R.drawable.ic_bell),
            new ButtonMenuItem(ButtonMenuActionEnum.ALARM, "Set as alarm tone", R.drawable.ic_alarm)};

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onResume, which calls AdMobHelper.getInstance() to prepare the banner.
        AdMobHelper.init(this);
        if (instance == null) {
            instance = this;
        }
        // Sends the launch intent through the same extra handling as later intents, so a
        // notification that starts the activity is processed too.
        onNewIntent(getIntent());
    }

    @Override public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Only intents with a "notificationObject" key are handled; any other intent leaves
        // isFromNotification and notificationObject as they were.
        if (extras != null && extras.containsKey("notificationObject")) {
            isFromNotification = true;
            // The extra is stored as a Parceler wrapper, so it must be unwrapped rather than cast.
            notificationObject =
                    Parcels.unwrap(extras.getParcelable("notificationObject"));
            notificationDispatch();
        }
    }

    public void notificationDispatch() {
        Log.d(TAG, "notificationDispatch: ");
        // A missing object, or one without a type, stops here with nothing further logged.
        if (notificationObject == null || notificationObject.getType() == null) {
            return;
        }
        Log.d("notification", "notificationDispatch: " + DebuggingHelper.getDumpObjectString(
                notificationObject));
        if (notificationObject.isFromForeground()) {
            Log.d(TAG, "notificationDispatch: for alert");
        }
    }

    public SoundListActivity getInstance() {
        return instance;
    }

    @AfterViews void afterViews() {
        mPermissionHelper = new PermissionHelper(this);
        // Three columns, so cells fill the grid left to right in rows of three.
        recyclerViewLayout.getRecyclerView().setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewLayout.setDataAdapter(adapter);
        recyclerViewLayout.setSwipeable(true);
        // A swipe re-reads the raw resource and replaces the whole list.
        recyclerViewLayout.setOnRefreshListener(this::loadSounds);
        // Set before loadSounds fills the adapter, so every bound cell gets this activity as its
        // listener.
        adapter.setSoundSelectionListener(this);
        loadSounds();
        // Must run before the first long press, because onLongClicked passes buttonAdapter to the
        // dialog.
        prepareButtonMenu();
    }

    @SuppressLint({"ClickableViewAccessibility", "ShowToast"}) @Override protected void onResume() {
        super.onResume();
        AdMobHelper.getInstance().prepareSmartBanner();
    }

    private void prepareButtonMenu() {
        buttonAdapter = new ArrayAdapter<ButtonMenuItem>(this,
                android.R.layout.select_dialog_item, android.R.id.text1, items) {
            // Replaces the default row so that each entry shows its icon to the left of its text,
            // tinted with the accent colour.
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                //Use super class to create the View
                View v = super.getView(position, convertView, parent);
                TextView tv = v.findViewById(android.R.id.text1);

                //Put the text and the image on the TextView
                tv.setText(items[position].getText());
                tv.setCompoundDrawablesWithIntrinsicBounds(items[position].getIcon(), 0, 0, 0);

                //Add margin between image and text (support various screen densities)
                int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(dp5);
                setTextViewDrawableColor(tv, R.color.colorAccent);
                return v;
            }
        };
    }

    /**
     * Reads the whole raw resource into a string and lets Gson parse it into a list of Sound. The
     * TypeToken keeps the generic element type, which a plain ArrayList.class would lose to
     * erasure.
     */
    private void loadSounds() {
        String json = Helper.getInstance()
                .inputStreamToString(getResources().openRawResource(R.raw.sound_list));
        Type type = new TypeToken<ArrayList<Sound>>() {
        }.getType();
        soundList = new Gson().fromJson(json, type);
        adapter.setItems(soundList);
    }

    private void setTextViewDrawableColor(TextView textView, int color) {
        // getCompoundDrawables returns the left, top, right and bottom slots, and only the filled
        // ones are tinted. SRC_IN keeps each drawable's alpha shape and replaces its colour.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(
                        new PorterDuffColorFilter(ContextCompat.getColor(this, color),
                                PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Called on a cell tap; the tap is counted towards the interstitial before the sound plays.
     */
    @Override public void onSoundSelected(Sound sound) {
        DebuggingHelper.dumpObject(sound);
        showInterstitial();
        Helper.getInstance().playSound(sound);
    }

    private void showInterstitial() {
        // Example: the 15th selection brings the count to 15, prepares the interstitial and resets
        // the count to 0, so the next one comes 15 selections later.
        interstitialCount++;
        if (interstitialCount >= 15) {
            AdMobHelper.prepareInterstitial("ca-app-pub-0000000000000000/0000000000");
            interstitialCount = 0;
        }
    }

    /**
     * The cell's menu button opens the same choice dialog as a long press.
     */
    @Override public void onSoundShareSelected(Sound sound) {
        onLongClicked(sound);
    }

    @Override public void onLongClicked(Sound sound) {
        DebuggingHelper.dumpObject(sound);
        new AlertDialog.Builder(this).setTitle("Choose")
                .setAdapter(buttonAdapter, new DialogInterface.OnClickListener() {
                    // item is the row position in buttonAdapter, which is backed by items, so
                    // items[item] is the chosen entry.
                    public void onClick(DialogInterface dialog, int item) {
                        Log.d(TAG, "onLongClicked: " + item);
                        Log.d(TAG, "onLongClicked: " + items[item].getActionEnum().name());

                        switch (items[item].getActionEnum()) {
                            case SHARE:
                                share(sound);
                                break;
                            case CALL:
                                // Each tone option maps to the matching RingtoneManager type
                                // constant, which Helper.setSong receives.
                                setSongWithGrant(sound, RingtoneManager.TYPE_RINGTONE);
                                break;
                            case NOTIFICATION:
                                setSongWithGrant(sound, RingtoneManager.TYPE_NOTIFICATION);
                                break;
                            case ALARM:
                                setSongWithGrant(sound, RingtoneManager.TYPE_ALARM);
                                break;
                        }

                    }
                }).show();
    }

    private void share(Sound sound) {
        // On grant the sound is shared. On denial the choice dialog is shown again so the user can
        // pick again. On never-ask-again an alert points to the app settings.
        mPermissionHelper.check(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .onSuccess(new Runnable() {
                    @Override public void run() {
                        Helper.getInstance().shareAudio(SoundListActivity.this, sound);
                    }
                })
                .onFailure(new Runnable() {
                    @Override public void run() {
                        onLongClicked(sound);
                    }
                }).onNeverAskAgain(this::showPermissionAlert).run();
    }

    @Click(R.id.rightButton) void onRightButtonClick() {
        // Opens the list of store apps.
        PlayStoreAppListActivity_.intent(this).start();
    }

    private void playDefaultRingtone() {
        MediaPlayer.create(this, Settings.System.DEFAULT_RINGTONE_URI).start();
    }

    private void setSongWithGrant(Sound sound, int type) {
        // From Android M, writing system tone settings needs the WRITE_SETTINGS special access,
        // which the user grants on a system screen rather than in a runtime dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                // The package: URI scopes the settings page to this app; the request uses code
                // 200.
                startActivityForResult(intent, 200);
            } else {
                Helper.setSong(type, sound);
            }
        } else {
            // Before M, no per-app write-settings access check is made and the tone is set
            // directly.
            Helper.setSong(type, sound);
        }
    }

    private void showPermissionAlert() {
        // Not cancelable, so it closes only through its Settings or Cancel button.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Permission Error");
        alertDialogBuilder.setMessage(
                "You need to grant storage permission to shareAudio sounds with your friends.")
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Opens this app's details page, where storage permission can still be
                        // turned on after never-ask-again.
                        i.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(i);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.create().show();
    }
}
