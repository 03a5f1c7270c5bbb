package com.melteno.country_zipcode.common

/**
 * Runs the block on the calling thread; it does not switch threads.
 */
internal fun runOnMainSection2(code: () -> Unit) {
    code()
}
