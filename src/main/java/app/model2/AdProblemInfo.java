/*
 * Immutable holder for an ad failure: a numeric code, a message, whether a retry is allowed and
 * how many retries there have been, plus the fragment that shows it.
 */
package app.model2;

import com.valsavel.android.fragments.AdProblemFragment;

public class AdProblemInfo {

    private int code;
    private String message;
    private AdProblemFragment fragment;
    private int retryCount;
    private boolean retryable;


    /**
     * The argument order differs from the field order: the retry count comes first and the message
     * comes last, so callers must follow this signature.
     */
    public AdProblemInfo(int retryCount, boolean retryable, int code, AdProblemFragment fragment, String message) {
        this.code = code;
        this.message = message;
        this.fragment = fragment;
        this.retryable = retryable;
        this.retryCount = retryCount;
    }

    public int getCode() {
        return code;
    }


    public AdProblemFragment getFragment() {
        return fragment;
    }


    public String getMessage() {
        return message;
    }


    public int getRetryCount() {
        return retryCount;
    }

    public boolean isRetryable() {
        return retryable;
    }
}
