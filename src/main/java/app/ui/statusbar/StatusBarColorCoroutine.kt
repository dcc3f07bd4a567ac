/*
 * Applies the surface color to both system bars when run as a suspending block, picking the newer
 * or legacy bar call from settings and API level, then observes the view model's theme color so
 * later changes reach the bars.
 */
package app.ui.statusbar

import android.os.Build
import app.util.StatusBarUtils
import app.web.AppHost
import com.web2native.R
import kotlinx.coroutines.CoroutineScope

class StatusBarColorCoroutine(private val state: AppHost) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // RGB hex string without the alpha channel, e.g. "#1A2B3C"
        val statusBarColor = String.format("#%06X", state.activity.getColor(R.color.surface) and 0xFFFFFF)
        if (state.lazyContent.isInitialized()) {
            state.activity.runOnUiThread(StatusBarRunnable(state, 2))
        }
        // Null settings count as non-legacy, since null != true.
        if (state.settings?.legacySystemBars != true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StatusBarUtils.setSystemBarColors(statusBarColor, statusBarColor, state.mainActivity, true)
            val appViewModel =state.viewModel
            if(appViewModel !=null){
                appViewModel.themeColor?.observe(state.mainActivity, ObserverAdapter(StatusBarObserver(state, statusBarColor, 0), 2))
            }
        } else {
            StatusBarUtils.setSystemBarColorsLegacy(state.activity, statusBarColor, statusBarColor, true)
            val appViewModel = state.viewModel
            if(appViewModel !=null){
                // Same color as the other branch; only the mode argument differs, 1 here versus 0.
                appViewModel.themeColor?.observe(state.mainActivity, ObserverAdapter(StatusBarObserver(state, statusBarColor, 1), 2))
            }
        }
    }
}
