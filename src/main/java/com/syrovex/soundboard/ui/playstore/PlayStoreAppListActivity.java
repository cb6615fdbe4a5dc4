package com.syrovex.soundboard.ui.playstore;

import android.content.Intent;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syrovex.soundboard.R;
import com.syrovex.soundboard.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

/**
 * Lists the apps named in res/values/arrays.xml. A tap opens that app's store page.
 */
@EActivity(R.layout.activity_playstore)
public class PlayStoreAppListActivity extends BaseActivity {
    @ViewById ListView appList;

    @AfterViews void afterViews() {
        appList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.app_titles)));
    }

    @ItemClick(R.id.appList) void appClicked(int position) {
        String packageName = getResources().getStringArray(R.array.app_packages)[position];
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName)));
    }
}
