/*
 * Android application entry point that sets up the bundled framework once, when the class loads,
 * from an embedded JSON configuration and a list of integration classes. The platform then calls
 * attachBaseContext and later onCreate, which adds the framework's activity and component
 * callbacks.
 */
package com.lorvaria.touchpicretoucher;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.eco.amplitude.AmplitudeAdapter;
import com.eco.appgalleryupdatehandler.AppGalleryUpdateManager;
import com.eco.bemetrics.BeMetrics;
import com.eco.framework.Framework;
import com.eco.gdpr.GDPRManager;
import com.eco.rxbase.ActivityCallback;
import com.eco.rxbase.ComponentCallback;
import com.eco.rxbase.Wrapper;
import com.lorvaria.touchpicretoucher.core.App;

public class SsdApplication extends App {
  /**
   * JSON app description handed to Framework.init; its keys describe the build, privacy and
   * analytics settings and library versions.
   */
  static String appJson = "{\"orientation\":\"portrait\",\"inner_id\":\"android.577988.appgallery\",\"build_name\":\"1.0.0\",\"platform\":\"android\",\"gdpr_support\":\"default\",\"auth_gdpr\":false,\"company_id\":26,\"public_api_key\":\"YOUR_PUBLIC_API_KEY\",\"main_privacy_domain\":\"https://privacy.studio.example/api/v3/privacy/\",\"reserve_privacy_domain\":\"https://privacy.studio.example/api/v3/privacy/\",\"build_tech_version\":16,\"main_analytics_domain\":\"https://events.studio.example/receiver/api/v2/events\",\"reserve_analytics_domain\":\"https://events.studio.example/receiver/api/v2/events\",\"versions\":{\"rxbase\":\"2.6.1\",\"sadmanager\":\"5.4.13\",\"acsconfig\":\"1.2.7\",\"adfactory\":\"2.4.4\",\"crosspromovideo\":\"2.1.6\",\"crosspromofs\":\"3.3.13\",\"crosspromonative\":\"2.3.0\",\"crosspromohtml\":\"1.0.0\",\"standardbannerbase\":\"2.2.6\",\"crosspromobanner\":\"2.1.5\",\"launchscreen\":\"6.0.8\",\"internalfs\":\"1.2.1\",\"analytic-base\":\"3.4.2\",\"amplitude\":\"1.2.2\",\"bemetrics-nogoogleproduct\":\"3.5.1\",\"framework-full\":\"5.7.26\",\"appgalleryupdatehandler\":\"0.0.4\",\"gdpr\":\"3.3.3\",\"sadpurchase-appgallery\":\"3.3.1\"},\"InnerID\":\"android.577988.appgallery\",\"AmplitudeID\":\"YOUR_AMPLITUDE_ID\",\"project_type\":\"native\"}";
  /**
   * Filled in by the static block, so it holds the same array that Framework.init receives.
   */
  static Class<? extends Wrapper>[] integrationClass;

  static {
    // Runs once when the class is first loaded, before any lifecycle method of this instance.
    Framework.init(appJson, integrationClass = new Class[]{AmplitudeAdapter.class, BeMetrics.class,
        AppGalleryUpdateManager.class, GDPRManager.class});
  }

  @Override public void onCreate() {
    super.onCreate();
    // Registered after super.onCreate, so the parent class finishes its setup first.
    registerActivityLifecycleCallbacks(new ActivityCallback());
    registerComponentCallbacks(new ComponentCallback());
  }

  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Needs the base context attached by the previous line.
    MultiDex.install(this);
  }
}
