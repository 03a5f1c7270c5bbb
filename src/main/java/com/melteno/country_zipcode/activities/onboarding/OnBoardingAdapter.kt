/*
 * Supplies ViewPager pages from drawable names. Each page inflates one layout, loads the named
 * image into its ImageView and adds itself to the container, and its root view serves as the page
 * key. destroyItem removes that same view, and isViewFromObject matches views by identity.
 */
package com.melteno.country_zipcode.activities.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.databinding.OnboardingEachItemBinding

class OnBoardingAdapter(private val imgList: List<String> = emptyList()): PagerAdapter() {

    companion object {
        private const val TAG = "OnBoardingAdapter"
    }

    override fun getCount(): Int {
        return imgList.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the view is added to the container by hand below. The
        // returned root is the key that isViewFromObject compares.
        val view = LayoutInflater.from(container.context).inflate(R.layout.onboarding_each_item, container, false)
        val binding = OnboardingEachItemBinding.bind(view)
        // The position indexes imgList directly, so getCount has to equal the list size.
        val uri = CommonUtils.loadDrawableByName(container.context, imgList[position])
        binding.ivOb1.visibility = View.VISIBLE
        CommonUtils.loadImg(binding.ivOb1, uri)
        container.addView(binding.root)
        return binding.root
    }

}
