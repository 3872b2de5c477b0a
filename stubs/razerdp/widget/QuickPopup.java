// Stand-in for BasePopup 2.x (razerdp), not served: only the members this app calls.
package razerdp.widget;

import android.content.Context;
import android.view.View;

import java.util.Map;

import razerdp.basepopup.BasePopupWindow;
import razerdp.basepopup.QuickPopupConfig;

/**
 * Popup made by QuickPopupBuilder: its content is the given layout, set up from the config.
 */
public class QuickPopup extends BasePopupWindow {

    private final int contentViewId;
    private final QuickPopupConfig config;

    public QuickPopup(Context context, int contentViewId, QuickPopupConfig config) {
        super(context);
        this.contentViewId = contentViewId;
        this.config = config;
        setPopupGravity(config.getGravity());
        setMinWidth(config.getMinWidth());
        setShowAnimation(config.getShowAnimation());
        setDismissAnimation(config.getDismissAnimation());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(contentViewId);
    }

    @Override
    protected void onViewCreated(View contentView) {
        for (Map.Entry<Integer, View.OnClickListener> entry : config.getClickListeners().entrySet()) {
            View view = contentView.findViewById(entry.getKey());
            if (view != null) {
                view.setOnClickListener(entry.getValue());
            }
        }
    }
}
