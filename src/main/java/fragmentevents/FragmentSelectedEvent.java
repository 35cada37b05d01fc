/*
 * Wraps the BackHandlingFragment that became selected; it is set once in the constructor, returned
 * as is, and a null value is not rejected.
 */
package fragmentevents;

import com.valsavel.android.core.BackHandlingFragment;

/**
 * Carries the fragment that is now selected.
 */
public class FragmentSelectedEvent {

    private BackHandlingFragment fragment;

    public FragmentSelectedEvent(BackHandlingFragment fragment) {
        this.fragment = fragment;
    }

    public BackHandlingFragment getFragment() {
        return fragment;
    }
}
