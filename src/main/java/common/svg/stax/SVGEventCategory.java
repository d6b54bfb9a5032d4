/*
 * Holds one price category of an event: a fixed id, name and base price, plus optional tariffs
 * keyed by id. SVGEventData marks it used through the package-private setter when a seat in state
 * 1 to 3 refers to it, and sorts categories by that flag and by ordinal; ordinal and index stay 0
 * until set, and their setters accept only positive numbers.
 */
package common.svg.stax;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SVGEventCategory {
    private final long id;
    @NotNull
    private final String name;
    @NotNull
    private final BigDecimal price;
    @Nullable
    private Map<Long, SVGEventTariff> tariffMap;
    private boolean used;
    private int ordinal;
    private int index;

    public SVGEventCategory(long id, @NotNull String name, @NotNull BigDecimal price) {
        this.id = id;
        this.name = name;
        this.price = price;
    }

    public void addTariff(@NotNull SVGEventTariff tariff) {
        if (tariffMap == null) {
            tariffMap = new LinkedHashMap<>();
        }
        SVGEventTariff old = tariffMap.put(tariff.getId(), tariff);
        if (old != null) {
            throw new IllegalArgumentException("duplicated tariff");
        }
    }

    public long getId() {
        return id;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    @NotNull
    public BigDecimal getPrice() {
        return this.price;
    }

    @Nullable
    public Map<Long, SVGEventTariff> getTariffMap() {
        return tariffMap;
    }

    boolean isUsed() {
        return used;
    }

    void setUsed() {
        used = true;
    }

    int getOrdinal() {
        return ordinal;
    }

    void setOrdinal(int ordinal) {
        // Rejecting 0 and negatives keeps 0 free to mean not yet assigned.
        if (ordinal <= 0) {
            throw new IllegalArgumentException();
        }
        this.ordinal = ordinal;
    }

    int getIndex() {
        return index;
    }

    void setIndex(int index) {
        if (index <= 0) {
            throw new IllegalArgumentException();
        }
        this.index = index;
    }
}
