/*
 * Walks the user through three image pages in a ViewPager and ends onboarding by storing a done
 * flag and opening MainActivity. Next advances the pager. Both the Next handler and the tab
 * listener switch the controls: on the last page, Next, Skip and the dots hide and an animated Go
 * button shows, and on other pages the reverse. Skip and Go share one finish path, and its
 * finishAffinity clears the task so Back does not return here.
 */
package com.melteno.country_zipcode.activities.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.melteno.country_zipcode.activities.MainActivity
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.databinding.ActivityOnBoardingBinding

class OnBoardingActivit : AppCompatActivity() {

    lateinit var binding: ActivityOnBoardingBinding
    /**
     * The adapter resolves these names as drawables. Their count sets the page total and the last
     * index (2) at which Go appears.
     */
    private val onBoardingImages by lazy {
        listOf("a1", "a2", "a3")
    }
    private val onBoardingAdapter by lazy {
        OnBoardingAdapter(onBoardingImages)
    }
    /**
     * Copied from the pager's current item on each Next click, not tracked on its own.
     */
    var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = ActivityOnBoardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        val obPager = binding.vpIntro
        val buttonAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in)
        // Skip records onboarding as done and opens the main screen, as Go does.
        binding.tvSkip.setOnClickListener {
            CommonUtils.updateOnBoardingStatus(this, true)
            gotoMainActivity()
        }
        binding.btnNext.setOnClickListener {
            position = obPager.currentItem
            // With three pages, Next on page 1 makes position 2 and moves to the last page. The
            // check below then sees 2 == size - 1 and shows Go.
            CommonUtils.isTrueThen<Unit?>(position < onBoardingImages.size) {
                position++; obPager.setCurrentItem(position)
            }
            CommonUtils.isTrueThen<Unit?>(
                (position == onBoardingImages.size - 1),
                {
                    binding.btnNext.visibility = View.GONE
                    binding.tvSkip.visibility = View.GONE
                    binding.btnGo.visibility = View.VISIBLE
                    binding.btnGo.animation = buttonAnimation
                    binding.tabIndicator.visibility = View.GONE
                },
                {
                    binding.btnGo.visibility = View.GONE
                    binding.btnNext.visibility = View.VISIBLE
                    binding.tabIndicator.visibility = View.VISIBLE
                    binding.tvSkip.visibility = View.VISIBLE
                }
            )
        }
        binding.btnGo.setOnClickListener {
            // The flag has to be saved before leaving, so the splash screen routes straight to
            // MainActivity on later launches.
            CommonUtils.updateOnBoardingStatus(this, true)
            gotoMainActivity()
        }

        obPager.adapter = onBoardingAdapter
        // setupWithViewPager creates one tab per adapter page. Because of this, the listener below
        // also fires on swipes, not only on Next presses.
        binding.tabIndicator.setupWithViewPager(obPager)
        binding.tabIndicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Treats the last index (2 for three pages) and the index one past it as the
                    // final page.
                    if (it.position == onBoardingImages.size - 1 || it.position == onBoardingImages.size) {
                        binding.btnNext.visibility = View.GONE
                        binding.tvSkip.visibility = View.GONE
                        binding.btnGo.visibility = View.VISIBLE
                        binding.btnGo.animation = buttonAnimation
                        binding.tabIndicator.visibility = View.GONE
                    } else {
                        binding.btnGo.visibility = View.GONE
                        binding.btnNext.visibility = View.VISIBLE
                        binding.tabIndicator.visibility = View.VISIBLE
                        binding.tvSkip.visibility = View.VISIBLE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

    }

    /**
     * Shared by Skip and Go. Clearing the task keeps onboarding out of the back stack.
     */
    private fun gotoMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finishAffinity()
    }

}
