/*
 * Publishes the application object and one opened database before any screen runs, then applies
 * the saved theme. Every static accessor, including those on the nested AppComponent and
 * Companion, returns the same instance field. The three database fields hold the same object,
 * which every database getter returns through database. All of these are set only in onCreate, so
 * they read null before it runs.
 */
package com.zenreria.zdzq;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.zenreria.zdzq.data.db.AppDatabase;

/**
 * The application: one singleton holding the database. The static accessors and the database fields are the
 * forms the screens reach it by; all of them give this one instance.
 */
public class App extends Application {
    public static App instance;
    public static App APP;
    public static App appComponent;

    public AppDatabase database;
    public AppDatabase db;
    public AppDatabase repo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = APP = appComponent = this;
        database = db = repo = AppDatabase.open(this);
        // The theme defaults to "light" when nothing is saved, so night mode is off on the first
        // start.
        applyTheme(getSharedPreferences("hhxs_prefs", MODE_PRIVATE).getString("theme", "light"));
    }

    public static App instance() {
        return instance;
    }

    public static App get() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public AppDatabase database() {
        return database;
    }

    public AppDatabase db() {
        return database;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    /** Applies the theme saved under hhxs_prefs/theme: "dark" turns night mode on, "light" and "red" off. */
    public void applyTheme(String theme) {
        AppCompatDelegate.setDefaultNightMode("dark".equals(theme)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static final class AppComponent {
        private AppComponent() {
        }

        public static App get() {
            return instance;
        }

        public static App getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public static App getInstance() {
            return instance;
        }
    }
}
