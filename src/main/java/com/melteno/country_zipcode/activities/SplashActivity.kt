/*
 * Shows the launch screen while a background thread waits 1.5 seconds and then routes the user
 * onward. onCreate starts that timer before the logo animations, so the wait runs alongside them.
 * When the globe's slide-in ends, its listener reveals the marker and starts the marker's drop
 * animation. gotoMainActivity opens onboarding unless the stored flag says onboarding is complete,
 * then clears the task so Back cannot return to the splash.
 */
package com.melteno.country_zipcode.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.activities.onboarding.OnBoardingActivit
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.databinding.ActivitySplashActivtyBinding

class SplashActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "SplashActivity"
    }

    private lateinit var binding: ActivitySplashActivtyBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, which adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = ActivitySplashActivtyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The timer starts here, before any animation, so navigation is not held back by the
        // animations.
        runner()
        val img = AnimationUtils.loadAnimation(this, R.anim.slide_in)
        val globe = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right)
        val marker = AnimationUtils.loadAnimation(this, R.anim.from_top)
        binding.ivAppLogoGlobe.startAnimation(globe)
        binding.ivAppLogoName.startAnimation(img)
        globe.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // The marker stays hidden until the globe has landed, so it only appears once the
                // globe animation ends.
                binding.ivAppLogoMarker.visibility = View.VISIBLE
                binding.ivAppLogoMarker.startAnimation(marker)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

    }

    private fun runner(){
        val t = object : Thread() {
            override fun run() {
                try {
                    sleep(1500)
                    // gotoMainActivity runs on this worker thread, not the main thread.
                    gotoMainActivity()
                } catch (e: InterruptedException) {
                    Log.d(TAG, "run: error ${e.message}")
                    // An interrupted sleep still navigates, so the splash screen never stalls.
                    gotoMainActivity()
                }
            }
        }
        t.start()
    }
    private fun gotoMainActivity() {
        var intent = Intent(this, OnBoardingActivit::class.java)
        // Onboarding is the default target, and the block swaps it for MainActivity once the
        // stored onboarding status is complete.
        CommonUtils.isTrueThen<Unit?>(CommonUtils.isOnBoardingComplete(this)) {
            intent = Intent(this, MainActivity::class.java)
        }
        startActivity(intent)
        // finishAffinity closes this activity and any below it in the task, so Back leaves the
        // app.
        finishAffinity()
    }
}
