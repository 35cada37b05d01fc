package favorites;

/**
 * Carries the drawable resource for the favorite menu icon.
 */
public class FavoriteToastEvent {

    private int value;

    /**
     * value must be a drawable resource id, such as an R.drawable constant.
     */
    public FavoriteToastEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
