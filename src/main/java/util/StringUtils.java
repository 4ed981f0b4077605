/*
 * Static helpers with no state. concat uses Java's +, so a null argument becomes the text "null".
 * concatAll changes the builder it is given.
 */
package util;

/**
 * String joining helpers.
 */
public class StringUtils {

    /**
     * Returns first followed by second.
     */
    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends every part to builder and returns the builder's whole text.
     */
    public static String concatAll(StringBuilder builder, String... parts) {
        // Parts are appended in order after whatever the builder already holds: builder "a" with
        // parts "b" and "c" returns "abc", and the builder keeps it.
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Returns a new StringBuilder holding text.
     */
    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder(text);
    }
}
