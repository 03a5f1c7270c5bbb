/*
 * Debounces text input. Each change cancels the pending timer, and each edit schedules a new 300
 * ms one. When it fires, doNext gets the text if it is non-blank, else elseRun runs, both on the
 * main dispatcher.
 */
package com.melteno.country_zipcode.common

import android.text.Editable
import android.text.TextWatcher
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("ControlFlowWithEmptyBody", "EmptyMethod", "NAME_SHADOWING", "ControlFlowWithEmptyBody",
    "unused"
)
class TextSearchWatcher(
    private val doNext: (String) -> Unit,
    private val elseRun: () -> Unit
) : TextWatcher {
    private var timer : Timer = Timer()

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Typing "ab" quickly cancels the timer set after "a", so only "ab" is delivered.
        timer.cancel()
    }

    override fun afterTextChanged(s: Editable?) {
        // A cancelled Timer cannot schedule again, so every edit needs a fresh one.
        timer = Timer()
        // The task cancels its own timer through this capture, even after the field has been
        // replaced.
        val current = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The timer has no further task, so its thread ends here instead of lingering.
                current.cancel()
                CoroutineScope(Dispatchers.Main).launch {
                    s?.let {
                        // s is read when the task runs, and a null s calls neither callback.
                        if (it.isNotBlank())
                            doNext(s.toString())
                        else
                            elseRun()
                    }
                }
            }
        },
            300
        )
    }

}
