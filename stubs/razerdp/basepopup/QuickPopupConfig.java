// Stand-in for BasePopup 2.x (razerdp), not served: only the members this app calls.
package razerdp.basepopup;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings a QuickPopupBuilder applies to its QuickPopup.
 */
public class QuickPopupConfig {

    private int gravity = Gravity.CENTER;
    private int minWidth;
    private Animation showAnimation;
    private Animation dismissAnimation;
    private final Map<Integer, View.OnClickListener> clickListeners = new LinkedHashMap<>();

    public QuickPopupConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * The view with this id in the content calls the listener when clicked; the popup stays open.
     */
    public QuickPopupConfig withClick(int viewId, View.OnClickListener listener) {
        clickListeners.put(viewId, listener);
        return this;
    }

    public QuickPopupConfig minWidth(int minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    public QuickPopupConfig withShowAnimation(Animation showAnimation) {
        this.showAnimation = showAnimation;
        return this;
    }

    public QuickPopupConfig withDismissAnimation(Animation dismissAnimation) {
        this.dismissAnimation = dismissAnimation;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public Animation getShowAnimation() {
        return showAnimation;
    }

    public Animation getDismissAnimation() {
        return dismissAnimation;
    }

    public Map<Integer, View.OnClickListener> getClickListeners() {
        return clickListeners;
    }
}
