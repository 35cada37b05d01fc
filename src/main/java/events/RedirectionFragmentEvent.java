/*
 * Bundles a container view id, a fragment and a tag, each set once in the constructor and handed
 * back unchanged by its getter; nothing here checks for null or a zero id.
 */
package events;

import androidx.fragment.app.Fragment;

/**
 * A fragment to put into a container under a tag.
 */
public class RedirectionFragmentEvent {

    private int containerId;
    private Fragment fragment;
    private String tag;

    public RedirectionFragmentEvent(int containerId, Fragment fragment, String tag) {
        this.containerId = containerId;
        this.fragment = fragment;
        this.tag = tag;
    }

    public int getContainerId() {
        return containerId;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTag() {
        return tag;
    }
}
