/*
 * Read-only data for an internet problem screen: a message id, a title, a subtitle, an action
 * label and the fragment that uses them.
 */
package app.model2;

import com.valsavel.android.fragments.InternetProblemFragment;

public class InternetProblemInfo {

    private int messageId;
    private String title;
    private String subtitle;
    private String actionLabel;
    private InternetProblemFragment fragment;


    /**
     * Parameters come in a different order from the fields: the fragment comes third, between the
     * title and the subtitle.
     */
    public InternetProblemInfo(int messageId, String title, InternetProblemFragment fragment, String subtitle, String actionLabel) {
        this.messageId = messageId;
        this.title = title;
        this.subtitle = subtitle;
        this.fragment = fragment;
        this.actionLabel = actionLabel;
    }

    public int getMessageId() {
        return messageId;
    }

    public InternetProblemFragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getActionLabel() {
        return actionLabel;
    }
}
