package com.fentera.comi.fragment;

import android.view.animation.Interpolator;

class MainFragmentBase$ListItemInterpolator
		implements
		Interpolator {
	final MainFragmentBase fragment;

	MainFragmentBase$ListItemInterpolator(MainFragmentBase fragment) {
		this.fragment = fragment;
	}

	@Override
	public float getInterpolation(float input) {
		float interpolation = 0.0F;

		// Below 0.9 this eases out with exponent 1.6, e.g. input 0.5 gives 1 - 0.5^1.6, about
		// 0.67.
		if (input < 0.9D) {
			interpolation = (float) (1.0D - Math.pow(1.0F - input, 1.6D));
		}
		else {
			// Near the end input is shifted to the range [-0.1, 0), so input 1 gives exactly 1.0.
			--input;
			interpolation = 1.0F + input * (2.8F + 3.8F * input) * input;
		}

		return interpolation;
	}

}
