/*
 * Keeps a stack of activities so callers can finish one, finish every tracked one, or fetch the
 * most recently added.
 */
package com.velveno.base.utils

import android.app.Activity

import java.util.Stack

object ActivityUtils {
    private val activityList: Stack<Activity> = Stack()


    fun addActivity(activity: Activity) {
        activityList.add(activity)
    }


    fun finishActivity(activity: Activity) {
        activityList.remove(activity)
        activity.finish()
    }

    fun finishAllActivity() {
        for (activity in activityList) {
            activity.finish()
        }
        activityList.clear()
    }


    fun getTopActivity(): Activity {
        // Throws NoSuchElementException when the stack is empty.
        return activityList.lastElement()
    }

}
