/*
 * Checks SVGEventData, the seat-plan model that holds categories, seats and a price formatter. It
 * covers adding and looking up seats, marking seats with setMy, and the sold-out flag computed by
 * prepare. It also covers the price list, which must be created before it is read. Duplicate ids,
 * unknown categories and out-of-range values are rejected with IllegalArgumentException.
 */
package common.svg.stax;

import common.svg.PriceFormatter;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

import static org.junit.Assert.*;

public class SVGEventDataTest {

    /**
     * Builds a category priced at ten with the given ordinal. Ordinal 0 is rejected, so a
     * rejection test can pass through this helper too.
     */
    private static SVGEventCategory category(long id, int ordinal) {
        SVGEventCategory category = new SVGEventCategory(id, "Category " + id, BigDecimal.TEN);
        category.setOrdinal(ordinal);
        return category;
    }

    private static void assertRejected(Runnable call) {
        try {
            call.run();
            fail();
        } catch (IllegalArgumentException expected) {
            // rejected
        }
    }

    @Test
    public void seatPlanData() {
        // An empty anonymous PriceFormatter is enough, because only the identity of the instance
        // is checked.
        PriceFormatter priceFormatter = new PriceFormatter() { };
        SVGEventData data = new SVGEventData(priceFormatter);
        SVGEventCategory stalls = category(1, 1);
        stalls.addTariff(new SVGEventTariff(10, "Child", new BigDecimal("5.50")));
        stalls.addTariff(new SVGEventTariff(11, "Adult", BigDecimal.TEN));
        SVGEventCategory balcony = category(2, 3);
        SVGEventCategory box = category(3, 2);
        data.addCategory(stalls);
        data.addCategory(balcony);
        data.addCategory(box);

        // The second argument names a category and the third is a state from 0 to 5. Seat 102 is
        // in state 0, which needs no category.
        data.addSeat(new SVGEventSeat(100, 2, 1, false));
        data.addSeat(new SVGEventSeat(101, 3, 3, false));
        data.addSeat(new SVGEventSeat(102, 1, 0, false));

        assertTrue(data.setMy(100));
        assertTrue(data.getSeatMap().get(100L).isMy());
        // setMy returns true for a known seat id and false for an id with no seat.
        assertFalse(data.setMy(999));

        // prepare does not report sold out, because seats 100 and 101 use known categories in
        // states that count.
        assertFalse(data.prepare().isSold());
        assertSame(priceFormatter, data.getPriceFormatter());
        assertEquals(2, stalls.getTariffMap().size());

        data.createOrdinalPriceList();
        // createOrdinalPriceList must run first; before that call, getExistingOrdinalPriceList
        // throws IllegalStateException.
        assertEquals(Arrays.asList(box, balcony, stalls), data.getExistingOrdinalPriceList());
    }

    @Test
    public void soldOutWhenNoSeatUsesACategory() {
        SVGEventData data = new SVGEventData(new PriceFormatter() { });
        // With no seats at all, prepare reports sold out.
        assertTrue(data.prepare().isSold());

        data.addCategory(category(1, 1));
        // states 0, 4 and 5 do not use a category, known or not
        data.addSeat(new SVGEventSeat(1, 1, 0, false));
        data.addSeat(new SVGEventSeat(2, 7, 4, false));
        data.addSeat(new SVGEventSeat(3, 7, 5, true));
        // Category 7 is unknown, but it is accepted in states 4 and 5. None of the three seats
        // counts, so the plan is still sold out.
        assertTrue(data.prepare().isSold());
    }

    @Test
    public void invalidDataIsRejected() {
        SVGEventData data = new SVGEventData(new PriceFormatter() { });
        data.addCategory(category(1, 1));
        data.addSeat(new SVGEventSeat(1, 1, 2, false));

        // A second category with id 1 is rejected even though its ordinal differs.
        assertRejected(() -> data.addCategory(category(1, 2)));
        // Seat id 1 is already taken. Category 9 does not exist, so a state that uses a category
        // rejects it.
        assertRejected(() -> data.addSeat(new SVGEventSeat(1, 1, 1, false)));
        assertRejected(() -> data.addSeat(new SVGEventSeat(2, 9, 3, false)));
        // States outside 0 to 5 already fail in the seat constructor, before any data is involved.
        assertRejected(() -> new SVGEventSeat(3, 1, 6, false));
        assertRejected(() -> new SVGEventSeat(3, 1, -1, false));
        assertRejected(() -> category(2, 0));

        SVGEventCategory category = category(3, 1);
        category.addTariff(new SVGEventTariff(1, "Adult", BigDecimal.ONE));
        // Tariff ids must be unique within a category; a different name does not help.
        assertRejected(() -> category.addTariff(new SVGEventTariff(1, "Child", BigDecimal.ONE)));

        try {
            data.getExistingOrdinalPriceList();
            fail();
        } catch (IllegalStateException expected) {
            // not created yet
        }
    }
}
