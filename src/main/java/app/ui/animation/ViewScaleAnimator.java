/*
 * Adds nothing to BaseAnimator, so all behaviour comes from the superclass.
 */
package app.ui.animation;

import anim.BaseAnimator;

public final class ViewScaleAnimator extends BaseAnimator {

}
