package position;

/**
 * Carries the page position of the content pager.
 */
public class LastPositionEvent {

    private int position;

    /**
     * position is a zero-based ViewPager page index.
     */
    public LastPositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
