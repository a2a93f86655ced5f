/*
 * Adapts Spring's PageRequest to raw offset and limit paging, sorting by ascending id unless a
 * Sort is given.
 */
package ir.telletia.domain.model;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

public class OffsetLimitPageable extends PageRequest {

    private int offset;
    private int limit;

    public OffsetLimitPageable(int offset, int limit) {
        // PageRequest throws if the offset is negative or the limit is below one.
        super(offset, limit,  Sort.by(Sort.Direction.ASC, "id"));
        this.offset = offset;
        this.limit = limit;

    }
    public OffsetLimitPageable(int offset, int limit,Sort sort) {
        super(offset, limit,  sort);
        this.offset = offset;
    }

    /**
     * Returns the raw offset, not page times size, so new OffsetLimitPageable(20, 10) gives 20
     * rather than 200.
     */
    @Override
    public long getOffset() {
        return this.offset;
    }

}
