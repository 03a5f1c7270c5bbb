/*
 * Checks three CommonUtils helpers: the isTrueThen forms, drawable lookup by resource name, and
 * doSafeCall, which wraps a suspend API call in a Flow of IOState. The API comes from
 * ComponentModule's OkHttp and Retrofit providers, pointed at a StubServer through
 * pointSettingsAt. The server is then made to fail and finally stopped, so the same call yields
 * success, a server error and a connection error.
 */
package com.melteno.country_zipcode

import StubServer
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.common.IOState
import com.melteno.country_zipcode.data.model.AppError
import com.melteno.country_zipcode.di.ComponentModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {

    @Test
    fun isTrueThenRunsTheBranchOfItsCondition() {
        assertEquals("then", CommonUtils.isTrueThen(true) { "then" })
        // The one-lambda form returns null when the condition is false.
        assertNull(CommonUtils.isTrueThen(false) { "then" })
        assertEquals("then", CommonUtils.isTrueThen(true, { "then" }, { "else" }))
        assertEquals("else", CommonUtils.isTrueThen(false, { "then" }, { "else" }))
        with(CommonUtils) { assertEquals("then", true.isTrueThen { "then" }) }
    }

    @Test
    fun loadDrawableByNameIsNullForAnUnknownName() {
        val app = RuntimeEnvironment.getApplication()
        assertNull(CommonUtils.loadDrawableByName(app, "no_such_drawable"))
        // The name is looked up as a drawable resource, so "a1" gives R.drawable.a1 and an unknown
        // name gives null.
        assertEquals(R.drawable.a1, CommonUtils.loadDrawableByName(app, "a1"))
    }

    /** Collected off the main thread, as the view models do; Retrofit answers through the main looper. */
    private fun <T> collect(flow: Flow<IOState<T>>): List<IOState<T>> {
        val states = CoroutineScope(Dispatchers.IO).async { flow.toList() }
        // The main looper must be pumped until the collection ends. Awaiting first would block the
        // thread the Retrofit answer needs.
        idleUntil { states.isCompleted }
        return runBlocking { states.await() }
    }

    @Test
    fun doSafeCallGivesSuccessTheServersErrorOrAConnectionError() {
        val server = StubServer.start(0)
        pointSettingsAt(server.baseUrl())
        val api = ComponentModule.providesZipAPI(ComponentModule.providesRetrofit(ComponentModule.providesOkHttp()))
        try {
            val ok = collect(CommonUtils.doSafeCall { api.getAllCountry() })
            assertEquals(IOState.LOADING, ok[0])
            assertTrue((ok[1] as IOState.SUCCESS).response.any { it.countryName.isNotEmpty() })
            server.setFailing(true)
            // A failing server gives LOADING and then an ERROR holding the server's message and
            // code 500.
            assertEquals(listOf(IOState.LOADING, IOState.ERROR(AppError("Stub server failure", 500))),
                collect(CommonUtils.doSafeCall { api.getAllCountry() }))
        } finally {
            server.stop()
        }
        // With the server stopped the call cannot connect, and the last state is this fixed
        // message, also with code 500.
        assertEquals(IOState.ERROR(AppError("Failed to connect to service\nPlease try again.", 500)),
            collect(CommonUtils.doSafeCall { api.getAllCountry() }).last())
    }
}
