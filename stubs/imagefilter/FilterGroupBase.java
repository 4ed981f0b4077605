// Stand-in for the GPU image filter library (GL shaders): its filter group.
package imagefilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of filters that is itself a filter; groups may hold groups.
 */
public class FilterGroupBase extends ImageFilter {
    private final List<ImageFilter> filters;

    /**
     * Keeps the given list (null means an empty one).
     */
    public FilterGroupBase(List<ImageFilter> filters) {
        this.filters = filters == null ? new ArrayList<ImageFilter>() : filters;
    }

    public void addFilter(ImageFilter filter) {
        filters.add(filter);
    }

    public List<ImageFilter> getFilters() {
        return filters;
    }
}
