/*
 * Holds one immutable tariff of a category, an id, a name and a price, which SVGEventCategory
 * stores keyed by that id and rejects when the id repeats.
 */
package common.svg.stax;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

public class SVGEventTariff {
    private final long id;
    @NotNull
    private final String name;
    @NotNull
    private final BigDecimal price;

    public SVGEventTariff(long id, @NotNull String name, @NotNull BigDecimal price) {
        this.id = id;
        this.name = name;
        this.price = price;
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
}
