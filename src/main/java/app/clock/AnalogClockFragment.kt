/*
 * Hosts the analog dial page. Each time a view is built, initViews launches a ViewRefreshJob in a
 * scope that runs on the main thread. onDestroyView cancels only that scope's children and leaves
 * its Job active, so the next view can launch again.
 */
package app.clock

import android.view.View
import app.clock.fragment.BaseBindingFragment
import app.page.PageConfig
import databinding.AnalogClockBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class AnalogClockFragment : BaseBindingFragment<AnalogClockBinding>() {

    override fun getPageConfig(): PageConfig = PageConfig.ANALOG

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    override fun initViews(view: View) {
        scope.launch {
            ViewRefreshJob(this@AnalogClockFragment)
        }
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job.cancelChildren()
    }
}
