// Stand-in for BasePopup 2.x (razerdp), not served: only the members this app calls.
package razerdp.basepopup;

import android.content.Context;

import razerdp.widget.QuickPopup;

/**
 * Builds a QuickPopup from a layout id and a QuickPopupConfig.
 */
public class QuickPopupBuilder {

    private final Context context;
    private int contentViewId;
    private QuickPopupConfig config = new QuickPopupConfig();

    private QuickPopupBuilder(Context context) {
        this.context = context;
    }

    public static QuickPopupBuilder with(Context context) {
        return new QuickPopupBuilder(context);
    }

    public QuickPopupBuilder contentView(int resId) {
        this.contentViewId = resId;
        return this;
    }

    public QuickPopupBuilder config(QuickPopupConfig config) {
        this.config = config;
        return this;
    }

    public QuickPopup build() {
        return new QuickPopup(context, contentViewId, config);
    }

    /**
     * Builds the popup and shows it at once.
     */
    public QuickPopup show() {
        QuickPopup popup = build();
        popup.showPopupWindow();
        return popup;
    }
}
