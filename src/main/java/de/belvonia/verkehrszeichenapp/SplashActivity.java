package de.belvonia.verkehrszeichenapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.belvonia.verkehrszeichenapp.helper.GreenDaoHelper;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds after database setup.
     */
    private long _duration = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setze des Splash-Layouts
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Database setup and the delay run off the UI thread. finally starts MainActivity_ even if
        // the sleep is interrupted, unless the user left the splash screen meanwhile (onPause
        // finishes it).
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    GreenDaoHelper.initDatabase(SplashActivity.this.getApplicationContext(), GreenDaoHelper.DB_NAME);
                    sleep(_duration);
                 } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (!SplashActivity.this.isFinishing()) {
                        SplashActivity.this.startActivity(SplashActivity.this.getStartIntent());
                    }
                }
            }
        };
        splashThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Gibt den Intent zurück, der die nächste Activity starten soll.
     * @return Intent
     */
    protected Intent getStartIntent() {
        // Returns an intent for the generated MainActivity_, which performs the view injection.
        return new Intent(this, MainActivity_.class);
    }
}
