// Stand-in for the layout-to-binding table the data-binding compiler generates for an app (no such
// compiler runs in this build): the binding layouts of com.alrelix.iotandroid, written out by hand.
package androidx.databinding;

import android.view.View;

import com.alrelix.iotandroid.R;
import com.alrelix.iotandroid.databinding.ActivityTianmaoLoginBindingImpl;
import com.alrelix.iotandroid.databinding.ActivityTianmaoMainListBindingImpl;
import com.alrelix.iotandroid.databinding.DialogAddControlPopBindingImpl;
import com.alrelix.iotandroid.databinding.DialogAddControlPwdPopBindingImpl;
import com.alrelix.iotandroid.databinding.DialogEditControlPopBindingImpl;
import com.alrelix.iotandroid.databinding.PopupCheckAddBindingImpl;

/**
 * Maps each binding layout (by R.layout id, and by the "layout/NAME_0" tag on its root) to the
 * binding class made for it.
 */
class DataBinderMapperImpl {

    /**
     * The layout id for a root tag, or 0 when the tag names no binding layout.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_tianmao_login_0":
                return R.layout.activity_tianmao_login;
            case "layout/activity_tianmao_main_list_0":
                return R.layout.activity_tianmao_main_list;
            case "layout/dialog_add_control_pop_0":
                return R.layout.dialog_add_control_pop;
            case "layout/dialog_add_control_pwd_pop_0":
                return R.layout.dialog_add_control_pwd_pop;
            case "layout/dialog_edit_control_pop_0":
                return R.layout.dialog_edit_control_pop;
            case "layout/popup_check_add_0":
                return R.layout.popup_check_add;
            default:
                return 0;
        }
    }

    /**
     * A new binding for the root of an inflated layoutId, or null when layoutId is no binding
     * layout. The root must carry that layout's tag.
     */
    ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (layoutId == R.layout.activity_tianmao_login) {
            if ("layout/activity_tianmao_login_0".equals(tag)) {
                return new ActivityTianmaoLoginBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_tianmao_login is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.activity_tianmao_main_list) {
            if ("layout/activity_tianmao_main_list_0".equals(tag)) {
                return new ActivityTianmaoMainListBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_tianmao_main_list is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.dialog_add_control_pop) {
            if ("layout/dialog_add_control_pop_0".equals(tag)) {
                return new DialogAddControlPopBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for dialog_add_control_pop is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.dialog_add_control_pwd_pop) {
            if ("layout/dialog_add_control_pwd_pop_0".equals(tag)) {
                return new DialogAddControlPwdPopBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for dialog_add_control_pwd_pop is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.dialog_edit_control_pop) {
            if ("layout/dialog_edit_control_pop_0".equals(tag)) {
                return new DialogEditControlPopBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for dialog_edit_control_pop is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.popup_check_add) {
            if ("layout/popup_check_add_0".equals(tag)) {
                return new PopupCheckAddBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for popup_check_add is invalid. Received: " + tag);
        }
        return null;
    }
}
