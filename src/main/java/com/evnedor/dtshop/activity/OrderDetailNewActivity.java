package com.evnedor.dtshop.activity;

/**
 * The order detail opened from the order lists (extras "order" and "type"): the screen of
 * OrderDetailActivity.
 */
public class OrderDetailNewActivity extends OrderDetailActivity {
}
