/*
 * Holds one seat of an event: its id, the id of its category, a state the constructor limits to 0
 * through 5, and a my flag that code in the package can only switch on, never off.
 */
package common.svg.stax;

public class SVGEventSeat {
    private final long id;
    private final long categoryId;
    private final int state;
    private boolean my;

    public SVGEventSeat(long id, long categoryId, int state, boolean my) {
        if (state < 0 || state > 5) {
            throw new IllegalArgumentException("state");
        }
        this.id = id;
        this.categoryId = categoryId;
        this.state = state;
        this.my = my;
    }

    public long getId() {
        return id;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public int getState() {
        return state;
    }

    public boolean isMy() {
        return my;
    }

    void setMy() {
        my = true;
    }
}
