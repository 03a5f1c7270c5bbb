/*
 * Groups app-wide helpers in one stateless object, apart from the shared date format. They cover
 * dialogs and toasts, the onboarding flag, images, sharing, location lookup, API call wrapping,
 * screenshots and gallery saving. Several helpers come in both a plain form and an extension form;
 * @JvmName gives each extension its own JVM name, because it would otherwise clash with the plain
 * overload. UI work from background callers goes to the main thread through runOnMain or a
 * main-looper Handler. saveNotification moves its work onto an IO coroutine itself, and
 * saveMediaToStorage runs on whatever thread calls it.
 */
package com.melteno.country_zipcode.common

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.PixelCopy
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonParser
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.data.db.CountryZipCodeDataBase
import com.melteno.country_zipcode.data.model.AppError
import com.melteno.country_zipcode.data.model.NotificationItemModel
import com.melteno.country_zipcode.data.model.UserAddress
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import retrofit2.Response

object CommonUtils {

    /**
     * Receives the outcome of copyViewScreenshotIntoBitmap: a bitmap on success, or a message on
     * failure.
     */
    interface PixelCopyListener {
        fun onCopySuccess(bitmap: Bitmap)
        fun onCopyError(errorMsg: String)
    }

    /**
     * Uses a twelve-hour clock with an am/pm marker; month names follow the default locale as it
     * was when the object was first loaded.
     */
    val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())

    /**
     * Positive button runs method; back or outside touch runs cancelMethod; a negative button is
     * added only when noMethod is given.
     */
    fun showAlert(
        context: Context,
        method: () -> Unit,
        cancelMethod: () -> Unit,
        title: String,
        message: String,
        yesButtonTitle: String = context.getString(R.string.retry),
        noMethod: (() -> Unit)? = null
    ) {
        val dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(yesButtonTitle) { _, _ -> method() }
            .setOnCancelListener { cancelMethod() }
        // Added only for a non-null noMethod, labelled with the platform's cancel string.
        noMethod?.let { dialog.setNegativeButton(android.R.string.cancel) { _, _ -> it() } }
        showAlert(dialog)
    }

    /**
     * Gives block's value when condition holds, else null, so a block that itself returns null
     * looks the same as a false condition.
     */
    fun <T> isTrueThen(condition: Boolean, block: () -> T): T? = if (condition) block() else null

    fun <T> isTrueThen(condition: Boolean, block: () -> T, elseBlock: () -> T): T =
        if (condition) block() else elseBlock()

    @JvmName("isTrueThenOn")
    fun <T> Boolean.isTrueThen(block: () -> T): T? = isTrueThen(this, block)

    /**
     * Reads the flag that updateOnBoardingStatus writes; it is false until that has been called.
     */
    fun isOnBoardingComplete(context: Context): Boolean =
        context.getSharedPreferences("ONBOARDING", Context.MODE_PRIVATE).getBoolean("isOnBoardingComplete", false)

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so an immediate
     * isOnBoardingComplete already sees the new value.
     */
    fun updateOnBoardingStatus(context: Context, status: Boolean) {
        context.getSharedPreferences("ONBOARDING", Context.MODE_PRIVATE).edit()
            .putBoolean("isOnBoardingComplete", status).apply()
    }

    /**
     * Null when no drawable has that name.
     */
    fun loadDrawableByName(context: Context, name: String): Int? =
        context.resources.getIdentifier(name, "drawable", context.packageName).takeIf { it != 0 }

    @JvmName("loadDrawableByNameOn")
    fun Context.loadDrawableByName(name: String): Int? = loadDrawableByName(this, name)

    /**
     * A null res loads nothing and leaves the view's current image in place.
     */
    fun loadImg(imageView: ImageView, res: Int?) {
        res?.let { Picasso.get().load(it).into(imageView) }
    }

    fun loadImg(imageView: ImageView, url: String) {
        Picasso.get().load(url).into(imageView)
    }

    @JvmName("loadImgOn")
    fun ImageView.loadImg(res: Int?) = loadImg(this, res)

    fun shareContent(context: Context, content: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, content)
        // A null chooser title lets the system use its default title.
        context.startActivity(Intent.createChooser(intent, null))
    }

    fun copyToClipBoard(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("text", text))
        // A Toast needs a Looper thread, so call copyToClipBoard from the main thread.
        showToast(context, "Copied to clipboard")
    }

    fun showSnackbar(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }

    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Whether device location services are on; this is not a permission check.
     */
    fun isLocationEnabled(context: Context): Boolean =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /**
     * Missing permission reports code 504. Without a last known fix, updates are requested for
     * the one-shot LastLocationListener and for listener.
     */
    @SuppressLint("MissingPermission")
    fun getLastLocation(
        context: Context,
        listener: LocationListener,
        onError: (AppError) -> Unit,
        onComplete: (UserAddress) -> Unit
    ) {
        // Only fine location is checked; when it is missing, the 504 error ends the call before
        // any provider is touched.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            onError(AppError("Location permission is not granted", 504))
            return
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // GPS when it is enabled, otherwise the network provider.
        val provider = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        // A cached fix of any age is used as is when one exists.
        val location = locationManager.getLastKnownLocation(provider)
        if (location != null) {
            // The lookup starts in a fresh Main-dispatched scope, so getLastLocation returns
            // before onComplete or onError runs.
            CoroutineScope(Dispatchers.Main).launch { lastLocationAddress(location, context, onError, onComplete) }
        } else {
            // Both listeners register on the same provider with no time or distance threshold;
            // nothing in this method unregisters listener.
            locationManager.requestLocationUpdates(provider, 0L, 0f, LastLocationListener(locationManager, context, onError, onComplete))
            locationManager.requestLocationUpdates(provider, 0L, 0f, listener)
        }
    }

    /**
     * Reverse geocodes on IO; onComplete runs on Main, onError with code 500.
     */
    suspend fun getAddressOfLatLang(
        lat: Double,
        lng: Double,
        context: Context,
        onError: (AppError) -> Unit,
        onComplete: (UserAddress) -> Unit
    ) {
        // coroutineScope returns only once every coroutine started in its scope has finished.
        coroutineScope { launchAddressLookup(context, lat, lng, onError, onComplete) }
    }

    /**
     * The flow is cold: work runs only when the flow is collected, and runs again for each
     * collector.
     */
    fun <T> doSafeCall(work: suspend () -> Response<T>): Flow<IOState<T>> = flow { emitSafeCall(work) }

    /**
     * Reads {"message": .., "code": ..}; null when the body is not of that shape.
     */
    fun getApiError(errorBody: String): AppError? = try {
        // For example, {"message":"Not found","code":404} gives AppError("Not found", 404). A
        // non-object body, a missing key (get returns null) or a wrong type throws, and the catch
        // turns that into null.
        JsonParser.parseString(errorBody).asJsonObject.let {
            AppError(it.get("message").asString, it.get("code").asInt)
        }
    } catch (e: Exception) {
        null
    }

    /**
     * Returns a new list with item appended; the receiver is unchanged and duplicates are kept.
     */
    fun <T> List<T>.addItemToDataStore(item: T): List<T> = this + item

    fun textSearch(editText: EditText, doNext: (String) -> Unit, elseRun: () -> Unit) {
        // Each call adds another watcher, so calling it twice on one EditText runs both.
        editText.addTextChangedListener(TextSearchWatcher(doNext, elseRun))
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun startLoadingUrl(webView: WebView, url: String, context: Context) {
        // The client is set before loadUrl so that it also handles the first page.
        webView.webViewClient = CountryWebViewClient(context)
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(url)
    }

    /**
     * Lasts 300 ms. fillAfter is not set, so the view returns to its own alpha when the animation
     * ends.
     */
    fun fadeAnim(isFadeOut: Boolean): Animation =
        (if (isFadeOut) AlphaAnimation(1f, 0f) else AlphaAnimation(0f, 1f)).apply { duration = 300 }

    /**
     * Upserts into Room and keeps the newest 50, on its own IO coroutine.
     */
    fun saveNotification(context: Context, item: NotificationItemModel) {
        // A new coroutine per call, so the caller returns before the write happens.
        CoroutineScope(Dispatchers.IO).launch {
            saveNotification(CountryZipCodeDataBase.getDatabase(context), item)
        }
    }

    fun runOnMain(action: () -> Unit) {
        // Runs inline when already on the main thread, so it keeps its order with the surrounding
        // code there; otherwise it is posted to run later.
        if (Looper.myLooper() == Looper.getMainLooper()) action()
        else Handler(Looper.getMainLooper()).post { action() }
    }

    /**
     * Copies the view's area of the window (API 26+); results come back on the main thread.
     */
    fun copyViewScreenshotIntoBitmap(view: View, window: Window, onFail: (String) -> Unit, onSuccess: (Bitmap) -> Unit) {
        // The caller's lambdas are wrapped once, so every outcome, including the API check,
        // reports through this listener.
        val listener: PixelCopyListener = ScreenshotCopyListener(onSuccess, onFail)
        // The PixelCopy overload that takes a Window exists only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            listener.onCopyError("Screen copy needs Android 8")
            return
        }
        try {
            // createBitmap throws for a view with width or height 0, such as one not yet laid out;
            // the catch reports this as a failure.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val location = IntArray(2).also { view.getLocationInWindow(it) }
            // The rect is in window coordinates: a 200x100 view at (40, 300) copies Rect(40, 300,
            // 240, 400).
            val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
            // A non-success result code is put into the error message.
            PixelCopy.request(window, rect, bitmap, { result ->
                if (result == PixelCopy.SUCCESS) listener.onCopySuccess(bitmap)
                else listener.onCopyError("Screen copy failed ($result)")
            }, Handler(Looper.getMainLooper()))
        } catch (e: Exception) {
            listener.onCopyError("Screen copy failed ${e.message}")
        }
    }

    /**
     * Draws the view into a new bitmap.
     */
    fun getScreenShotFromView(view: View, onError: (Exception) -> Unit, onComplete: (Bitmap?) -> Unit) {
        try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // view.draw renders the view's own drawing in software rather than reading the
            // window's pixels, and onComplete here always gets a non-null bitmap.
            view.draw(Canvas(bitmap))
            onComplete(bitmap)
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * Writes a JPEG to Pictures (MediaStore from API 29, the public directory before).
     */
    fun saveMediaToStorage(bitmap: Bitmap, context: Context) {
        // Names come from the clock in milliseconds, so two saves in the same millisecond would
        // share one name.
        val filename = "${System.currentTimeMillis()}.jpg"
        try {
            // On API 29+, insert may return null, and then outputStream is null.
            val outputStream: OutputStream? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?.let { context.contentResolver.openOutputStream(it) }
            } else {
                @Suppress("DEPRECATION")
                FileOutputStream(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), filename))
            }
            // A null stream throws at !! inside the try and is reported through the error toast
            // like any other failure. use closes the stream even if compress throws, and 100 is
            // the highest JPEG quality.
            outputStream!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            // runOnMain lets this be called from a background thread while both toasts still show
            // on the main thread.
            runOnMain(SavedToGalleryToast(context))
        } catch (e: Exception) {
            runOnMain(SaveErrorToast(context, e))
        }
    }
}
