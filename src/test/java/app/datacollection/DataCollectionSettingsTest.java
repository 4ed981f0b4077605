/*
 * Checks how DataCollectionSettings settles dataCollectionEnabled. The flag is true by default,
 * takes the manifest meta-data value when one is present, and takes a value stored in its
 * preferences over both, as seen by a newly built instance.
 */
package app.datacollection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionSettingsTest {

    private static final String KEY = "firebase_data_collection_default_enabled";

    @Test
    public void enabledWhenNothingSaysOtherwise() {
        assertTrue(new DataCollectionSettings(RuntimeEnvironment.getApplication(), "none", null)
                .dataCollectionEnabled);
    }

    @Test
    public void manifestMetaDataDecidesUntilAPreferenceIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putBoolean(KEY, false);
        // The meta-data is put straight into the shadow package info, so the settings read it as
        // if it came from the app manifest.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = metaData;

        DataCollectionSettings settings = new DataCollectionSettings(context, "app", null);
        assertFalse(settings.dataCollectionEnabled);

        // commit writes synchronously, so the next instance built with the same arguments reads
        // the stored true over the manifest's false.
        settings.preferences.edit().putBoolean(KEY, true).commit();
        assertTrue(new DataCollectionSettings(context, "app", null).dataCollectionEnabled);
    }
}
