/*
 * Shortens stack traces that contain repeating cycles, such as deep recursion, by keeping at most
 * maxRepeats consecutive copies of each repeating run of frames. A HashMap records each frame's
 * last index. When a frame recurs at distance p, the next p frames are compared with the previous
 * p frames.
 */
package stacktrace;

import java.util.HashMap;
import java.util.Map;

public class StackTraceCompactor implements StackTraceReducer
{
	public final int maxRepeats;

	public StackTraceCompactor(int maxRepeats)
	{
		this.maxRepeats = maxRepeats;
	}

	// Overall complexity is O(nw) where n is number of trace elements, w is size of sliding window,
	// that is the distance between two same stack trace elements
	@Override
	public StackTraceElement[] compress(StackTraceElement[] stackTrace)
	{
		int maxRepeats = this.maxRepeats;
		int repeats = 1;
		Map<StackTraceElement, Integer> lastOccurrences = new HashMap<StackTraceElement, Integer>();
		StackTraceElement[] compressed = new StackTraceElement[stackTrace.length];
		int s = 0; // Position of compressed array
		for (int i = 0; i < stackTrace.length; i++)
		{
			StackTraceElement stackTraceElement = stackTrace[i];
			Integer last = lastOccurrences.get(stackTraceElement);
			boolean continuousPeriod = false;
			if (last != null)
			{
				int lastOcc = last;
				int lastIdx = i;
				int period = lastIdx - lastOcc;
				// A period is tested only when a full copy fits. E.g. A B A B A B with maxRepeats
				// 2: at index 2 the run A B matches, so it is copied and repeats becomes 2. At
				// index 4 it matches again but is skipped, giving A B A B.
				if (lastIdx + period <= stackTrace.length)
				{
					continuousPeriod = true;
					for (int j = 0; j < period; j++)
						if (!stackTrace[lastOcc + j].equals(stackTrace[lastIdx + j]))
						{
							continuousPeriod = false;
							break;
						}
				}
			}
			lastOccurrences.put(stackTraceElement, i);

			if (continuousPeriod)
			{
				int jump = i - last;
				if (repeats < maxRepeats)
				{
					System.arraycopy(stackTrace, i, compressed, s, jump);
					s += jump;
					repeats++;
				}
				i += jump - 1;
			}
			else
			{
				repeats = 1;
				compressed[s++] = stackTrace[i];
			}
		}
		StackTraceElement[] compactTrace = new StackTraceElement[s];
		System.arraycopy(compressed, 0, compactTrace, 0, s);
		return s < stackTrace.length ? compactTrace : stackTrace;
	}
}
