// Stands in for the xbridge framework's marker of a method that keeps state between calls (one instance per container).
package com.bytedance.sdk.xbridge.cn.protocol

interface StatefulMethod
