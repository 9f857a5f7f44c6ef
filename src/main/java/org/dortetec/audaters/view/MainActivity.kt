package org.dortetec.audaters.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import gyshile.armor.R

class MainActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply night mode 1 to every live delegate before the activity is created
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Runs after the mode change, so this activity is created with mode 1 already set.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
