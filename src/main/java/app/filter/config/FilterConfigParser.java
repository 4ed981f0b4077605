/*
 * Builds a chain of image filters from a JSON asset whose top-level keys name filters and whose
 * nested objects hold their settings. parse reads the asset through readJsonFromAsset and adds a
 * plain ImageFilter first. It then checks every known key in a fixed order, appends a configured
 * filter for each key that is present, and wraps the list in a FilterGroupBase. Numbers pass
 * through BigDecimal to become floats or ints, JSON arrays go through toFloatArray and curve
 * strings through toPointArray. The list lives in the filters field, so calls to parse share it.
 */
package app.filter.config;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.dravovio.emoji.photoeditor.R;

import imagefilter.BilateralFilter;
import imagefilter.BoxBlurFilter;
import imagefilter.BrightnessFilter;
import imagefilter.BulgeDistortionFilter;
import imagefilter.ColorBalanceFilter;
import imagefilter.ColorInvertFilter;
import imagefilter.Convolution3x3Filter;
import imagefilter.ContrastFilter;
import imagefilter.CrosshatchFilter;
import imagefilter.DilationFilter;
import imagefilter.FalseColorFilter;
import imagefilter.FilterGroupBase;
import imagefilter.GaussianBlurFilter;
import imagefilter.GlassSphereFilter;
import imagefilter.GrayscaleFilter;
import imagefilter.HueFilter;
import imagefilter.ImageFilter;
import imagefilter.KuwaharaFilter;
import imagefilter.NonMaximumSuppressionFilter;
import imagefilter.PixelationFilter;
import imagefilter.RgbDilationFilter;
import imagefilter.RgbFilter;
import imagefilter.SaturationFilter;
import imagefilter.SepiaFilter;
import imagefilter.SharpenFilter;
import imagefilter.SmoothToonFilter;
import imagefilter.SphereRefractionFilter;
import imagefilter.SwirlFilter;
import imagefilter.ToneCurveFilter;
import imagefilter.ToonFilter;
import imagefilter.WeakPixelInclusionFilter;
import imagefilter.WhiteBalanceFilter;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterConfigParser {

    /**
     * Used both to open assets and to look up the string resource that prefixes the paths of
     * lookup bitmaps.
     */
    public Context context;
    /**
     * Asset path of the JSON config, handed to AssetManager.open by readJsonFromAsset.
     */
    public String configPath;
    /**
     * parse never clears this list, so a second call appends another plain ImageFilter and another
     * copy of every configured filter after the first set, and the new group holds both sets.
     */
    public List<ImageFilter> filters = new LinkedList<ImageFilter>();

    public FilterConfigParser(Context context, String path) {
        this.context = context;
        configPath = path;
    }


    /**
     * The group's order is the order of the checks below, not the order of keys in the JSON text.
     * On a JSONException or IOException partway through, the filters already appended stay and the
     * group is still returned. For example, if "ContrastFilter" maps to a number rather than an
     * object, getJSONObject throws, and the group holds only the plain filter plus any
     * BrightnessFilter. A NumberFormatException from toPointArray is not caught here and leaves
     * parse.
     */
    public FilterGroupBase parse() {
        // Added before anything is read, so even an unreadable or empty config yields a group
        // holding one filter.
        filters.add(new ImageFilter());
        try {
            String json = readJsonFromAsset(configPath);
            // An unreadable config (null) is an IO failure: the group keeps only the plain filter.
            if (json == null)
                return new FilterGroupBase(filters);
            // Text that is not a JSON object throws here, which leaves only the plain filter in
            // the group.
            JSONObject jsonObject = new JSONObject(json);
            // For filters with a single value, a present setting goes to the constructor, and a
            // missing one selects the no-argument constructor with whatever default it sets.
            if (jsonObject.has("BrightnessFilter")) {
                JSONObject param = jsonObject.getJSONObject("BrightnessFilter");
                if (param.has("brightness")) {
                    // getDouble gives a double, and BigDecimal.valueOf(...).floatValue() narrows
                    // it to the float the constructor takes.
                    BrightnessFilter f = new BrightnessFilter(
                            BigDecimal.valueOf(param.getDouble("brightness")).floatValue());
                    filters.add(f);
                }
                else {
                    filters.add(new BrightnessFilter());
                }
            }

            if (jsonObject.has("ContrastFilter")) {
                JSONObject param = jsonObject.getJSONObject("ContrastFilter");
                if (param.has("contrast")) {
                    ContrastFilter f = new ContrastFilter(
                            BigDecimal.valueOf(param.getDouble("contrast")).floatValue());
                    filters.add(f);
                }
                else {
                    filters.add(new ContrastFilter());
                }
            }

            // Only the key's presence is tested and its value is never read, so any JSON value
            // under this key adds the filter.
            if (jsonObject.has("ColorInvertFilter")) {
                filters.add(new ColorInvertFilter());
            }

            if (jsonObject.has("HueFilter")) {
                JSONObject param = jsonObject.getJSONObject("HueFilter");
                if (param.has("hue")) {
                    HueFilter f = new HueFilter(
                            BigDecimal.valueOf(param.getDouble("hue")).floatValue());
                    filters.add(f);
                }
                else {
                    filters.add(new HueFilter());
                }
            }

            if (jsonObject.has("GrayscaleFilter")) {
                filters.add(new GrayscaleFilter());
            }

            if (jsonObject.has("SepiaFilter")) {
                JSONObject param = jsonObject.getJSONObject("SepiaFilter");
                if (param.has("intensity")) {
                    SepiaFilter f = new SepiaFilter(
                            BigDecimal.valueOf(param.getDouble("intensity")).floatValue());
                    filters.add(f);
                }
                else {
                    filters.add(new SepiaFilter());
                }
            }

            if (jsonObject.has("SharpenFilter")) {
                JSONObject param = jsonObject.getJSONObject("SharpenFilter");
                if (param.has("sharpness")) {
                    SharpenFilter f = new SharpenFilter(
                            BigDecimal.valueOf(param.getDouble("sharpness")).floatValue());
                    filters.add(f);
                }
                else {
                    filters.add(new SharpenFilter());
                }
            }

            // Each setting is applied on its own, so keys that are left out keep whatever the
            // constructor set.
            if (jsonObject.has("3x3ConvolutionFilter")) {
                JSONObject param = jsonObject.getJSONObject("3x3ConvolutionFilter");

                Convolution3x3Filter f = new Convolution3x3Filter();
                // The kernel is passed at whatever length the JSON array has, because toFloatArray
                // does not check for nine entries.
                if (param.has("convolutionKernel"))
                    f.setConvolutionKernel(toFloatArray(param.getJSONArray("convolutionKernel")));
                if (param.has("texelWidth"))
                    f.setTexelWidth(BigDecimal.valueOf(param.getDouble("texelWidth")).floatValue());
                if (param.has("texelHeight"))
                    f.setTexelHeight(BigDecimal.valueOf(param.getDouble("texelHeight")).floatValue());
                if (param.has("size"))
                    f.setSize(BigDecimal.valueOf(param.getDouble("size")).floatValue());

                filters.add(f);
            }

            if (jsonObject.has("SaturationFilter")) {
                JSONObject param = jsonObject.getJSONObject("SaturationFilter");
                if (param.has("saturation")) {
                    SaturationFilter f = new SaturationFilter(
                            BigDecimal.valueOf(param.getDouble("saturation")).floatValue());
                    filters.add(f);
                }
                else {
                    filters.add(new SaturationFilter());
                }
            }

            // The channels are independent: {"red": 1.2} changes only the red setting, and blue
            // and green keep their defaults.
            if (jsonObject.has("RGBFilter")) {
                JSONObject param = jsonObject.getJSONObject("RGBFilter");
                RgbFilter f = new RgbFilter();

                if (param.has("red"))
                    f.setRed(BigDecimal.valueOf(param.getDouble("red")).floatValue());
                if (param.has("blue"))
                    f.setBlue(BigDecimal.valueOf(param.getDouble("blue")).floatValue());
                if (param.has("green"))
                    f.setGreen(BigDecimal.valueOf(param.getDouble("green")).floatValue());

                filters.add(f);
            }

            if (jsonObject.has("PixelationFilter")) {
                JSONObject param = jsonObject.getJSONObject("PixelationFilter");
                PixelationFilter f = new PixelationFilter();

                if (param.has("pixel"))
                    f.setPixel(BigDecimal.valueOf(param.getDouble("pixel")).floatValue());

                filters.add(f);
            }

            if (jsonObject.has("BilateralFilter")) {
                JSONObject param = jsonObject.getJSONObject("BilateralFilter");
                BilateralFilter f = new BilateralFilter();

                if (param.has("distanceNormalizationFactor"))
                    f.setDistanceNormalizationFactor(BigDecimal.valueOf(param.getDouble("distanceNormalizationFactor")).floatValue());

                filters.add(f);
            }

            if (jsonObject.has("HalftoneFilter")) {
                JSONObject param = jsonObject.getJSONObject("HalftoneFilter");
                HalftoneFilter f = new HalftoneFilter();

                if (param.has("fractionalWidthOfAPixel"))
                    f.setFractionalWidthOfAPixel(BigDecimal.valueOf(param.getDouble("fractionalWidthOfAPixel")).floatValue());

                filters.add(f);
            }

            if (jsonObject.has("ColorBalanceFilter")) {
                JSONObject param = jsonObject.getJSONObject("ColorBalanceFilter");
                ColorBalanceFilter f = new ColorBalanceFilter();
                // Read from the key "showdows", so a config must use that exact spelling to reach
                // setShadows.
                if (param.has("showdows"))
                    f.setShadows(toFloatArray(param.getJSONArray("showdows")));
                if (param.has("midtones"))
                    f.setMidtones(toFloatArray(param.getJSONArray("midtones")));
                if (param.has("highlights"))
                    f.setHighlights(toFloatArray(param.getJSONArray("highlights")));

                filters.add(f);
            }

            if (jsonObject.has("FalseColorFilter")) {
                JSONObject param = jsonObject.getJSONObject("FalseColorFilter");
                FalseColorFilter f = new FalseColorFilter();

                // A colour is set only when all three of its components are present. With firstRed
                // and firstGreen but no firstBlue, the first colour keeps its default.
                if (param.has("firstRed") && param.has("firstGreen") && param.has("firstBlue"))
                    f.setFirstColor(new float[] {
                                    BigDecimal.valueOf(param.getDouble("firstRed")).floatValue(),
                                    BigDecimal.valueOf(param.getDouble("firstGreen")).floatValue(),
                                    BigDecimal.valueOf(param.getDouble("firstBlue")).floatValue()
                    });

                if (param.has("secondRed") && param.has("secondGreen") && param.has("secondBlue"))
                    f.setSecondColor(new float[]{
                            BigDecimal.valueOf(param.getDouble("secondRed")).floatValue(),
                            BigDecimal.valueOf(param.getDouble("secondGreen")).floatValue(),
                            BigDecimal.valueOf(param.getDouble("secondBlue")).floatValue()
                    });

                filters.add(f);
            }

            if (jsonObject.has("WeakPixelInclusionFilter")) {
                filters.add(new WeakPixelInclusionFilter());
            }

            if (jsonObject.has("SwirlFilter")) {
                JSONObject param = jsonObject.getJSONObject("SwirlFilter");

                SwirlFilter f = new SwirlFilter();
                // The centre needs both PointFx and PointFy, and either one alone leaves the
                // default centre. radius and angle are applied separately.
                if (param.has("PointFx") && param.has("PointFy"))
                    f.setCenter(new PointF(
                            BigDecimal.valueOf(param.getDouble("PointFx")).floatValue(),
                            BigDecimal.valueOf(param.getDouble("PointFy")).floatValue()
                    ));
                if (param.has("radius"))
                    f.setRadius(BigDecimal.valueOf(param.getDouble("radius")).floatValue());
                if (param.has("angle"))
                    f.setAngle(BigDecimal.valueOf(param.getDouble("angle")).floatValue());

                filters.add(f);
            }

            if (jsonObject.has("SphereRefractionFilter")) {
                JSONObject param = jsonObject.getJSONObject("SphereRefractionFilter");
                SphereRefractionFilter f = new SphereRefractionFilter();

                // Same centre rule as the swirl: both coordinates or neither.
                if (param.has("PointFx") && param.has("PointFy"))
                    f.setCenter(new PointF(
                            BigDecimal.valueOf(param.getDouble("PointFx")).floatValue(),
                            BigDecimal.valueOf(param.getDouble("PointFy")).floatValue()
                    ));
                if (param.has("radius"))
                    f.setRadius(BigDecimal.valueOf(param.getDouble("radius")).floatValue());
                if (param.has("refractiveIndex"))
                    f.setRefractiveIndex(BigDecimal.valueOf(param.getDouble("refractiveIndex")).floatValue());

                filters.add(f);
            }

            if (jsonObject.has("GlassSphereFilter")) {
                JSONObject param = jsonObject.getJSONObject("GlassSphereFilter");
                GlassSphereFilter f = new GlassSphereFilter();

                // Same centre rule as the swirl. radius and refractiveIndex are each optional.
                if (param.has("PointFx") && param.has("PointFy"))
                    f.setCenter(new PointF(
                            BigDecimal.valueOf(param.getDouble("PointFx")).floatValue(),
                            BigDecimal.valueOf(param.getDouble("PointFy")).floatValue()
                    ));
                if (param.has("radius"))
                    f.setRadius(BigDecimal.valueOf(param.getDouble("radius")).floatValue());
                if (param.has("refractiveIndex"))
                    f.setRefractiveIndex(BigDecimal.valueOf(param.getDouble("refractiveIndex")).floatValue());

                filters.add(f);
            }

            if (jsonObject.has("NonMaximumSuppressionFilter")) {
                filters.add(new NonMaximumSuppressionFilter());
            }

            // A present kernel goes to the constructor at its given length. Otherwise the
            // no-argument constructor supplies its own kernel.
            if (jsonObject.has("LaplacianFilter")) {
                JSONObject param = jsonObject.getJSONObject("LaplacianFilter");

                if (param.has("ConvolutionKernel"))
                    filters.add(new LaplacianFilter(
                            toFloatArray(param.getJSONArray("ConvolutionKernel"))
                    ));
                else
                    filters.add(new LaplacianFilter());
            }

            if (jsonObject.has("BulgeDistortionFilter")) {
                JSONObject param = jsonObject.getJSONObject("BulgeDistortionFilter");

                BulgeDistortionFilter f = new BulgeDistortionFilter();
                // Same centre rule as the swirl. radius and scale are each optional.
                if (param.has("PointFx") && param.has("PointFy"))
                    f.setCenter(new PointF(
                            BigDecimal.valueOf(param.getDouble("PointFx")).floatValue(),
                            BigDecimal.valueOf(param.getDouble("PointFy")).floatValue()
                    ));
                if (param.has("radius"))
                    f.setRadius(BigDecimal.valueOf(param.getDouble("radius")).floatValue());
                if (param.has("scale"))
                    f.setScale(BigDecimal.valueOf(param.getDouble("scale")).floatValue());

                filters.add(f);
            }


            if (jsonObject.has("SmoothToonFilter")) {
                filters.add(new SmoothToonFilter());
            }

            if (jsonObject.has("ToonFilter")) {
                JSONObject param = jsonObject.getJSONObject("ToonFilter");

                ToonFilter f = new ToonFilter();
                // threshold and quantizationLevels are each optional. quantizationLevels is passed
                // as a float and is not rounded here.
                if (param.has("threshold"))
                    f.setThreshold(BigDecimal.valueOf(param.getDouble("threshold")).floatValue());
                if (param.has("quantizationLevels"))
                    f.setQuantizationLevels(BigDecimal.valueOf(param.getDouble("quantizationLevels")).floatValue());

                filters.add(f);
            }


            if (jsonObject.has("RGBDilationFilter")) {
                JSONObject param = jsonObject.getJSONObject("RGBDilationFilter");
                // BigDecimal.intValue drops the fraction toward zero, so a radius of 2.7 becomes 2
                // and -1.5 becomes -1.
                if (param.has("radius"))
                    filters.add(new RgbDilationFilter(BigDecimal.valueOf(param.getDouble("radius")).intValue()));
                else
                    filters.add(new RgbDilationFilter());

            }

            if (jsonObject.has("KuwaharaFilter")) {
                JSONObject param = jsonObject.getJSONObject("KuwaharaFilter");

                KuwaharaFilter f = new KuwaharaFilter();
                // Same truncation as the RGB dilation radius: 3.9 becomes 3.
                if (param.has("radius"))
                    f.setRadius(BigDecimal.valueOf(param.getDouble("radius")).intValue());
                filters.add(f);
            }

            if (jsonObject.has("DilationFilter")) {
                JSONObject param = jsonObject.getJSONObject("DilationFilter");
                // Truncated radius when present, constructor default otherwise.
                if (param.has("radius"))
                    filters.add(new DilationFilter(BigDecimal.valueOf(param.getDouble("radius")).intValue()));
                else
                    filters.add(new DilationFilter());

            }

            if (jsonObject.has("BoxBlurFilter")) {
                JSONObject param = jsonObject.getJSONObject("BoxBlurFilter");
                // Truncated radius when present, constructor default otherwise.
                if (param.has("radius"))
                    filters.add(new BoxBlurFilter(BigDecimal.valueOf(param.getDouble("radius")).intValue()));
                else
                    filters.add(new BoxBlurFilter());

            }

            if (jsonObject.has("CrosshatchFilter")) {
                JSONObject param = jsonObject.getJSONObject("CrosshatchFilter");

                CrosshatchFilter f = new CrosshatchFilter();
                // Spacing and line width are each optional and stay floats.
                if (param.has("crossHatchSpacing"))
                    f.setCrossHatchSpacing(BigDecimal.valueOf(param.getDouble("crossHatchSpacing")).floatValue());
                if (param.has("lineWidth"))
                    f.setLineWidth(BigDecimal.valueOf(param.getDouble("lineWidth")).floatValue());

                filters.add(f);
            }

            if (jsonObject.has("GaussianBlurFilter")) {
                JSONObject param = jsonObject.getJSONObject("GaussianBlurFilter");

                GaussianBlurFilter f = new GaussianBlurFilter();
                if (param.has("blurSize"))
                    f.setBlurSize(BigDecimal.valueOf(param.getDouble("blurSize")).floatValue());

                filters.add(f);
            }

            if (jsonObject.has("WhiteBalanceFilter")) {
                JSONObject param = jsonObject.getJSONObject("WhiteBalanceFilter");

                WhiteBalanceFilter f = new WhiteBalanceFilter();
                // temperature and tint are applied separately, so a config may set just one.
                if (param.has("temperature"))
                    f.setTemperature(BigDecimal.valueOf(param.getDouble("temperature")).floatValue());
                if (param.has("tint"))
                    f.setTint(BigDecimal.valueOf(param.getDouble("tint")).floatValue());

                filters.add(f);
            }

            if (jsonObject.has("ToneCurveFilter")) {
                JSONObject param = jsonObject.getJSONObject("ToneCurveFilter");

                // Each curve string is parsed by toPointArray. A malformed number in it throws
                // NumberFormatException, which the catches below do not handle.
                ToneCurveFilter f = new ToneCurveFilter();
                // Each key that is present sets its own curve: Rgb the composite one, R, G and B
                // the channel ones.
                if (param.has("Rgb"))
                    f.setRgbCompositeControlPoints(toPointArray(param.getString("Rgb")));
                if (param.has("R"))
                    f.setRedControlPoints(toPointArray(param.getString("R")));
                if (param.has("G"))
                    f.setGreenControlPoints(toPointArray(param.getString("G")));
                if (param.has("B"))
                    f.setBlueControlPoints(toPointArray(param.getString("B")));

                filters.add(f);
            }


            if (jsonObject.has("LookupFilter")) {
                JSONObject param = jsonObject.getJSONObject("LookupFilter");

                LookupFilter f = new LookupFilter();
                if (param.has("intensity"))
                    f.setIntensity(BigDecimal.valueOf(param.getDouble("intensity")).floatValue());

                // The bitmap name is joined to the directory held in the lookupconfigpath string
                // resource. A missing asset throws IOException, which is caught below, so this
                // LookupFilter is not added and the later checks never run.
                if (param.has("bitmap")) {
                    String bitmap = param.getString("bitmap");
                    InputStream is = context.getAssets().open(
                            context.getString(R.string.lookupconfigpath) + "/" + bitmap);
                    // BitmapFactory.decodeStream returns null for data it cannot decode, and
                    // setBitmap then receives that null.
                    f.setBitmap(BitmapFactory.decodeStream(is));
                    is.close();
                }

                filters.add(f);
            }

            if (jsonObject.has("BeautyFilter")) {
                JSONObject param = jsonObject.getJSONObject("BeautyFilter");

                BeautyFilter f = new BeautyFilter();
                // beautyLevel and brightLevel are each optional and independent.
                if (param.has("beautyLevel"))
                    f.setBeautyLevel(BigDecimal.valueOf(param.getDouble("beautyLevel")).floatValue());

                if (param.has("brightLevel"))
                    f.setBrightLevel(BigDecimal.valueOf(param.getDouble("brightLevel")).floatValue());

                filters.add(f);
            }


        }
        catch (JSONException e) {
            // Parsing stops at the first bad value, and the filters appended before it are kept.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after success or after either caught exception, so the caller always gets a
        // group and never null.
        return new FilterGroupBase(filters);
    }

    /**
     * Converts each element with getDouble, so numeric strings such as "0.5" are accepted, and a
     * non-numeric element throws JSONException. An empty JSON array gives an empty float array.
     */
    public final float[] toFloatArray(JSONArray jsonArray) throws JSONException {
        float[] result = new float[jsonArray.length()];
        for (int i = 0;i < jsonArray.length();i ++) {
            result[i] = BigDecimal.valueOf(jsonArray.getDouble(i)).floatValue();
        }
        return result;
    }

    // Parses a string of "(x, y)" pairs into points
    public final PointF[] toPointArray(String string) {
        // Example: "(0, 0)(128, 140)(255, 255)" loses its spaces, each ")(" turns into a comma,
        // and the parentheses are dropped, which leaves "0,0,128,140,255,255". That splits into
        // six numbers. Commas written between pairs, as in "(0,0),(1,1)", end up the same once the
        // parentheses go.
        String[] items = string.replace(" ", "").replace(")(", ",").replace("(", "")
                .replace(")", "").split(",");
        // An empty input splits into one empty item, and Float.parseFloat throws
        // NumberFormatException on it.
        float[] resultArray = new float[items.length];
        int count = 0;
        for (String s : items) {
            resultArray[count++] = Float.parseFloat(s);
        }

        // Integer division drops an unpaired trailing number: five numbers give two points, and
        // the fifth is ignored.
        PointF[] result = new PointF[resultArray.length / 2];
        int i_start = 0;
        for (int i = 0;i < result.length;i ++) {
            // Numbers are taken two at a time as x then y, so the six numbers above give (0,0),
            // (128,140) and (255,255).
            result[i] = new PointF(resultArray[i_start], resultArray[i_start + 1]);
            i_start += 2;
        }
        return result;
    }

    /**
     * Reads the asset into a buffer sized by available() and decodes it as UTF-8. Any IOException
     * is printed and turned into null, which parse treats as an unreadable config.
     */
    public final String readJsonFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
