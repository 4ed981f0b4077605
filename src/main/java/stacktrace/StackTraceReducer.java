/*
 * Implementations receive the whole trace array and return the elements to keep.
 */
package stacktrace;

/**
 * Shortens a stack trace; implemented by {@link StackTraceCompactor}.
 */
public interface StackTraceReducer {
    StackTraceElement[] compress(StackTraceElement[] stackTrace);
}
