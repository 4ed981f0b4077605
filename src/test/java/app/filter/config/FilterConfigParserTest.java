/*
 * Tests FilterConfigParser on the app's own config assets and on JSON written at test time into a
 * temporary package served through a wrapped Context. Each parsed list starts with a plain
 * ImageFilter. The known filters follow in the parser's own fixed order, not the JSON key order,
 * and unknown keys are skipped. The tests also pin defaults for absent keys, the reading of colour
 * balance arrays and tone curve point strings, the lookup picture's folder, and that parsing stops
 * at the first bad entry.
 */
package app.filter.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import imagefilter.BrightnessFilter;
import imagefilter.ColorBalanceFilter;
import imagefilter.ColorInvertFilter;
import imagefilter.ImageFilter;
import imagefilter.RgbFilter;
import imagefilter.SepiaFilter;
import imagefilter.SwirlFilter;
import imagefilter.ToneCurveFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** FilterConfigParser's rules, on the app's configs and on configs written here. */
@RunWith(RobolectricTestRunner.class)
public class FilterConfigParserTest {
    /**
     * The test application, whose real assets hold the config/ and lookup/ files.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Parses json as the only asset (c.json) of a context. */
    private List<ImageFilter> parse(String json) throws Exception {
        // A throwaway zip with an .apk name holds the JSON as assets/c.json, because AssetManager
        // reads assets from a package path like this.
        File apk = File.createTempFile("config", ".apk");
        // try-with-resources closes the zip, so it is complete on disk before the AssetManager
        // opens it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/c.json"));
            zip.write(json.getBytes("UTF-8"));
        }
        // A fresh AssetManager sees only this package, so the parser cannot pick up the app's own
        // assets.
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden; every other call goes to the application.
        Context context = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        // The asset name passed here must match the zip entry, c.json.
        return new FilterConfigParser(context, "c.json").parse().getFilters();
    }

    /**
     * Comparing classes keeps the order checks independent of each filter's field values.
     */
    private static List<Class<?>> classes(List<ImageFilter> filters) {
        List<Class<?>> result = new ArrayList<>();
        for (ImageFilter f : filters)
            result.add(f.getClass());
        return result;
    }

    @Test
    public void filtersComeInTheParsersOrderAfterAPlainFilter() throws Exception {
        // The JSON lists ToneCurve, Sepia, an unknown key, Brightness and ColorInvert. The
        // expected list drops the unknown key and puts the rest as Brightness, ColorInvert, Sepia,
        // ToneCurve behind the leading ImageFilter.
        List<ImageFilter> filters = parse("{\"ToneCurveFilter\":{},\"SepiaFilter\":{\"intensity\":0.3},"
                + "\"Unknown\":{},\"BrightnessFilter\":{\"brightness\":0.1},\"ColorInvertFilter\":{}}");
        assertEquals(List.of(ImageFilter.class, BrightnessFilter.class, ColorInvertFilter.class, SepiaFilter.class,
                ToneCurveFilter.class), classes(filters));
        // In that order Brightness is at index 1 and Sepia at index 3, and each carries its value
        // from the JSON.
        assertEquals(0.1f, ((BrightnessFilter) filters.get(1)).brightness, 0f);
        assertEquals(0.3f, ((SepiaFilter) filters.get(3)).intensity, 0f);
        // An empty object still yields the leading plain filter.
        assertEquals(List.of(ImageFilter.class), classes(parse("{}")));
    }

    @Test
    public void absentKeysKeepTheFiltersDefaults() throws Exception {
        // The key "RGBFilter" yields an RgbFilter, and SwirlFilter is given only "PointFx" without
        // its partner coordinate.
        List<ImageFilter> filters = parse("{\"SepiaFilter\":{},\"RGBFilter\":{\"red\":0.5},"
                + "\"SwirlFilter\":{\"PointFx\":0.2,\"angle\":2}}");
        // An empty object leaves Sepia's intensity at what a new SepiaFilter has.
        assertEquals(new SepiaFilter().intensity, ((SepiaFilter) filters.get(1)).intensity, 0f);
        RgbFilter rgb = (RgbFilter) filters.get(2);
        // Only red is given, so green and blue stay at 1.
        assertArrayEquals(new float[]{0.5f, 1f, 1f}, new float[]{rgb.red, rgb.green, rgb.blue}, 0f);
        SwirlFilter swirl = (SwirlFilter) filters.get(3);
        assertEquals(new PointF(0.5f, 0.5f), swirl.center); // one coordinate alone is ignored
        // The angle is still read even though the lone coordinate is dropped.
        assertEquals(2f, swirl.angle, 0f);
    }

    @Test
    public void colourBalanceReadsShowdowsAndToneCurveReadsItsPoints() throws Exception {
        // 2_vintage.json is one of the app's own assets. Its colour balance and tone curve filters
        // land at indexes 2 and 3.
        List<ImageFilter> vintage = new FilterConfigParser(app, "config/2_vintage.json").parse().getFilters();
        ColorBalanceFilter balance = (ColorBalanceFilter) vintage.get(2);
        assertArrayEquals(new float[]{0.1f, 0f, -0.1f}, balance.shadows, 0f);
        assertArrayEquals(new float[]{0f, 0f, 0.1f}, balance.highlights, 0f);
        assertArrayEquals(new PointF[]{new PointF(0, 0), new PointF(128, 140), new PointF(255, 255)},
                ((ToneCurveFilter) vintage.get(3)).rgbCompositeControlPoints);

        // The colour balance key is spelled "shadows" here, which the parser does not read. The
        // point strings mix spacing and include a triple.
        List<ImageFilter> filters = parse("{\"ColorBalanceFilter\":{\"shadows\":[1,1,1]},"
                + "\"ToneCurveFilter\":{\"Rgb\":\"(0, 0) (64,70)(255, 255, 9)\",\"R\":\"(0,9)\",\"B\":\"(0,7)\"}}");
        // Because "shadows" is not the key read, [1,1,1] leaves the shadows at zeros.
        assertArrayEquals(new float[3], ((ColorBalanceFilter) filters.get(1)).shadows, 0f);
        ToneCurveFilter curve = (ToneCurveFilter) filters.get(2);
        // Points are "(x, y)" with free spacing, and "(255, 255, 9)" still gives (255, 255), so a
        // third number is dropped.
        assertArrayEquals(new PointF[]{new PointF(0, 0), new PointF(64, 70), new PointF(255, 255)},
                curve.rgbCompositeControlPoints);
        // R and B are read from their own keys. With no G key, the green points stay those of a
        // new ToneCurveFilter.
        assertArrayEquals(new PointF[]{new PointF(0, 9)}, curve.redControlPoints);
        assertArrayEquals(new ToneCurveFilter().greenControlPoints, curve.greenControlPoints);
        assertArrayEquals(new PointF[]{new PointF(0, 7)}, curve.blueControlPoints);
    }

    @Test
    public void lookupImageIsReadFromTheLookupFolder() throws Exception {
        // 3_lookup.json makes the parser load a picture from the lookup folder, and the test
        // compares its width with lookup/lookup_1.png decoded directly.
        List<ImageFilter> filters = new FilterConfigParser(app, "config/3_lookup.json").parse().getFilters();
        LookupFilter lookup = (LookupFilter) filters.get(1);
        assertEquals(0.8f, lookup.intensity, 0f);
        int width = BitmapFactory.decodeStream(app.getAssets().open("lookup/lookup_1.png")).getWidth();
        assertEquals(width, lookup.getBitmap().getWidth());
    }

    @Test
    public void aConfigStopsAtABadValueAndKeepsWhatCameBefore() throws Exception {
        // ContrastFilter given as a number instead of an object stops parsing: Brightness is kept
        // and Sepia is lost.
        assertEquals(List.of(ImageFilter.class, BrightnessFilter.class),
                classes(parse("{\"BrightnessFilter\":{},\"ContrastFilter\":7,\"SepiaFilter\":{}}")));
        // A LookupFilter whose bitmap file does not exist also stops parsing, so BeautyFilter is
        // dropped while Sepia stays.
        assertEquals(List.of(ImageFilter.class, SepiaFilter.class),
                classes(parse("{\"SepiaFilter\":{},\"LookupFilter\":{\"bitmap\":\"absent.png\"},\"BeautyFilter\":{}}")));
        // A non-number inside "showdows" drops the ColorBalanceFilter itself and the
        // ToneCurveFilter after it.
        assertEquals(List.of(ImageFilter.class),
                classes(parse("{\"ColorBalanceFilter\":{\"showdows\":[\"x\"]},\"ToneCurveFilter\":{}}")));
        // A config file that does not exist yields only the leading plain filter, not an error.
        assertEquals(List.of(ImageFilter.class),
                classes(new FilterConfigParser(app, "config/absent.json").parse().getFilters()));
    }
}
