/*
 * Holds a LinearLayoutCompat root and four AppCompatTextViews: settingFeedback, settingFollow,
 * settingLink and settingVersion. getRoot returns the root. Every field is final and set only in
 * the constructor, so each inflated hierarchy needs its own binding and the references never
 * change afterwards.
 */
package databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class SettingBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final AppCompatTextView settingFeedback;
    public final AppCompatTextView settingFollow;
    public final AppCompatTextView settingLink;
    public final AppCompatTextView settingVersion;

    public SettingBinding(
            LinearLayoutCompat rootView,
            AppCompatTextView settingFeedback,
            AppCompatTextView settingFollow,
            AppCompatTextView settingLink,
            AppCompatTextView settingVersion) {
        this.rootView = rootView;
        this.settingFeedback = settingFeedback;
        this.settingFollow = settingFollow;
        this.settingLink = settingLink;
        this.settingVersion = settingVersion;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
