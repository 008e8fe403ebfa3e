package com.fentera.comi.widget.animator;

/**
 * Item animator of the label guide's comic row.
 */
public class ComicItemAnimator extends BaseItemAnimator {
}
