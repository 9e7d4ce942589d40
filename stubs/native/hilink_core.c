/*
 * Stand-in for the device's HiLink core library (libhilink_core.so), which JNIService loads first.
 * On the device it runs discovery, calls and connects of HiLink services over the LAN for the JNI
 * library. Here the network holds no HiLink device, so there is no core work: the JNI stand-in
 * (hilink_jni.c) answers every native method of JNIService itself, and this library only has to load.
 */
