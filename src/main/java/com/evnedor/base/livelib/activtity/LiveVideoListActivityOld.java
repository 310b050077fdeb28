package com.evnedor.base.livelib.activtity;

/**
 * The live page of the legacy live pager (LiveViewPagerActivity1): the live room list of
 * FragmentLiveList (直播, 回看, 互动), which nothing else hosts.
 */
public class LiveVideoListActivityOld extends FragmentLiveList {
}
