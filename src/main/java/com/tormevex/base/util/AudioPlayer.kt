/*
 * Wraps a single process-wide ExoPlayer, built from the application context, behind static-style
 * calls. playUri loads and starts one URI. The seek, rewind, fast-forward and progress methods
 * turn their input into positions clamped to the known duration. playSegment starts a main-thread
 * coroutine that polls the position and pauses at a segment end. playSegment, playUri and
 * cancelSegmentJob share the segment job and mode flag, and setEventListener keeps at most one
 * listener attached at a time.
 */
package com.tormevex.base.util

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.AudioAttributes
import com.tormevex.base.getApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AudioPlayer {
    private val player = ExoPlayer.Builder(getApplication()).build()
    init {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MUSIC).build()
        // Passing true makes the player request audio focus itself and react when focus is lost.
        player.setAudioAttributes(audioAttributes, true)
    }

    private var playEventListener: Player.Listener? = null
    private var playSegmentJob: Job? = null
    private var playSegmentMode = false

    @JvmStatic
    fun getScaledProgressForInt(maxVal: Int) : Float {
        return  getScaledProgress(maxVal.toFloat())
    }

    @JvmStatic
    fun getScaledProgress(maxVal: Float) : Float {
        // Returns 0 before playback has a length or has moved. Example: position 30000, duration
        // 120000 and maxVal 100 give 25; results outside 0..maxVal are clamped.
        if (player.duration == 0L || player.currentPosition == 0L) {
            return 0f
        }
        val tmp1 = player.currentPosition / player.duration.toFloat() * maxVal
        return when {
            tmp1 < 0 -> 0f
            maxVal < tmp1 -> maxVal
            else -> tmp1
        }
    }

    @JvmStatic
    fun getCurrentUri(): Uri? {
        return (player.currentMediaItem?.localConfiguration?.uri)
    }

    @JvmStatic
    fun getPosition() : Long {
        return when {
            // Negative raw positions are reported as 0.
            player.currentPosition < 0 -> 0
            else -> player.currentPosition
        }
    }

    @JvmStatic
    fun getDuration() : Long {
        return when {
            // Before the length is known the player reports a negative unset value, which is shown
            // here as 0.
            player.duration < 0 -> 0
            else -> player.duration
        }
    }

    @JvmStatic
    fun cancelSegmentJob() {
        // Only this method clears the mode flag; playUri cancels the polling job but leaves the
        // flag as it was.
        playSegmentMode = false
        playSegmentJob?.cancel()
        playSegmentJob = null
    }

    @JvmStatic
    fun fastForward(milliseconds: Long) {
        val newPos = player.currentPosition + milliseconds
        // The target is capped at the duration, so skipping past the end lands exactly on it.
        seekTo2(if (newPos > player.duration) player.duration else newPos)
    }

    @JvmStatic
    fun getPlaybackSpeed(): Float {
        return player.playbackParameters.speed
    }

    @JvmStatic
    fun isEnded() : Boolean {
        return (player.playbackState == Player.STATE_ENDED)
    }

    fun getPlaySegmentMode() : Boolean {
        return playSegmentMode
    }

    @JvmStatic
    fun isPlaying(): Boolean {
        return player.isPlaying
    }

    @JvmStatic
    fun pause() {
        player.pause()
    }

    @JvmStatic
    fun play() {
        player.play()
    }

    @JvmStatic
    fun playUri(uri: Uri) {
        playSegmentJob?.cancel()
        playSegmentJob = null
        val item: MediaItem = MediaItem.fromUri(uri)

        player.setMediaItem(item)
        player.prepare()
        player.play()
    }

    @JvmStatic
    fun stopAndClear() {
        // Speed is reset first so the next item starts at normal speed.
        setSpeed(1f)
        player.stop()
        player.clearMediaItems()
    }

    @JvmStatic
    fun stop() {
        player.stop()
    }

    @JvmStatic
    fun rewind(milliseconds: Long) {
        val newPos = player.currentPosition - milliseconds
        seekTo2(if (newPos < 0) 0 else newPos)
    }

    @JvmStatic
    fun seekToProgress(progress: Float, max: Float) {
        // Example: progress 50, max 100 and duration 200000 seek to 100000. With a zero duration
        // the target is always 0.
        val seekTarget = if (player.duration == 0L) {
            0L
        } else {
            (player.duration * (progress / max)).toLong()
        }
        when {
            seekTarget < 0L -> {
                player.seekTo(0L)
            }
            player.duration < seekTarget -> {
                player.seekTo(player.duration)
            }
            else -> {
                player.seekTo(seekTarget)
            }
        }
    }

    @JvmStatic
    fun seekTo2(positionMS: Long) {
        player.seekTo(positionMS)
    }

    @JvmStatic
    fun setEventListener(eventListener: Player.Listener) {
        // The previous listener is detached first, so repeated calls never stack listeners on the
        // player.
        val tmp = playEventListener
        if (tmp != null) {
            player.removeListener(tmp)
        }
        this.playEventListener = eventListener
        player.addListener(eventListener)
    }

    @JvmStatic
    fun playSegment(startPM: Long, endPM: Long, repeat: Boolean = false, inspect:Boolean = false) {
        playSegmentMode = true

        playSegmentJob?.cancel()
        // The scope is not tied to any lifecycle, so this loop runs until it breaks or is
        // cancelled. Running on Main keeps every player call on the main thread.
        playSegmentJob = CoroutineScope(Dispatchers.Main).launch {
            player.seekTo(startPM)
            delay(100)
            // Poll the position and stop once the segment end is reached.
            while (true) {
                // Because the loop polls every 100 ms, playback can run up to about that long past
                // endPM before it pauses.
                if (player.currentPosition >= endPM) {
                    player.pause()
                    if (repeat) {
                        player.seekTo(startPM)
                    } else {
                        player.seekTo(endPM)
                    }
                    // Without inspect the loop ends after the first time the end is reached, so
                    // repeat alone only rewinds once. With inspect it keeps watching and pauses
                    // again each time playback passes endPM.
                    if (!inspect) {
                        break
                    }
                }
                delay(100)
            }
        }
    }

    @JvmStatic
    fun setSpeed(speedFactor: Float) {
        // The second argument holds pitch at 1, so only the speed changes.
        player.playbackParameters = PlaybackParameters(speedFactor, 1f)
    }
}
