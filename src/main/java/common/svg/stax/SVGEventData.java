/*
 * Collects the categories and seats of one event keyed by id and derives summary state from them.
 * Categories must be added before any seat in state 1 to 3 that refers to them, since addSeat
 * looks the category up at once and marks it used. prepare then clears the lookup cache and sets
 * sold, and createOrdinalPriceList must run before getExistingOrdinalPriceList, which otherwise
 * throws.
 */
package common.svg.stax;

import common.svg.PriceFormatter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SVGEventData {
    @NotNull
    private final PriceFormatter priceFormatter;
    @NotNull
    private final Map<Long, SVGEventCategory> categoryMap;
    @NotNull
    private final Map<Long, SVGEventSeat> seatMap;
    private boolean sold;
    @Nullable
    private SVGEventCategory lastCategory;
    @Nullable
    private List<SVGEventCategory> ordinalPriceList;

    public SVGEventData(@NotNull PriceFormatter priceFormatter) {
        this.categoryMap = new HashMap<>();
        this.seatMap = new HashMap<>();
        this.priceFormatter = priceFormatter;
    }

    public void addCategory(@NotNull SVGEventCategory category) {
        SVGEventCategory old = categoryMap.put(category.getId(), category);
        if (old != null) {
            throw new IllegalArgumentException("duplicated category");
        }
    }

    public void addSeat(@NotNull SVGEventSeat seat) {
        SVGEventSeat old = seatMap.put(seat.getId(), seat);
        if (old != null) {
            throw new IllegalArgumentException("duplicated seat");
        }

        int state = seat.getState();
        // only seats in states 1..3 mark their category as used
        if (state >= 1 && state <= 3) {
            if (lastCategory == null || lastCategory.getId() != seat.getCategoryId()) {
                lastCategory = categoryMap.get(seat.getCategoryId());
                // Only reached for states 1 to 3, so seats in other states may name an id missing
                // from categoryMap.
                if (lastCategory == null) {
                    throw new IllegalArgumentException("unknown category");
                }
            }
            lastCategory.setUsed();
        }
    }

    public boolean setMy(long seatId) {
        SVGEventSeat seat = seatMap.get(seatId);
        if (seat == null) {
            // An unknown id is reported by the return value rather than an exception.
            return false;
        }
        seat.setMy();
        return true;
    }

    @NotNull
    SVGEventData prepare() {
        lastCategory = null;

        // Starts true and stays true when no category is used, including when categoryMap is
        // empty.
        sold = true;
        for (SVGEventCategory category : categoryMap.values()) {
            if (category.isUsed()) {
                sold = false;
                break;
            }
        }

        return this;
    }

    @NotNull
    PriceFormatter getPriceFormatter() {
        return this.priceFormatter;
    }

    @NotNull
    Map<Long, SVGEventCategory> getCategoryMap() {
        return this.categoryMap;
    }

    @NotNull
    Map<Long, SVGEventSeat> getSeatMap() {
        return this.seatMap;
    }

    boolean isSold() {
        return sold;
    }

    void createOrdinalPriceList() {
        this.ordinalPriceList = new ArrayList<>(this.categoryMap.values());
        // Used categories come first, then ascending ordinal; for A used with ordinal 2, B unused
        // with ordinal 1 and C used with ordinal 1 the list is C, A, B. Ties keep the HashMap's
        // iteration order, since List.sort is stable.
        this.ordinalPriceList.sort(Comparator.<SVGEventCategory>comparingInt(category -> category.isUsed() ? 1 : 0)
                .reversed()
                .thenComparingInt(SVGEventCategory::getOrdinal));
    }

    @NotNull
    List<SVGEventCategory> getExistingOrdinalPriceList() {
        if (this.ordinalPriceList == null) {
            throw new IllegalStateException();
        }
        return this.ordinalPriceList;
    }
}
