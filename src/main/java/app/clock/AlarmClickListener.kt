/*
 * Handles a tap by starting the system activity that lists alarms, launched from the tapped view's
 * own context.
 */
package app.clock

import android.content.Intent
import android.provider.AlarmClock
import android.view.View

/**
 * 点击小时，打开系统闹钟列表
 */
class AlarmClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        view.context.startActivity(Intent(AlarmClock.ACTION_SHOW_ALARMS))
    }
}
