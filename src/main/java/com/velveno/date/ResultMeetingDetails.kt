/*
 * Response wrapper whose code and ResultMeetingDetailsData payload may be null, while msg and
 * success may not.
 */
package com.velveno.date

data class ResultMeetingDetails(var code: Int?,var data: ResultMeetingDetailsData?,var msg:String,var success:Boolean)
