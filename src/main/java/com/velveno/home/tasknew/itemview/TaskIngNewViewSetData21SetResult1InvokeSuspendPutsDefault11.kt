/*
 * Carries the ResultEnty type for VisitPlanCancelRequest's converter.
 */
package com.velveno.home.tasknew.itemview

import com.drake.net.reflect.TypeToken
import com.velveno.date.ResultEnty

class TaskIngNewViewSetData21SetResult1InvokeSuspendPutsDefault11 : TypeToken<ResultEnty>()
