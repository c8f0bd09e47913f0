/*
 * Receives MRAID companion, close-button and VAST activity callbacks, and forwards each one to its
 * target, which is cast to VastPresenter or VastActivity depending on the callback. The target's
 * runtime type must therefore suit the callbacks actually delivered, or the cast throws. Companion
 * events (load, show failure, close, expiry, browser clicks) go to the presenter's companion
 * handling. onProgress uses the mode fixed at construction to choose between skip countdown,
 * quartile tracking and playback monitoring. The presenter's view state, position window, stall
 * counter and max percent are read and changed in place here.
 */
package io.bidmachine.iab.vast.activity

import android.view.KeyEvent
import io.bidmachine.AdProcessCallback
import io.bidmachine.AdProcessWrapper
import io.bidmachine.core.AppUtils
import io.bidmachine.iab.IabError
import io.bidmachine.iab.mraid.MraidInterstitial
import io.bidmachine.iab.mraid.MraidInterstitialListener
import io.bidmachine.iab.utils.IabClickCallback
import io.bidmachine.iab.vast.TrackingEvent
import io.bidmachine.iab.vast.VastActivityListener
import io.bidmachine.iab.vast.VastErrorCode
import io.bidmachine.iab.vast.VastLog
import io.bidmachine.iab.vast.VastRequest
import io.bidmachine.iab.view.CloseableViewListener
import io.bidmachine.internal.StartTaskRunnable
import io.bidmachine.internal.TaskRunnable
import io.bidmachine.internal.VastEventTracker
import io.bidmachine.rendering.model.PrivacySheetParams
import kotlin.math.ceil
import kotlin.math.min

class VastEventAdapter(
    val target: KeyEvent.Callback,
    type: Int
) : MraidInterstitialListener, CloseableViewListener, VastActivityListener {

    /**
     * Any value other than VIDEO_SKIP_MODE or VIDEO_QUARTILE_MODE selects the playback-monitoring
     * branch of onProgress.
     */
    val mode = type

    override fun onCloseClick() {
        val presenter = target as VastPresenter
        // The close is reported to the presenter's current action listener together with its
        // request and an IabError of code 5.
        presenter.fireClose(presenter.currentActionListener, presenter.vastRequest, IabError(5, "Close button clicked"))
    }

    override fun onCountdownFinished() {}

    fun handleVastRequest(vastRequest: VastRequest) {
        // Nothing happens when the activity has no holder. Otherwise the holder's adapter is
        // notified on the main thread, and the process is then marked finished through the
        // holder's callback, which must wrap an AdProcessCallback.
        val holder = (target as VastActivity).holder
        if (holder != null) {
            val listener = holder.vastEventAdapter
            if (listener != null) {
                AppUtils.runOnMainThread(TaskRunnable(listener, 1))
            }

            ((holder.callback as AdProcessWrapper).processCallback as AdProcessCallback).processFinished()
        }
    }

    override fun onShowFailed(interstitial: MraidInterstitial, error: IabError) {
        (target as VastPresenter).handleCompanionError(error)
    }

    override fun onExpand(interstitial: MraidInterstitial, url: String, callback: IabClickCallback) {}

    override fun onOpenBrowser(interstitial: MraidInterstitial, url: String, callback: IabClickCallback) {
        // The click is marked handled before the presenter processes the URL against its
        // companion.
        callback.clickHandled()
        val presenter = target as VastPresenter
        VastPresenter.processClick(presenter, presenter.companion, url)
    }

    override fun onLoadFailed(interstitial: MraidInterstitial, error: IabError) {
        (target as VastPresenter).handleCompanionError(error)
    }

    override fun onShowPrivacySheet(interstitial: MraidInterstitial, params: PrivacySheetParams) {}

    override fun onShown(interstitial: MraidInterstitial) {}

    override fun onMessage(interstitial: MraidInterstitial, message: String) {}

    override fun onPlayVideo(interstitial: MraidInterstitial, url: String, callback: IabClickCallback) {}

    override fun onClose(interstitial: MraidInterstitial) {
        (target as VastPresenter).handleCompanionClose()
    }

    override fun onExpired(interstitial: MraidInterstitial, error: IabError) {
        val presenter = target as VastPresenter
        VastLog.error(presenter.logTag, "handleCompanionExpired - %s", error)
        // The companion-expired error is sent only when a request exists. A present companion is
        // then released and prepared again.
        presenter.vastRequest?.apply {
            sendError(VastErrorCode.COMPANION_EXPIRED)
        }

        if (presenter.companion != null) {
            presenter.releaseCompanion()
            presenter.prepareCompanion(true)
        }
    }

    override fun onLoaded(interstitial: MraidInterstitial) {
        val presenter = target as VastPresenter
        // A companion that loads while not meant to be visible stays loaded and is not shown.
        if (presenter.viewState.isCompanionShown) {
            VastPresenter.prepareCompanionContainer(presenter)
            interstitial.show(null, presenter, false)
        }
    }

    // The mode picks skip countdown, quartile tracking, or playback hang detection
    fun onProgress(percent: Float, duration: Int, position: Int) {
        if (mode == VIDEO_SKIP_MODE) {
            val presenter = target as VastPresenter
            val skipProperties = presenter.viewState
            // There is no countdown when skipping is already enabled or no skip time is set. Once
            // the countdown finishes, isSkipEnabled makes later ticks return here.
            if (skipProperties.isSkipEnabled || skipProperties.skipTime == 0.0f) {
                return
            }
            val vastAd = presenter.vastRequest.vastAd
            // With skipTime 5 s and position 2300 ms, remaining is 2700 ms and progress is 46, so
            // the countdown shows 46 and ceil(2.7) = 3 seconds.
            val durationMs = skipProperties.skipTime * 1000.0f
            val currentPosition = position.toFloat()
            val remainingTime = durationMs - currentPosition
            val skipProgress = (currentPosition * 100f / durationMs).toInt()
            val logTag = presenter.logTag
            VastLog.debug(logTag, "Skip percent: %s", skipProgress)
            if (skipProgress < 100) {
                val skipCountdown = presenter.skipCountdown
                if (skipCountdown != null) {
                    skipCountdown.update(skipProgress, ceil(remainingTime / 1000.0).toInt())
                }
            }
            // At position 5000 or later, remaining reaches 0, and progress is then at least 100,
            // so the countdown is not updated. Instead the skip time is cleared and skipping is
            // enabled before the presenter is told.
            if (remainingTime <= 0.0f) {
                skipProperties.skipTime = 0.0f
                skipProperties.isSkipEnabled = true
                VastPresenter.handleSkipCountdownFinished(presenter)
            }
        } else if (mode == VIDEO_QUARTILE_MODE) {
            val presenter = target as VastPresenter
            // Tracking stops only once playback is completed and the third quartile is the current
            // step.
            if (!presenter.viewState.isCompleted || presenter.viewState.currentQuartile != 3) {
                val vastAd = presenter.vastRequest.vastAd
                val currentPlayedQuartile = presenter.viewState.currentQuartile
                val logTag = presenter.logTag
                // Each call advances at most one step, and the threshold is the current quartile
                // times 25. For example, if the first tick reports 80 percent, only start fires on
                // it, and the first quartile, midpoint and third quartile each need a later tick.
                // Steps past 3 match no case.
                if (percent > currentPlayedQuartile * 25.0f) {
                    if (currentPlayedQuartile == 3) {
                        VastLog.debug(logTag, "Video at third quartile: (%s)", percent)
                        presenter.trackEvent(TrackingEvent.thirdQuartile)
                        val listener = presenter.playbackListener
                        if (listener != null) {
                            AppUtils.runOnMainThread(TaskRunnable(listener as VastEventTracker, 6))
                        }
                    } else if (currentPlayedQuartile == 0) {
                        VastLog.debug(logTag, "Video at start: (%s)", percent)
                        presenter.trackEvent(TrackingEvent.start)
                        val listener = presenter.playbackListener
                        if (listener != null) {
                            val videoDuration = duration.toFloat()
                            // The start event carries the duration as given and a volume of 0 when
                            // muted, 1 otherwise.
                            val volume = if (presenter.viewState.isMuted) 0.0f else 1.0f
                            AppUtils.runOnMainThread(StartTaskRunnable(listener as VastEventTracker, videoDuration, volume))
                        }
                    } else if (currentPlayedQuartile == 1) {
                        VastLog.debug(logTag, "Video at first quartile: (%s)", percent)
                        presenter.trackEvent(TrackingEvent.firstQuartile)
                        val listener = presenter.playbackListener
                        if (listener != null) {
                            AppUtils.runOnMainThread(TaskRunnable(listener as VastEventTracker, 4))
                        }
                    } else if (currentPlayedQuartile == 2) {
                        VastLog.debug(logTag, "Video at midpoint: (%s)", percent)
                        presenter.trackEvent(TrackingEvent.midpoint)
                        val listener = presenter.playbackListener
                        if (listener != null) {
                            AppUtils.runOnMainThread(TaskRunnable(listener as VastEventTracker, 5))
                        }
                    }
                    presenter.viewState.currentQuartile++
                }
            }
        } else {
            val presenter = target as VastPresenter
            // With exactly two samples, a newer position below the older one is taken as a seek,
            // and the older sample is dropped.
            if (presenter.positions.size == 2 && presenter.positions.first > presenter.positions.last) {
                VastLog.error(presenter.logTag, "Playing progressing error: seek")
                presenter.positions.removeFirst()
            }
            // At 19 samples the window slides. If the newest position is not past the oldest it
            // counts a stall, and once the count reaches 3 a hang is reported and this tick ends.
            if (presenter.positions.size == 19) {
                val head = presenter.positions.first
                val last = presenter.positions.last
                VastLog.debug(presenter.logTag, "Playing progressing position: last=%d, first=%d)", last, head)
                if (last > head) {
                    presenter.positions.removeFirst()
                } else if (++presenter.stuckCount >= 3) {
                    presenter.handlePlaybackError(IabError.create("Playing progressing error: video hang detected"))
                    return
                } else {
                    presenter.positions.removeFirst()
                }
            }
            // Every position is appended. The indicator moves only when the duration is non-zero,
            // the position is positive and percent exceeds the previous maximum, so it never goes
            // backwards. For example, duration 30000 and position 12400 give setProgress(percent,
            // min(30, 13), 30). Exceptions in this block are swallowed.
            try {
                presenter.positions.addLast(position)
                if (duration != 0 && position > 0) {
                    if (presenter.progressIndicator != null) {
                        VastLog.debug(presenter.logTag, "Playing progressing percent: %s", percent)
                        if (presenter.maxPercent < percent) {
                            presenter.maxPercent = percent
                            val fullDuration = duration / 1000
                            presenter.progressIndicator.setProgress(
                                percent,
                                min(fullDuration, ceil(position / 1000f).toInt()),
                                fullDuration
                            )
                        }
                    }
                }
            } catch (ignore: Exception) {
            }
        }
    }

    companion object {
        val VIDEO_SKIP_MODE = 0
        val VIDEO_QUARTILE_MODE = 1
    }

}
