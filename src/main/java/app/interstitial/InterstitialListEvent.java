package app.interstitial;

import com.valsavel.android.dto.InterstitialAutomaticoDTO;
import java.util.List;

/**
 * Carries the automatic interstitials parsed from the promotional actions.
 */
public class InterstitialListEvent {

    private List<InterstitialAutomaticoDTO> interstitials;

    public InterstitialListEvent(List<InterstitialAutomaticoDTO> interstitials) {
        // The list is stored as passed; it is not copied or checked for null.
        this.interstitials = interstitials;
    }
}
