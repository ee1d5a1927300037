/*
 * Hides the owner's scroll-to-top button when an animation on it ends, unless the button's tag
 * says "show".
 */
package app.refresh.list;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class HideAnimatorListener implements Animator.AnimatorListener {

	final RefreshListHelper owner;

	HideAnimatorListener(RefreshListHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animator) {

	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// The tag check keeps the button visible if it was marked "show" before this animation
		// finished.
		if (!"show".equals(owner.scrollTopButton.getTag())) {
			owner.scrollTopButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationCancel(Animator animator) {

	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}
}
