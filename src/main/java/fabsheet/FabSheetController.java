package fabsheet;

import android.view.View;
import android.widget.TextView;

import com.gordonwong.materialsheetfab.MaterialSheetFab;
import com.valsavel.android.configuration.Fab;

/**
 * Holds the FAB, its material sheet and the sheet's buttons. The sheet of this layout has no video
 * or store button, so those getters give null.
 */
public class FabSheetController {

    private Fab fab;
    private MaterialSheetFab materialSheet;
    private TextView exclusiveLabel;
    private TextView surpriseLabel;
    private TextView shareLabel;
    private View videoButton;
    private View storeButton;
    /**
     * This stays 0 until setSheetColor is called. As a color int, 0 is fully transparent, and
     * getStatusBarColor then returns it.
     */
    private int sheetColor;

    public Fab getFab() {
        return fab;
    }

    public void setFab(Fab fab) {
        this.fab = fab;
    }

    public MaterialSheetFab getMaterialSheet() {
        return materialSheet;
    }

    public void setMaterialSheet(MaterialSheetFab materialSheet) {
        this.materialSheet = materialSheet;
    }

    public void setExclusiveLabel(TextView exclusiveLabel) {
        this.exclusiveLabel = exclusiveLabel;
    }

    public void setSurpriseLabel(TextView surpriseLabel) {
        this.surpriseLabel = surpriseLabel;
    }

    public void setShareLabel(TextView shareLabel) {
        this.shareLabel = shareLabel;
    }

    /**
     * The label TextViews serve as the sheet's buttons. These three getters return whatever the
     * label setters were given, so click listeners go on the labels.
     */
    public View getExclusiveButton() {
        return exclusiveLabel;
    }

    public View getSurpriseButton() {
        return surpriseLabel;
    }

    public View getShareButton() {
        return shareLabel;
    }

    public View getVideoButton() {
        return videoButton;
    }

    public View getStoreButton() {
        return storeButton;
    }

    /**
     * The sheet color is the status bar color while the sheet is shown.
     */
    public int getStatusBarColor() {
        return sheetColor;
    }

    public void setSheetColor(int sheetColor) {
        this.sheetColor = sheetColor;
    }
}
