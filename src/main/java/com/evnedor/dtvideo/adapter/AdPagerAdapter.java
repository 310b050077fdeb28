package com.evnedor.dtvideo.adapter;

/**
 * The type of VideoFragment's banner adapter field (apd), which the fragment declares but never
 * assigns or calls: its banner is a MyAdGallery. Nothing more is asked of it.
 */
public class AdPagerAdapter {
}
