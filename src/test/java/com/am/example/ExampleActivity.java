/*
 * A plain activity that forwards each lifecycle callback, back presses and configuration changes
 * to Wrapper's matching static method, and whose only content is a button that calls
 * Wrapper.onClickStopAllAds. Start-up callbacks reach Wrapper after the framework's super call;
 * teardown callbacks and back presses reach it before.
 */
package com.am.example;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.am.wrapper.Wrapper;

/**
 * The host's part: a game activity whose lifecycle calls Wrapper's, with one "Stop all ads" button.
 */
public class ExampleActivity extends Activity {
    /**
     * Public so tests can click it directly.
     */
    public Button stopAllAdsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopAllAdsButton = new Button(this);
        stopAllAdsButton.setText("Stop all ads");
        stopAllAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Wrapper.onClickStopAllAds(ExampleActivity.this);
            }
        });
        // The content must be set before Wrapper.onCreate, whose ad layer is added on top of it;
        // WrapperTest finds that layer as the content's second child.
        setContentView(stopAllAdsButton);
        Wrapper.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Wrapper.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Wrapper.onResume(this);
    }

    @Override
    protected void onPause() {
        // Wrapper hears of pause, stop and destroy while the activity is still in its earlier
        // state, before the framework's super call runs.
        Wrapper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Wrapper.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Wrapper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // By default super finishes the activity, so Wrapper is told first.
        Wrapper.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Wrapper.onConfigurationChanged(this, newConfig);
    }
}
