// Stand-in for Drake Net (com.drake.net), which no registry here serves: the settings made inside
// NetConfig.init { ... }.
package com.drake.net.okhttp

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.interfaces.NetDialogFactory
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.setLog(enabled: Boolean) = apply { NetConfig.logEnabled = enabled }

fun OkHttpClient.Builder.setConverter(converter: NetConverter) = apply { NetConfig.converter = converter }

fun OkHttpClient.Builder.setDialogFactory(factory: NetDialogFactory) = apply { NetConfig.dialogFactory = factory }
