package com.melteno.country_zipcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melteno.country_zipcode.R;

/**
 * Binding for the onboarding screen: the image pager, its tab dots and the Skip, Next and Go
 * controls. Go starts gone and replaces the others on the last page.
 */
public final class ActivityOnBoardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGo;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final TabLayout tabIndicator;

  @NonNull
  public final TextView tvSkip;

  @NonNull
  public final ViewPager vpIntro;

  private ActivityOnBoardingBinding(@NonNull RelativeLayout rootView, @NonNull Button btnGo,
      @NonNull Button btnNext, @NonNull TabLayout tabIndicator, @NonNull TextView tvSkip,
      @NonNull ViewPager vpIntro) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.btnNext = btnNext;
    this.tabIndicator = tabIndicator;
    this.tvSkip = tvSkip;
    this.vpIntro = vpIntro;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnBoardingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in field order; the first missing id ends the block and is reported.
    missingId: {
      id = R.id.btn_go;
      Button btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      TabLayout tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.vp_intro;
      // The pager must be the androidx ViewPager, since it takes a PagerAdapter and is handed to
      // TabLayout.setupWithViewPager.
      ViewPager vpIntro = ViewBindings.findChildViewById(rootView, id);
      if (vpIntro == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ActivityOnBoardingBinding((RelativeLayout) rootView, btnGo, btnNext, tabIndicator,
          tvSkip, vpIntro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
