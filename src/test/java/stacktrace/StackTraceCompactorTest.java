/*
 * Checks that StackTraceCompactor.compress cuts a run of whole adjacent copies of a frame block
 * down to the given maximum, returns the very same array when there is no run, and leaves a
 * trailing part-copy as it is.
 */
package stacktrace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StackTraceCompactorTest {

    /** One frame per letter: "abab" is a, b, a, b. */
    private static StackTraceElement[] trace(String frames) {
        StackTraceElement[] trace = new StackTraceElement[frames.length()];
        // Each letter gives the method name and, as its char value, the line number, so equal
        // letters make equal frames.
        for (int i = 0; i < trace.length; i++)
            trace[i] = new StackTraceElement("demo.Frames", "m" + frames.charAt(i), "Frames.java", frames.charAt(i));
        return trace;
    }

    @Test
    public void keepsARepeatedBlockMaxRepeatsTimes() {
        assertArrayEquals(trace("abab"), new StackTraceCompactor(2).compress(trace("ababab")));
        assertArrayEquals(trace("xababy"), new StackTraceCompactor(2).compress(trace("xababababy")));
        assertArrayEquals(trace("abcd"), new StackTraceCompactor(1).compress(trace("abababcdcdcd")));
    }

    @Test
    public void returnsTheSameArrayWhenNothingRepeats() {
        StackTraceElement[] trace = trace("abcd");
        assertSame(trace, new StackTraceCompactor(2).compress(trace));
    }

    @Test
    public void aBlockThatDoesNotFitAtTheEndIsNoRepeat() {
        StackTraceElement[] trace = trace("abcab");
        assertSame(trace, new StackTraceCompactor(1).compress(trace));
        assertArrayEquals(trace("aba"), new StackTraceCompactor(1).compress(trace("ababa")));
    }
}
