/*
 * Activates the metrics SDK once per process when the application starts, with a key from string
 * resources, then turns on automatic activity tracking.
 */
package org.dortetec.audaters

import android.app.Application
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import gyshile.armor.R

class MyApplication: Application() {
    override fun onCreate() {
        super.onCreate()
        val config = YandexMetricaConfig.newConfigBuilder(applicationContext.getString(R.string.app_metrica_key)).build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)
    }
}
