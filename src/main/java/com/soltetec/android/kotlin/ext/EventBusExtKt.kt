package com.soltetec.android.kotlin.ext
