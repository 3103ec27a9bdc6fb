package com.velveno.task.utils

/** The task detail pages are lazy ViewPager pages like the ranking's. */
typealias BaseFragment = com.velveno.ranking.ui.BaseFragment
