/*
 * Decides once, in the constructor, whether data collection is on, and keeps that flag together
 * with the preferences and context it used. A value saved under
 * firebase_data_collection_default_enabled in a preferences file named after persistenceKey wins.
 * If there is none, the app's manifest metadata under the same key decides. If neither has it,
 * collection stays enabled.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.events.Publisher;

/**
 * Handles Firebase specific settings around data collection.
 */
public class DataCollectionSettings {

  /**
   * Only the constructor sets this flag here.
   */
  public boolean dataCollectionEnabled;

  public final SharedPreferences preferences;
  public final Context context;

  public DataCollectionSettings(
      Context appContext, String persistenceKey, Publisher firebaseProperties) {
    // From Android N on, device-protected storage is used so the setting can be read before the
    // user unlocks the device after boot.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      appContext = androidx.core.content.ContextCompat.createDeviceProtectedStorageContext(appContext);
    }
    context = appContext;

    // Each persistenceKey gets its own file, so two keys never share a saved value.
    preferences =
        context.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);

    if (preferences.contains("firebase_data_collection_default_enabled")) {
      dataCollectionEnabled = preferences.getBoolean("firebase_data_collection_default_enabled",
          true);
    } else {
      // enabled unless the manifest metadata says otherwise
      dataCollectionEnabled = true;
      // If the package cannot be found, the exception is swallowed and the flag keeps its default
      // of true.
      try {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
          // Without GET_META_DATA, ApplicationInfo.metaData is null.
          ApplicationInfo ai =
              packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
          if (ai != null && ai.metaData != null && ai.metaData.containsKey(
              "firebase_data_collection_default_enabled")) {
            dataCollectionEnabled = ai.metaData.getBoolean(
                "firebase_data_collection_default_enabled");
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
      }
    }

  }
}
